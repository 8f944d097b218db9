/*
 * Stores receipt bitmaps as PNG files under the app's files directory, in receipts/payment/<id>/
 * or receipts/cancel/<id>/, named client.png or merchant.png. Each public call sets the shared
 * receiptId field before getReceiptFilePath reads it to build a path. Saving deletes every other
 * id folder of the same payment or cancel group, so each group keeps one id, and "latest" means
 * the single folder found there.
 */
package br.com.calnolio.selvetix.datacontainer.data.receipt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum.CANCEL_CLIENT
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum.CANCEL_MERCHANT
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum.PAYMENT_CLIENT
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum.PAYMENT_MERCHANT
import br.com.calnolio.selvetix.datacontainer.data.receipt.model.Receipt

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ReceiptDataSourceImpl(val context: Context) : ReceiptDataSource {

    private var prefixPath = "${context.filesDir}/$RECEIPTS_FOLDER/"
    private var paymentPath = "$prefixPath$PAYMENT_FOLDER_NAME/"
    private var cancelPath = "$prefixPath$CANCEL_FOLDER_NAME/"
    /**
     * Id read by getReceiptFilePath; reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var receiptId: String

    override fun save(
        receiptTypeEnum: ReceiptTypeEnum,
        receiptImage: Bitmap,
        receiptId: String
    ): Boolean {
        this.receiptId = receiptId
        val directoryPath = getDirectory(receiptTypeEnum)
        val filePath = getReceiptFilePath(receiptTypeEnum)
        val file = File(filePath)
        try {
            // Throws if the id resolves outside the group folder, for example through ".."
            // segments; the catch below turns that into false.
            ensureInsideDirectory(filePath, directoryPath)
            // Example: saving PAYMENT_CLIENT under "b" while payment/a/ exists deletes payment/a/,
            // but keeps payment/b/, so a merchant receipt already saved under "b" survives.
            cleanOthersReceiptDirectories(File(directoryPath), "$directoryPath${this.receiptId}")
            createDirectoryIfNeeded("$directoryPath${this.receiptId}/")
            // The parent folders now exist, so the file can be created; an existing file is kept
            // and then overwritten by the write.
            file.createNewFile()
            return writeImageOnFile(receiptImage, file)
        } catch (exception: Exception) {
            exception.printStackTrace()
        } catch (throwable: Throwable) {
            // Any other failure also just makes the save fail
        }
        return false
    }

    override fun get(receiptTypeEnum: ReceiptTypeEnum, receiptId: String): Receipt {
        this.receiptId = receiptId
        val filePath = getReceiptFilePath(receiptTypeEnum)
        // Unlike in save, a path outside the group folder throws FileNotFoundException to the
        // caller.
        ensureInsideDirectory(filePath, getDirectory(receiptTypeEnum))
        if (!File(filePath).exists()) {
            throw FileNotFoundException("Receipt not found!")
        }
        val bitmapOption = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val image = BitmapFactory.decodeFile(filePath, bitmapOption)
        return Receipt(this.receiptId, receiptTypeEnum, image)
    }

    /**
     * Uses the id of the folder left in the type's group; throws when there is none.
     */
    override fun get(receiptTypeEnum: ReceiptTypeEnum): Receipt {
        return get(
            receiptTypeEnum = receiptTypeEnum,
            receiptId = getLatestReceiptId(receiptTypeEnum)
        )
    }

    override fun getReceiptAvailability(): List<Receipt> = mutableListOf<Receipt>().apply {
        ReceiptTypeEnum.values().forEach { type ->
            var receipt: String? = null
            // getLatestReceiptId throws when the group folder is missing or empty; the exception
            // is logged and that type is skipped.
            try {
                receipt = getLatestReceiptId(type)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            if (receipt != null) {
                receiptId = receipt
                val filePath = getReceiptFilePath(type)
                // The id folder may hold only the other party's file, for example client.png
                // without merchant.png, so the file is checked before get, which would throw.
                if (File(filePath).exists()) {
                    add(get(type, receiptId))
                }
            }
        }
    }

    /**
     * Returns false when there is no receipts folder or when deleteRecursively could not remove
     * all of it.
     */
    override fun deleteAll(): Boolean = context.filesDir
        ?.listFiles { file -> file.name == RECEIPTS_FOLDER }
        ?.firstOrNull()?.deleteRecursively() ?: false

    private fun getLatestReceiptId(receiptTypeEnum: ReceiptTypeEnum): String {
        val path = getDirectory(receiptTypeEnum)
        return when (receiptTypeEnum) {
            PAYMENT_CLIENT, PAYMENT_MERCHANT -> fetchFirstOccurrence(File(path))
            CANCEL_CLIENT, CANCEL_MERCHANT -> fetchFirstOccurrence(File(path))
        }
    }

    /**
     * A null listing (the folder is missing) throws FileNotFoundException; an empty listing makes
     * first() throw NoSuchElementException.
     */
    private fun fetchFirstOccurrence(file: File) =
        file.listFiles()?.first()?.name ?: throw FileNotFoundException("Receipt not found!")

    private fun getDirectory(receiptTypeEnum: ReceiptTypeEnum) = when (receiptTypeEnum) {
        PAYMENT_CLIENT, PAYMENT_MERCHANT -> paymentPath
        CANCEL_CLIENT, CANCEL_MERCHANT -> cancelPath
    }

    private fun getReceiptFilePath(receiptTypeEnum: ReceiptTypeEnum) = when (receiptTypeEnum) {
        PAYMENT_CLIENT -> "$paymentPath$receiptId/$CLIENT_RECEIPT_FILENAME"
        PAYMENT_MERCHANT -> "$paymentPath${receiptId}/$MERCHANT_RECEIPT_FILENAME"
        CANCEL_CLIENT -> "$cancelPath$receiptId/$CLIENT_RECEIPT_FILENAME"
        CANCEL_MERCHANT -> "$cancelPath$receiptId/$MERCHANT_RECEIPT_FILENAME"
    }

    /**
     * Compares canonical paths, and the base ends with a separator, so a sibling such as
     * "paymentX" does not count as inside "payment".
     */
    private fun ensureInsideDirectory(filePath: String, directoryPath: String) {
        val base = File(directoryPath).canonicalPath + File.separator
        if (!File(filePath).canonicalPath.startsWith(base)) {
            throw FileNotFoundException("Receipt not found!")
        }
    }

    private fun cleanOthersReceiptDirectories(directory: File, excludeDirectory: String) {
        if (directory.exists()) {
            // Entries are matched by full path, so excludeDirectory must be built from the same
            // directoryPath.
            directory.listFiles { file -> file.isDirectory && file.path != excludeDirectory }
                ?.map { it.deleteRecursively() }
        }
    }

    private fun createDirectoryIfNeeded(path: String) {
        if (!File(path).exists()) {
            File(path).mkdirs()
        }
    }

    private fun writeImageOnFile(
        image: Bitmap,
        receiptFile: File
    ): Boolean {
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(receiptFile)
            image.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, fos)
            // Success means a non-empty file on disk, not the value compress returns.
            return receiptFile.exists() && receiptFile.length() > 0
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            // Closing in finally releases the stream on both the success return and the failure
            // path; a close error is only logged.
            fos?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    companion object {
        private const val RECEIPTS_FOLDER = "receipts"
        private const val PAYMENT_FOLDER_NAME = "payment"
        private const val CANCEL_FOLDER_NAME = "cancel"
        private const val CLIENT_RECEIPT_FILENAME = "client.png"
        private const val MERCHANT_RECEIPT_FILENAME = "merchant.png"
        private const val IMAGE_QUALITY = 100
    }
}
