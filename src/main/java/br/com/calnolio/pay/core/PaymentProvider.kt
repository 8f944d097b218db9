/*
 * Drives one card payment at a time. startPayment resets the per-payment state and starts the
 * kernel, and the kernel's EmvCallback events are passed on to the listener. When the kernel asks
 * for an application, a PIN layout or an online result, the calling thread blocks on that
 * question's Answer. It resumes when the listener replies through a PaymentFlowCallback setter,
 * when the wait times out, or when stopPayment cancels it. Card data from onlineProc,
 * passiveOnlineProc or onMagFlow goes online as a PaymentInfo with the amount, type, installment
 * and PIN data. setPaymentFlowListener and loadTables come before startPayment, since events, card
 * removal and brand lookup use what they set.
 */
package br.com.calnolio.pay.core

import br.com.calnolio.pay.core.callbacks.paymentflowlistener.OnResultExecutor
import br.com.calnolio.payment.domain.analytics.AnalyticsTimesEvent
import br.com.calnolio.payment.domain.constants.EmvTags
import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.datamodel.TerminalInfo
import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.extensions.installmentType
import br.com.calnolio.payment.domain.extensions.installmentsCount
import br.com.calnolio.payment.domain.extensions.orNull
import br.com.calnolio.payment.domain.extensions.toResult
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.PaymentFlowCallback
import br.com.calnolio.payment.domain.interfaces.PaymentFlowListener
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import br.com.calnolio.payment.domain.utils.Utils
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Runs a card payment on the device's PaymentApi and turns the EMV kernel's questions into the
 * PaymentFlowListener's events; the listener answers through the PaymentFlowCallback it is handed.
 * A question left unanswered past its time gives the kernel no choice (-1) or a FAILED online
 * result. After stopPayment no result is reported.
 */
class PaymentProvider(private val paymentApi: PaymentApi) : PaymentApi.EmvCallback, PaymentFlowCallback {

    /**
     * With no listener set, events are dropped and onResult reports nothing.
     */
    private var listener: PaymentFlowListener? = null
    /**
     * Given to the kernel as is through inputAmount, and to PaymentInfo as decimal text, so 1500
     * becomes "1500".
     */
    private var amount = 0
    private var transactionType = TransTypeEnum.UNDEFINED
    private var fallbackEnabled = false
    /**
     * Set when the listener answers onInstallmentSelection, and read only when the online step
     * builds its PaymentInfo, so that answer must arrive before then.
     */
    private var installment: Installment? = null
    /**
     * Kept by loadTables only for the brand lookup in checkApplicationSelection.
     */
    private var aidList: List<Aid> = emptyList()

    /**
     * stopPayment writes this from one thread while blocked kernel callbacks read it on another,
     * so every read sees the latest stop.
     */
    @Volatile
    private var stopped = false

    /**
     * Each question has its own Answer, so a reply to one question can never end the wait for
     * another.
     */
    private val appIndexAnswer = Answer<Int>()
    private val pinLayoutAnswer = Answer<PinLayoutConfig>()
    private val onlineAnswer = Answer<PaymentOnlineResult>()

    /**
     * The listener also gets this object, which is its only way to answer questions; set it before
     * startPayment so card removal is registered.
     */
    fun setPaymentFlowListener(paymentFlowListener: PaymentFlowListener) {
        listener = paymentFlowListener
        paymentFlowListener.onCallbackInstance(this)
    }

    /**
     * The EMV tables the kernel checks cards against, and the terminal it runs on. A device reports
     * a failed table load through its callback, so that is set first.
     */
    fun loadTables(aids: List<Aid>, capks: List<Capk>, terminalInfo: TerminalInfo) {
        // Only the AID list is kept here; the kernel gets the rest of the tables.
        aidList = aids
        paymentApi.setCallback(this)
        paymentApi.setTerminalInfo(terminalInfo)
        paymentApi.addAidList(aids)
        paymentApi.addCapkList(capks)
    }

    fun startPayment(amount: Int, transTypeEnum: TransTypeEnum) {
        this.amount = amount
        transactionType = transTypeEnum
        // Dropped so that a previous payment's installment choice is not sent with this one.
        installment = null
        // The queues are cleared here because a CANCELLED marker left by a previous stopPayment
        // would otherwise end this payment's first wait at once, and a late answer would be taken
        // as a new one.
        stopped = false
        appIndexAnswer.clear()
        pinLayoutAnswer.clear()
        onlineAnswer.clear()
        try {
            paymentApi.setCallback(this)
            // Card removal is registered only if a listener is already set.
            listener?.let { paymentApi.setCardRemoval(it) }
            paymentApi.resetControlVars()
            paymentApi.process()
        } catch (e: PalException) {
            // A start failure is reported like any other result, so it too is dropped after
            // stopPayment or without a listener.
            onResult(e.toResult())
        }
    }

    /**
     * The flag is set before stopProcess so that any result the kernel reports while stopping is
     * dropped; the cancels then release a kernel thread blocked in appSel, insertPassword or
     * online.
     */
    fun stopPayment() {
        stopped = true
        paymentApi.stopProcess()
        // If nothing is waiting, the CANCELLED marker stays queued until the next clear().
        appIndexAnswer.cancel()
        pinLayoutAnswer.cancel()
        onlineAnswer.cancel()
    }

    fun enableMagStripeFallback(enabled: Boolean) {
        fallbackEnabled = enabled
    }

    // PaymentFlowCallback: the listener's answers.

    override fun setSelectedInstallment(installment: Installment) {
        this.installment = installment
    }

    /**
     * The CVV answer is ignored.
     */
    override fun setSelectedCvv(cvv: String?) {}

    override fun setPaymentOnlineResult(paymentOnlineResult: PaymentOnlineResult) = onlineAnswer.set(paymentOnlineResult)

    /**
     * A null answer becomes a default layout (accessibility off), because an Answer holds only
     * non-null values and a null here would look like a timeout.
     */
    override fun setSelectedPinLayoutConfig(pinLayoutConfig: PinLayoutConfig?) =
        pinLayoutAnswer.set(pinLayoutConfig ?: PinLayoutConfig())

    override fun setSelectedAppIndex(index: Int) = appIndexAnswer.set(index)

    // EmvCallback: the kernel's events and questions.

    override fun insertCard() {
        listener?.onCardDetection()
    }

    override fun reTapCard() {
        listener?.onCardReTap()
    }

    override fun cardInsertedOrSwiped(isIccCard: Boolean) {
        // Reported as onCardDetected(false) whether the card was inserted or swiped.
        listener?.onCardDetected(false)
    }

    override fun inputAmount() = amount

    override fun getCurrentTransactionType() = transactionType

    override fun hasFallbackEnabled() = fallbackEnabled

    override fun appSel(candidateAppInfos: Array<CandidateAppInfo>): Int {
        listener?.onTransAppSelection(candidateAppInfos.toList())
        // After 245 s with no reply, or on cancel, the kernel gets -1, meaning no application
        // chosen.
        return appIndexAnswer.await(APP_SELECTION_TIMEOUT) ?: -1
    }

    /**
     * The chosen application is told with its brand (the AID table's name for it), then the
     * installments are asked.
     */
    override fun checkApplicationSelection(selectedAid: String, pan: String, cardAppLabel: String): Boolean {
        // Uses the first table AID that the selected AID starts with. For example, a table entry
        // "A000000004" matches "A0000000041010", so list order decides between overlapping
        // prefixes. With no match, brand is null.
        val brand = aidList.firstOrNull { selectedAid.startsWith(it.aid) }?.appName
        val typeInfo = CandidateAppInfo(appLabel = cardAppLabel, aid = selectedAid, transTypeEnum = transactionType)
        listener?.onTransAppSelected(TransAppSelectedInfo(brand, selectedAid, cardAppLabel, typeInfo))
        listener?.onInstallmentSelection()
        // The kernel goes on right away; the installment answer is not awaited here.
        return true
    }

    override fun insertPassword(isPinOffline: Boolean, remainingPinTries: Int) {
        listener?.onInsertPassword(isPinOffline, remainingPinTries, paymentApi.isPedCustomAsteriskSupported())
        // Blocks for up to 240 s; on a timeout or cancel the device gets a null layout.
        paymentApi.setPinDefaultLayoutUsage(true, pinLayoutAnswer.await(USER_TIMEOUT))
    }

    override fun showDefaultPinLayout(pinLayoutConfig: PinLayoutConfig?, handleFullscreen: Boolean) {}

    override fun showPinContainer() {}

    override fun erasePinData() {}

    override fun removePinData() {}

    override fun incrementPinData() {}

    override fun onTimeEvent(event: String, type: AnalyticsTimesEvent.Type, time: Long) {}

    /**
     * Both tag sets are asked for whatever the capture mode.
     */
    override fun requiredTags(captureMode: CardInfo.CaptureModeEnum) = CARD_TAGS + ICC_TAGS

    override fun onlineProc(pinCryptInfo: PinCryptInfo?): PaymentOnlineResult? {
        // The card tags come back as one TLV string, parsed into a map keyed by tag hex.
        val card = Utils.getTlvAsMap(paymentApi.getTLVByEmvTags(CARD_TAGS), null)
        val captureMode = pinCryptInfo?.captureMode ?: CardInfo.CaptureModeEnum.ICC
        // Expiry 5F24 is YYMMDD, so take(4) keeps YYMM, for example "271231" to "2712". The holder
        // name goes from hex to ASCII and is trimmed, and the chip data is the raw TLV of
        // ICC_TAGS.
        return online(
            paymentInfo(captureMode, pinCryptInfo)
                .cardPan(card["5A"]?.let { Utils.removePaddingFromPan(it) })
                .cardExpireDate(card["5F24"]?.take(4))
                .cardHolderName(card["5F20"]?.let { Utils.hexStringToAscii(it).trim() })
                .cardSequenceNumber(card["5F34"])
                .cardTrack2Data(card["57"]?.let { Utils.removePaddingFromPan(it) })
                .iccRelatedData(paymentApi.getTLVByEmvTags(ICC_TAGS))
                .isIccCard(true)
                .build()
        )
    }

    /**
     * Card fields come from the cached transaction and the chip TLV is sent as given; the capture
     * mode defaults to contactless when no PIN data names one.
     */
    override fun passiveOnlineProc(chipTlvList: String?, transInfo: CachedTransInfo?, pinCryptInfo: PinCryptInfo?): PaymentOnlineResult? =
        online(
            paymentInfo(pinCryptInfo?.captureMode ?: CardInfo.CaptureModeEnum.PICC, pinCryptInfo)
                .cardPan(transInfo?.pan)
                .cardExpireDate(transInfo?.expiryDate)
                .cardHolderName(transInfo?.cardHolderName)
                .cardSequenceNumber(transInfo?.cardSequenceNumber)
                .cardTrack2Data(transInfo?.track2Data)
                .aid(transInfo?.aid)
                .cardAppLabel(transInfo?.appLabel)
                .iccRelatedData(chipTlvList)
                .isIccCard(true)
                .build()
        )

    /**
     * A swiped card: its tracks go online, and the online answer is the flow's result.
     */
    override fun onMagFlow(tracks: Array<String>?, readCard: Boolean) {
        val result = try {
            // Null tracks are parsed as three empty ones.
            val parsed = Utils.parseAndValidateTracks(tracks ?: arrayOf("", "", ""))
            // parsed holds PAN, name and expiry at indexes 0 to 2. A parsed[3] starting with "2"
            // or "6" marks a chip card that was swiped.
            val onlineResult = online(
                paymentInfo(CardInfo.CaptureModeEnum.MAG, null)
                    .cardPan(parsed[0])
                    .cardHolderName(parsed[1])
                    .cardExpireDate(parsed[2])
                    .cardTrack1Data(tracks?.getOrNull(0))
                    .cardTrack2Data(tracks?.getOrNull(1))
                    .cardTrack3Data(tracks?.getOrNull(2))
                    .isIccCard(parsed[3]?.startsWith("2") == true || parsed[3]?.startsWith("6") == true)
                    .build()
            )
            onlineResult.orNull().toResult()
        } catch (e: PalException) {
            // A failure in parsing or in the online step becomes the flow's result instead of
            // escaping to the kernel.
            e.toResult()
        }
        onResult(result)
    }

    override fun onMagReadCardInfo(tracks: Array<String>, readCardInfoListener: ReadCardInfoListener) {
        try {
            val parsed = Utils.parseAndValidateTracks(tracks)
            readCardInfoListener.onCardInfo(
                CardInfo.builder().pan(parsed[0]).cardholderName(parsed[1] ?: "").expiryDate(parsed[2])
                    .captureMode(CardInfo.CaptureModeEnum.MAG).build()
            )
        } catch (e: PalException) {
            readCardInfoListener.onError(e.toResult())
        }
    }

    override fun onResult(paymentResult: Result?) {
        val current = listener
        // The listener is read once into a local, so a listener swapped mid-call cannot be null at
        // execute.
        if (stopped || paymentResult == null || current == null) return
        OnResultExecutor(current).execute(paymentResult)
    }

    /**
     * This is the part shared by every entry mode; callers add the card fields and build.
     */
    private fun paymentInfo(captureMode: CardInfo.CaptureModeEnum, pinCryptInfo: PinCryptInfo?) = PaymentInfo.builder()
        .amount(amount.toString())
        .cardEntryMode(captureMode)
        .transactionType(transactionType)
        .installmentsCount(installment.installmentsCount)
        .installmentsType(installment.installmentType)
        .installmentsIsWithInterest(installment?.isWithInterest ?: false)
        .pinBlock(pinCryptInfo?.encryptedPin)
        .ksn(pinCryptInfo?.ksn)
        .authMethod(pinCryptInfo?.authMethodEnum)

    /**
     * Hands the card to the listener for authorization and waits for its online result; with none
     * in time the result is FAILED.
     */
    private fun online(paymentInfo: PaymentInfo): PaymentOnlineResult? {
        // An answer left over from an earlier online step would otherwise be taken as this one's.
        onlineAnswer.clear()
        listener?.onOnlineProcessing(paymentInfo)
        // The check catches a stopPayment made during onOnlineProcessing, and avoids waiting out
        // the full timeout.
        if (stopped) return null
        // With no answer within 65 s the kernel gets FAILED with an empty result code; after a
        // cancel the result is FAILED too.
        return onlineAnswer.await(ONLINE_TIMEOUT)
            ?: PaymentOnlineResult.builder().onlineResult(PaymentOnlineResult.OnlineResultEnum.FAILED).resultCode("").build()
    }

    /**
     * One answer awaited from the listener; cancel() ends the wait with no answer.
     */
    private class Answer<T : Any> {
        /**
         * The queue is typed Any so that it can hold the CANCELLED marker next to T values.
         */
        private val queue = LinkedBlockingQueue<Any>()

        fun clear() = queue.clear()

        fun set(value: T) {
            // The queue is unbounded, so offer never blocks. Extra answers stay queued, and the
            // next await takes the oldest.
            queue.offer(value)
        }

        fun cancel() {
            queue.offer(CANCELLED)
        }

        @Suppress("UNCHECKED_CAST")
        fun await(timeoutMs: Long): T? = queue.poll(timeoutMs, TimeUnit.MILLISECONDS)?.takeUnless { it === CANCELLED } as T?
    }

    companion object {
        /**
         * A private object, so no listener answer can be identical to it.
         */
        private val CANCELLED = Any()
        /**
         * Timeouts in milliseconds: 245 s, 240 s and 65 s.
         */
        const val APP_SELECTION_TIMEOUT = 245_000L
        const val USER_TIMEOUT = 240_000L
        const val ONLINE_TIMEOUT = 65_000L

        /** The card's data: PAN, expiry, holder name, sequence number and track 2. */
        val CARD_TAGS = arrayOf("5A", "5F24", "5F20", "5F34", "57")

        /** The chip data the acquirer authorizes with (the authorization's field 55). */
        val ICC_TAGS = EmvTags.STANDARD_EMV_TAGS_BYTE_55.toTypedArray()
    }
}
