/*
 * Wraps a UPinpad service object behind methods that turn its boolean, null or empty results, and
 * any RemoteException, into PalPedException. Subclasses supply the DUKPT index, the KAP ids and
 * the setup step, and the companion factory chooses between PinpadDev and PinpadProduction from
 * the DeviceService mode. Every service call goes through tryAndReturn or tryBlock. When a call
 * fails by result, lastErrorException reads pinpad.lastError, logs its text from the errorCodes
 * table and maps it to a result code with parseToResultCode.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.api

import android.os.Bundle
import android.os.RemoteException

import br.com.calnolio.payment.domain.exception.PalPedException

import com.usdk.apiservice.aidl.data.IntValue
import com.usdk.apiservice.aidl.pinpad.DESMode
import com.usdk.apiservice.aidl.pinpad.KAPId
import com.usdk.apiservice.aidl.pinpad.OfflinePinVerify
import com.usdk.apiservice.aidl.pinpad.OnPinEntryListener
import com.usdk.apiservice.aidl.pinpad.PinPublicKey
import com.usdk.apiservice.aidl.pinpad.PinVerifyResult
import com.usdk.apiservice.aidl.pinpad.UPinpad

import java.util.Hashtable

import kotlin.jvm.JvmStatic

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * pinpad is a protected var, so subclasses may swap the service object, and every wrapper reads it
 * again at call time.
 */
abstract class Pinpad protected constructor(protected var pinpad: UPinpad) {

    /**
     * This index is passed to the KSN calls, startPinEntry, loadPlainTextKey and isKeyExist, so
     * all DUKPT work uses the one slot the subclass picks.
     */
    abstract val dukptPinIndex: Int
    abstract val kapId: KAPId
    abstract val kapidOptions: List<KAPId>

    protected val tag = javaClass.simpleName
    protected val logger: Logger = LoggerFactory.getLogger(tag)

    /**
     * The flag is written only by setup, and only after doSetup returns, so it stays false if
     * doSetup throws.
     */
    var isAlreadySetUp = false
        private set

    protected abstract fun doSetup(): Pinpad



    fun setup(): Pinpad {

        logger.trace("setup()")

        // apply marks the Pinpad that doSetup returns, which is this object only if doSetup
        // returns this.
        return doSetup().apply { isAlreadySetUp = true }.also {

            logger.trace("setup = {}", it)

        }
    }

    abstract fun hasValidKsn(): Boolean


    /**
     * A null KSN and an empty KSN are both failures: the elvis default false makes takeIf drop
     * null, and the throw follows.
     */
    fun getCurrentKSN(): ByteArray = tryAndReturn { pinpad.getDukptCurKsn(dukptPinIndex) }

            .takeIf { it?.isNotEmpty() ?: false }
            ?: throw lastErrorException

    /**
     * Comparing the Boolean? result with true sends both false and null to the throw branch; the
     * other boolean wrappers below use the same pattern.
     */
    fun increaseCurrentKSN() =
            if (tryAndReturn { pinpad.increaseDukptKsn(dukptPinIndex) } == true) Unit
            else throw lastErrorException

    // Returns a fixed IPEK; bdk and ksn are not used.
    fun generateIpek(bdk: String, ksn: String): String {


        return "IPEK_PLACEHOLDER"
    }

    /**
     * A null list is a failure here, while getAccessibleKapIds turns null into an empty list.
     */
    fun getExistentKapIds(): List<KAPId> =
            tryAndReturn { pinpad.existentKapIds } ?: throw lastErrorException

    /**
     * Only a RemoteException becomes a PalPedException here, and any value the service returns is
     * discarded, so the entry outcome has to come through the listener.
     */
    fun startPinEntry(param: Bundle, onPinEntryListener: OnPinEntryListener) =
            tryBlock { pinpad.startPinEntry(dukptPinIndex, param, onPinEntryListener) }


    fun startOfflinePinEntry(param: Bundle, listener: OnPinEntryListener) {
        tryBlock { pinpad.startOfflinePinEntry(param, listener) }
    }

    @Throws(PalPedException::class)
    fun getExistentKeyIdsInKeySystem(keyUsage: Byte): List<IntValue>{
        return tryAndReturn { pinpad.getExistentKeyIdsInKeySystem(keyUsage) } ?: throw lastErrorException
    }

    @Throws(PalPedException::class)
    fun getKapMode(kapMode: IntValue){
         if (tryAndReturn { pinpad.getKapMode(kapMode)} == true) Unit
         else throw lastErrorException
    }


    /**
     * A null reply yields an empty list, so callers cannot tell a failed query from one that found
     * no KAPs.
     */
    fun getAccessibleKapIds(expectedKapsNum: Int): List<KAPId> =
            tryAndReturn { pinpad.getAccessibleKapIds(expectedKapsNum) } ?: emptyList()

    fun display(line: Int, msg: String) =
            tryBlock { pinpad.display(line, msg) }

    fun beep(beepMs: Int) =
            tryBlock { pinpad.beep(beepMs) }

    fun reset() =
            if (tryAndReturn { pinpad.reset() } == true) Unit
            else throw lastErrorException

    fun verifyOfflinePin(pinVerify: OfflinePinVerify,
                         publicKey: PinPublicKey,
                         verifyResult: PinVerifyResult) {
        tryBlock { pinpad.verifyOfflinePin(pinVerify, publicKey, verifyResult) }
    }

    fun loadPlainTextKey(keyType: Int, key: ByteArray) =
            if (tryAndReturn { pinpad.loadPlainTextKey(keyType, dukptPinIndex, key) } == true) Unit
            else throw lastErrorException

    fun loadEncKey(keyType: Int, srcKeyId: Int, dstKeyId: Int, encKey: ByteArray, checkValue: ByteArray) =
            if (tryAndReturn { pinpad.loadEncKey(keyType, srcKeyId, dstKeyId, encKey, checkValue) } == true) Unit
            else throw lastErrorException

    fun format() =
            if (tryAndReturn { pinpad.format() } == true) Unit
            else throw lastErrorException

    fun setKeyAlgorithm(keyAlgorithm: Char) =
            tryBlock { pinpad.setKeyAlgorithm(keyAlgorithm) }

    fun setEncryptedKeyFormat(keyFormat: Int) =
            tryBlock { pinpad.setEncKeyFormat(keyFormat) }

    fun switchToWorkMode() =
            if (tryAndReturn { pinpad.switchToWorkMode() } == true) Unit
            else throw lastErrorException

    fun hasValidDukptIndex(): Boolean =
            tryAndReturn { pinpad.isKeyExist(dukptPinIndex) } ?: false

    fun setPinpadSerialNum(serialNum: ByteArray) =
            if (tryAndReturn { pinpad.setPinpadSerialNum(serialNum) } == true) Unit
            else throw lastErrorException

    fun deleteKey(keyId: Int) =
        if (tryAndReturn { pinpad.deleteKey(keyId) } == true) Unit
        else throw lastErrorException

    fun cancelPinEntry(reason: Int) =
        if (tryAndReturn { pinpad.cancelPinEntry(reason) } == true) Unit
        else throw lastErrorException

    /**
     * The result is checked twice: a null reply throws inside the parentheses, then an empty array
     * throws through takeIf. calcMAC, calculateDes, encryptMagTrack and getRandom follow the same
     * rule.
     */
    fun calculateKCV(keyId: Int) =
        (tryAndReturn { pinpad.calcKCV(keyId) } ?: throw lastErrorException).takeIf { it.isNotEmpty() }
            ?: throw lastErrorException


    fun calcMAC(keyId: Int, mode: Int, algorithm: Int, icvData: ByteArray, data: ByteArray) =
        (tryAndReturn { pinpad.calcMAC(keyId, mode, algorithm, icvData, data) } ?: throw lastErrorException).takeIf { it.isNotEmpty() } ?: throw lastErrorException

    @Throws(PalPedException::class)
    fun calculateDes(keyId: Int,
                     mode: DESMode,
                     icvData: ByteArray,
                     data: ByteArray): ByteArray {
        return (tryAndReturn { pinpad.calculateDes(keyId, mode, icvData, data) } ?: throw lastErrorException).takeIf { it.isNotEmpty() } ?: throw lastErrorException
    }

    fun encryptMagTrack(mode: Int, keyId: Int, data: ByteArray) =
        (tryAndReturn { pinpad.encryptMagTrack(mode,keyId, data) } ?: throw lastErrorException).takeIf { it.isNotEmpty() } ?: throw lastErrorException

    fun getRandom(length: Int): ByteArray =
        (tryAndReturn { pinpad.getRandom(length) } ?: throw lastErrorException).takeIf { it.isNotEmpty() }
            ?: throw lastErrorException

    fun open() {
        if (tryAndReturn { pinpad.open() } == true) Unit
        else throw lastErrorException
    }

    fun close() {
        if (tryAndReturn { pinpad.close() } == true) Unit
        else throw lastErrorException
    }

    fun initDUKPTIkKSN(keyId:Int, ksnData: ByteArray) {
        if (tryAndReturn { pinpad.initDukptIkKsn(keyId, ksnData) } == true) Unit
        else throw lastErrorException
    }

    /**
     * Being a getter, it builds a new exception on each access from lastError as it stands then,
     * so it has to be read right after the failing call. For example, lastError 42 logs "press
     * cancel by user when enter pin" and yields PalPedException(-12).
     */
    private val lastErrorException: PalPedException
        get() {
            logger.error(getErrorMessage(pinpad.lastError))
            return PalPedException(parseToResultCode(pinpad.lastError))
        }

    /**
     * Only RemoteException is caught and turned into PalPedException(-1); any other exception
     * passes through unchanged.
     */
    private fun tryBlock(block: () -> Unit) {
        try {
            block()
        } catch (e: RemoteException) {
            logger.error(e.message, e)

            throw PalPedException(-1)
        }
    }

    /**
     * The block's value, null included, is returned as is, so each caller decides whether null or
     * empty counts as failure.
     */
    private fun <T> tryAndReturn(block: () -> T): T {
        try {
            return block()
        } catch (e: RemoteException) {
            logger.error(e.message, e)
            throw PalPedException(-1)
        }
    }

    /**
     * Service errors collapse into four codes. 0 stays 0, 42 (cancel during PIN entry) becomes
     * -12, and the key, KAP and DUKPT codes 39, 48, 49, 52, 54 and 73 to 77 become -11. Every
     * other code becomes -13, so a timeout of 35 or a cancel of 27 gives -13.
     */
    fun parseToResultCode(lastError: Int): Int {

        return when (lastError) {
            0 -> 0
            42 -> -12
            52,54,39,48,49 ->  -11
            73,74,75,76,77 ->  -11
            else -> -13
        }
    }

    companion object {

        /**
         * Any mode other than PRODUCTION_MODE gives PinpadDev, so an unexpected mode value never
         * selects the production class.
         */
        @JvmStatic
        fun get(deviceService: DeviceService): Pinpad {

            return if (deviceService.getMode() != DeviceService.PRODUCTION_MODE) {

                PinpadDev(deviceService)

            } else {

                PinpadProduction(deviceService)
            }
        }


        const val DUKPT_PIN_INDEX_LEGACY = 0
        const val DUKPT_PIN_INDEX_DEFAULT = 13

        const val ENCRYPT_MODE_ECB = 0
        const val ENCRYPT_MODE_CBC = 1

        /**
         * These are Byte values, so they can be compared directly with byte-typed status fields.
         */
        const val VERIFY_STATUS_CANCEL: Byte = 0
        const val VERIFY_STATUS_SUCCESS: Byte = 1
        const val VERIFY_STATUS_FAIL: Byte = 2
        const val VERIFY_STATUS_OFFLINE_RETRY_LIMIT_EXEC: Byte = 3
        const val VERIFY_STATUS_BY_PASS_PIN: Byte = 4

        /**
         * The anonymous Hashtable subclass fills itself in its init block, and lookups go only
         * through getErrorMessage.
         */
        private val errorCodes = object : Hashtable<Int, String>() {
            init {
                put(0, "Succeed")
                put(99, "Service Crash")
                put(100, "Request Exception")
                put(1, "other error")
                put(27, "press cancel quit")
                put(32, "user specified pinpad does not exist")
                put(33, "invalid argument")
                put(34, "no enough space")
                put(35, "time out")
                put(36, "communication error")
                put(37, "unsupported function")
                put(38, "pinpad hardware busy")
                put(39, "no such key")
                put(41, "fail to auth")
                put(42, "press cancel by user when enter pin")
                put(43, "no enter pin press cancel")
                put(44, "DUKPT counter overflow")
                put(45, "reopen pinpad device")
                put(46, "the current status of the module is incorrect")
                put(47, "bad key usage")
                put(48, "bad mode of key use")
                put(49, "invalid key handle")
                put(50, "the key area does not exist")
                put(51, "the key area is already exist")
                put(52, "key usage and mode of use not match")
                put(54, "refer to key outside kap")
                put(62, "app have no api permission")
                put(63, "access kap deny")
                put(64, "the key area incompatible")
                put(72, "pin entry too frequently")
                put(73, "DUKPT not inited")
                put(74, "current key incompatible with key system")
                put(75, "enter enc key format too simple")
                put(76, "same key value detected")
                put(77, "key bundle error")
                put(78, "encrypt mag track too frequently")
                put(52, "argument conflict")
                put(92, "service died")
                put(0xFF01, "input timeout")
                put(0xFF02, "input comm error")
                put(0xFF03, "input unknown")
            }
        }

        /**
         * A code missing from the table, such as 53, is logged as "Unknown error" instead of
         * failing the lookup.
         */
        fun getErrorMessage(errorCode: Int): String =
                if (errorCodes.containsKey(errorCode)) errorCodes[errorCode] as String else "Unknown error"
    }
}
