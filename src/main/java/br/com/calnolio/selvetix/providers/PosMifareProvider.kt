package br.com.calnolio.selvetix.providers

import android.content.Context
import android.os.ConditionVariable

import br.com.calnolio.pay.core.MifareProvider
import br.com.calnolio.pay.core.PAL
import br.com.calnolio.payment.domain.exception.MifareNotImplementedPalException
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback
import br.com.calnolio.selvetix.hal.api.mifare.MifareErrorCode
import br.com.calnolio.selvetix.hal.api.mifare.MifareKeyType

import stone.application.enums.ErrorsEnum
import stone.providers.BaseProvider
import stone.utils.LogUtils

/**
 * PosMifareProvider handles all methods to use the Mifare PAL to detect, activate, authenticate and transceive applications.
 * @param context of application that will use Mifare object.
 * @return PosMifareProvider instance.
 * */
class PosMifareProvider(context: Context) : BaseProvider(context) {

    /**
     * Set only by doInBackground. Calling any card method before a successful doInBackground
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mifareProvider: MifareProvider
    /**
     * Created closed. Either detection callback opens it, which releases the wait in
     * doInBackground.
     */
    private val conditionVariable: ConditionVariable = ConditionVariable()

    /**
     * Empty until onSuccess. The getter returns this same array instance, so a caller that
     * modifies it changes the stored UUID.
     */
    private var cardUUID: ByteArray = byteArrayOf()

    /**
     * @return UUID from detected card.
     * */
    fun getCardUUID(): ByteArray {
        return cardUUID
    }

    /**
     * Parses a result code from a PAL operation and get the corresponding Mifare Enum error.
     * @return ErrorsEnum contained the respective Mifare error enum, or INTERNAL_ERROR for unknown codes.
     * */
    private fun parsePalResultCodeToErrorsEnum(palResultCode: Int): ErrorsEnum {
        // Only the codes -60 to -67 have a Mifare-specific enum. Any other code, including 0,
        // becomes INTERNAL_ERROR, so callers pass only non-zero results.
        return when (palResultCode) {
            MifareErrorCode.MIFARE_DETECT_TIMEOUT -> ErrorsEnum.MIFARE_DETECT_TIMEOUT
            MifareErrorCode.MIFARE_WRONG_CARD_TYPE -> ErrorsEnum.MIFARE_WRONG_CARD_TYPE
            MifareErrorCode.MIFARE_INVALID_KEY -> ErrorsEnum.MIFARE_INVALID_KEY
            MifareErrorCode.MIFARE_NOT_AUTHENTICATED -> ErrorsEnum.MIFARE_NOT_AUTHENTICATED
            MifareErrorCode.MIFARE_INVALID_SECTOR_NUMBER -> ErrorsEnum.MIFARE_INVALID_SECTOR_NUMBER
            MifareErrorCode.MIFARE_INVALID_BLOCK_NUMBER -> ErrorsEnum.MIFARE_INVALID_BLOCK_NUMBER
            MifareErrorCode.MIFARE_INVALID_BLOCK_FORMAT -> ErrorsEnum.MIFARE_INVALID_BLOCK_FORMAT
            MifareErrorCode.MIFARE_MULTI_CARD_DETECTED -> ErrorsEnum.MIFARE_MULTI_CARD_DETECTED
            else -> {
                ErrorsEnum.INTERNAL_ERROR
            }
        }
    }

    /**
     * doInBackground does the detection of Mifare card in background.
     * @param params of job service.
     * */
    override fun doInBackground(vararg params: Any?): Any? {
        // A null from the base class counts as not ready.
        val ready = super.doInBackground(*params) as Boolean? ?: false

        if (!ready) {
            return null
        }

        // A missing Mifare implementation is reported as NO_MIFARE_SUPPORT. Any other PalException
        // is reported as UNEXPECTED_STATUS_COMMAND. Both return before detection starts.
        try {
            mifareProvider = PAL.getMifareProvider()
        } catch (exception: MifareNotImplementedPalException) {
            LogUtils.logeInternal(TAG, exception.message, exception)
            errorsList.add(ErrorsEnum.NO_MIFARE_SUPPORT)
            return null
        } catch (exception: PalException) {
            LogUtils.logeInternal(TAG, exception.message, exception)
            errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND)
            return null
        }

        mifareProvider.detectCards(object : MifareCardCallback {
            override fun onSuccess(uuid: ByteArray) {
                // Copied so later reuse of the callback's buffer cannot alter the stored UUID.
                cardUUID = uuid.clone()
                success = true
                // Must come after cardUUID and success are set, because the waiting thread reads
                // them once released.
                conditionVariable.open()
            }

            override fun onError(errorCode: Int) {
                errorsList.add(parsePalResultCodeToErrorsEnum(errorCode))
                success = false
                // Every callback path must open the condition, or block() below never returns.
                conditionVariable.open()
            }
        })
        // Blocks the background thread with no timeout until one of the callbacks fires.
        conditionVariable.block()
        // Returns true whether or not detection succeeded. The outcome is in success and
        // errorsList.
        return true
    }

    /**
     * Cancel detection of MiFare cards.
     * */
    fun cancelDetection() {
        mifareProvider.cancelDetection()
    }

    /**
     * @throws if there is no success on card activation.
     * */
    fun activateCard() {
        val result = mifareProvider.activateCard()
        // Zero means success. Any other code is mapped and thrown, so callers catch
        // MifareException and read errorEnum.
        if (result != 0) {
            throw MifareException(parsePalResultCodeToErrorsEnum(result))
        }
    }

    /**
     * Stop the card and turn power off.
     * */
    fun powerOff() {
        mifareProvider.powerOff()
    }

    /**
     * @param keyType used for authenticate
     * @param key used for authenticate
     * @param sector used for authenticate
     * @throws if there is a error on sector authentication.
     * */
    fun authenticateSector(keyType: MifareKeyType, key: ByteArray, sector: Byte) {
        val result = mifareProvider.authenticateSector(keyType, key, sector)
        if (result != 0) {
            throw MifareException(parsePalResultCodeToErrorsEnum(result))
        }
    }

    /**
     * @param sector used for reading
     * @param block used for reading
     * @param data buffer for read data
     * @throws if there is a error reading the block.
     * */
    fun readBlock(sector: Byte, block: Byte, data: ByteArray) {
        val result = mifareProvider.readBlock(sector, block, data)
        if (result != 0) {
            throw MifareException(parsePalResultCodeToErrorsEnum(result))
        }
    }

    /**
     * @param sector used for write
     * @param block used for write
     * @param data buffer for data to be write
     * @throws if there is a error on writing the block.
     * */
    fun writeBlock(sector: Byte, block: Byte, data: ByteArray) {
        val result = mifareProvider.writeBlock(sector, block, data)
        if (result != 0) {
            throw MifareException(parsePalResultCodeToErrorsEnum(result))
        }
    }

    /**
     * @param sector used for backup
     * @param srcBlock source block location index
     * @param dstBlock destination block location
     * @throws if there is a error on backup the block.
     * */
    fun backupBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte) {
        val result = mifareProvider.backupBlock(sector, srcBlock, dstBlock)
        if (result != 0) {
            throw MifareException(parsePalResultCodeToErrorsEnum(result))
        }
    }

    /**
     * @param sector used for restore
     * @param srcBlock source block location index
     * @param dstBlock destination block location
     * @throws if there is a error on restoring the block.
     * */
    fun restoreBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte) {
        val result = mifareProvider.restoreBlock(sector, srcBlock, dstBlock)
        if (result != 0) {
            throw MifareException(parsePalResultCodeToErrorsEnum(result))
        }
    }

    /**
     * @param sector used for increment
     * @param block to be incremented
     * @param value to be increment
     * @throws if there is a error on increment operation.
     * */
    fun incrementValue(sector: Byte, block: Byte, value: Byte) {
        val result = mifareProvider.incrementValue(sector, block, value)
        if (result != 0) {
            throw MifareException(parsePalResultCodeToErrorsEnum(result))
        }
    }

    /**
     * @param sector used for decrement.
     * @param block to be decremented.
     * @param value to be decrement.
     * @throws if there is a error on decrement operation.
     * */
    fun decrementValue(sector: Byte, block: Byte, value: Byte) {
        val result = mifareProvider.decrementValue(sector, block, value)
        if (result != 0) {
            throw MifareException(parsePalResultCodeToErrorsEnum(result))
        }
    }

    /**
     * Inner class, so each instance keeps a reference to the provider that threw it.
     */
    inner class MifareException(val errorEnum: ErrorsEnum) : Exception()

    companion object {
        private const val UUID_SIZE = 10
        private val TAG = PosMifareProvider::class.java.name
    }
}
