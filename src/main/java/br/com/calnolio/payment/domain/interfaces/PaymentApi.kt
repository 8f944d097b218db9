package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.analytics.AnalyticsTimesEvent
import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.datamodel.TerminalInfo
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.exception.PalPedException

/**
 * Per the docs below, setTerminalInfo comes before process(), and TLV lookups are valid only after
 * process() has run.
 */
interface PaymentApi {
    /**
     * Detect chip on the device (if card already inserted, immediate callback with SWIPED or INSERTED).
     */
    fun detectCard(detectCardListener: DetectCardListener, validateCard: Boolean)

    /**
     * This also ends a pending detectCardRemoval, which otherwise keeps waiting for status
     * changes.
     */
    fun cancelCardRead()

    /**
     * Check if a contact card has already inserted.
     * @return Return if has a card inserted
     */
    @Deprecated("")
    fun isCardInserted(): Boolean

    /**
     * Read flow to get card info, including card number, initial amount and card type for example.
     */
    @Throws(PalException::class)
    fun readCardInfo(readCardInfoListener: ReadCardInfoListener)

    /**
     * To verify if card is removed or not. This method hangs following status message, To stop the method, we call: cancelCardRead()
     */
    @Throws(PalException::class)
    fun detectCardRemoval(removeCardListener: RemoveCardListener)

    fun setCardRemoval(removeCardListener: InternalFlow.RemoveCardListener)

    /**
     * Set basic information about terminal. It should be called before calling process().
     * @param terminalInfo Terminal basic info. See more info in :
     * [TerminalInfo]
     */
    fun setTerminalInfo(terminalInfo: TerminalInfo)

    /**
     * Start an EMV payment process
     */
    @Throws(PalException::class)
    fun process()

    /**
     * Add more Aid parameters.
     * @param aidList the Aid parameter struct array.
     */
    fun addAidList(aidList: List<Aid>)

    /**
     * Add more Capk parameters.
     * @param capkList the Capk parameter struct array.
     */
    fun addCapkList(capkList: List<Capk>)

    /**
     * Set callback method
     */
    fun setCallback(emvCallback: EmvCallback)

    /**
     * Reset the process control variables
     */
    fun resetControlVars()

    /**
     * Finish the running process (if running), unbound services.
     */
    fun finish()

    /**
     * The one-argument form stays for existing callers. The two-argument overload also takes a
     * layout config, which may be null.
     */
    @Deprecated("use setPinDefaultLayoutUsage(boolean, PinLayoutConfig) instead")
    fun setPinDefaultLayoutUsage(useDefaultLayout: Boolean)

    /**
     * pinLayoutConfig may be null.
     */
    fun setPinDefaultLayoutUsage(useDefaultLayout: Boolean, pinLayoutConfig: PinLayoutConfig?)

    /**
     * Finish the running process (if running). Differently of finish(), keeps the payment services running.
     */
    fun stopProcess()

    /**
     * Get the KSN of the PIN encryption in current transaction
     * @return Current KSN
     */
    fun getCurrentKSN(): String?


    @Throws(PalPedException::class)
    fun getPinDukptEncryption(data: String): Array<String>?

    /**
     * Calculate the PIN cryptogram to be sent to the provider
     * @param data List of digits showed on the screen
     * @return [0]: KSN (Key Serial Number) to be sent with encrypted PIN;
     * [1]: The encrypted PIN
     */
    @Throws(PalPedException::class)
    fun getCheckedPinDukptEncryption(data: String): Array<String>?

    /**
     * Whether the PED supports a custom asterisk position.
     */
    fun isPedCustomAsteriskSupported(): Boolean

    /**
     * Callback to some flow methods, it returns important information about the flow.
     */
    interface EmvCallback : EmvPinCallback, AnalyticsEvents {
        /**
         * The listener is handed over along with the tracks, so the magstripe read can report
         * through the same listener that readCardInfo received.
         */
        fun onMagReadCardInfo(tracks: Array<String>, readCardInfoListener: ReadCardInfoListener)
        fun insertPassword(isPinOffline: Boolean, remainingPinTries: Int)
        fun showDefaultPinLayout(pinLayoutConfig: PinLayoutConfig?, handleFullscreen: Boolean)
        fun inputAmount(): Int
        fun cardInsertedOrSwiped(isIccCard: Boolean)
        @Throws(PalException::class)
        fun checkApplicationSelection(selectedAid: String, pan: String, cardAppLabel: String): Boolean
        fun getCurrentTransactionType(): TransTypeEnum
        fun hasFallbackEnabled(): Boolean
        fun insertCard()
        fun reTapCard()
        @Throws(PalException::class)
        fun appSel(candidateAppInfos: Array<CandidateAppInfo>): Int
        fun requiredTags(captureMode: CardInfo.CaptureModeEnum): Array<String>
        fun onResult(paymentResult: Result?)
        /**
         * orNull() throws PalException(-2, -209) when the result is null or its onlineResult is
         * null.
         */
        @Throws(PalException::class)
        fun onlineProc(pinCryptInfo: PinCryptInfo?): PaymentOnlineResult?
        @Throws(PalException::class)
        fun passiveOnlineProc(chipTlvList: String?, transInfo: CachedTransInfo?, pinCryptInfo: PinCryptInfo?): PaymentOnlineResult?
        fun onMagFlow(tracks: Array<String>?, readCard: Boolean)
    }

    /**
     * EmvCallback extends this interface, so every EmvCallback implementation must also provide
     * these PIN entry hooks.
     */
    interface EmvPinCallback {
        fun showPinContainer()
        fun erasePinData()
        fun removePinData()
        fun incrementPinData()
    }

    /**
     * EmvCallback also inherits this, so timing events come through the same callback object.
     */
    interface AnalyticsEvents {
        fun onTimeEvent(event: String, type: AnalyticsTimesEvent.Type, time: Long)
    }

    /**
     * This method is used for obtaining specific info from the emv-kernel after the process has been called.
     */
    @Throws(PalException::class)
    fun getTLVByEmvTag(tag: String): String
    /**
     * This is the multi-tag form of getTLVByEmvTag, and the same rule applies: call it only after
     * process(). The array itself may be null.
     */
    @Throws(PalException::class)
    fun getTLVByEmvTags(tags: Array<String>?): String
}
