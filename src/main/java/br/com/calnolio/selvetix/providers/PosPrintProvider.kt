package br.com.calnolio.selvetix.providers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.ConditionVariable
import android.util.Base64

import br.com.calnolio.pay.core.PAL
import br.com.calnolio.payment.domain.datamodel.PrinterBuffer
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.PrintCallback

import stone.application.enums.ErrorsEnum
import stone.application.interfaces.StoneCustomizedText
import stone.logger.StoneLogger
import stone.providers.BaseProvider
import stone.providers.model.printer.CustomizedText
import stone.repository.transaction.TransactionRepository
import stone.utils.CacheHelper
import stone.utils.pal.PalTransactionParser

/**
 * PosPrintProvider is the class that gives access to the printing of receipt.
 * @param context The application context
 * */
open class PosPrintProvider : BaseProvider {

    private val logger = StoneLogger.getLogger("PosPrintProvider")
    /**
     * Holds everything added through addLine, addBitmap and addBase64Image until print() sends it
     * as a whole.
     */
    private val printerBuffer: PrinterBuffer
    private val conditionVariable = ConditionVariable()

    constructor(context: Context) : super(context) {
        printerBuffer = PrinterBuffer()
    }

    /**
     * Lets callers supply their own buffer and helpers instead of the defaults.
     */
    constructor(
            context: Context,
            printerBuffer: PrinterBuffer,
            cacheHelper: CacheHelper,
            transactionRepository: TransactionRepository
    ) : super(context, cacheHelper, transactionRepository) {
        this.printerBuffer = printerBuffer
    }

    override fun doInBackground(vararg params: Any?): Any? {
        logger.trace("doInBackground(params = {})", params)

        // When not ready, nothing is printed and the current success flag is returned instead.
        val ready = super.doInBackground(*params) as Boolean

        // After printing, null is returned. The print outcome is in success and errorsList.
        return if (ready) {
            print()
            logger.trace("doInBackground")
            null
        } else {
            success
        }
    }

    /**
     * Sends the buffered content to the printer and waits for the result.
     * */
    internal fun print() {
        logger.debug("print()")
        val printerProvider = try {
            PAL.getPrinterProvider()
        } catch (exception: PalException) {
            logger.error("Error getting printer provider", exception)
            errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND)
            return
        }

        // Checked before printing, so a device without a printer reports NO_PRINT_SUPPORT instead
        // of waiting for a callback.
        if (!printerProvider.isSupportedPrinting) {
            errorsList.add(ErrorsEnum.NO_PRINT_SUPPORT)
            return
        }

        printerProvider.print(printerBuffer, object : PrintCallback {
            override fun onSuccess() {
                success = true
                conditionVariable.open()
            }

            override fun onError(errorCode: Int) {
                // success is left unchanged here. The error is recorded only in errorsList.
                errorsList.add(PalTransactionParser.parsePalResultCodeToErrorsEnum(-5, errorCode))
                conditionVariable.open()
            }
        })

        // Blocks the calling thread until the printer callback opens the condition.
        conditionVariable.block()
        logger.debug("print")
    }

    /**
     * Send a image(Bitmap) to the print buffer.
     * @param bitmap Image for printing
     * */
    fun addBitmap(bitmap: Bitmap) {
        logger.debug("addBitmap(bitmap= {})", bitmap)
        // Items print in the order they are added.
        printerBuffer.addImage(bitmap)
        logger.debug("addBitmap")
    }

    /**
     * Add a String(line of text) to print buffer.
     * @param line String for printing
     * */
    fun addLine(line: String) {
        logger.debug("addLine(line= {})", line)
        printerBuffer.addLine(line)
        logger.debug("addLine")
    }

    /**
     * Add a StoneCustomizedText(Text with properties) to print buffer.
     * @param stoneCustomizedText Text with properties for printing
     * */
    fun addLine(stoneCustomizedText: StoneCustomizedText) {
        logger.debug("addLine(stoneCustomizedText={})", stoneCustomizedText)
        printerBuffer.addLine(CustomizedText(stoneCustomizedText))
        logger.debug("addLine")
    }

    /**
     * Add a Base64 encoded type of image for printing.
     * @param encodedImage Base64 encoded type of image for printing
     * */
    fun addBase64Image(encodedImage: String) {
        logger.debug("addBase64Image(encodedImage={})", encodedImage)
        // The input must be valid Base64. Base64.decode throws IllegalArgumentException otherwise.
        val decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT)
        // The decoded bytes must be an image format that BitmapFactory can read.
        val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        addBitmap(bitmap)
        logger.debug("addBase64Image")
    }

}
