/*
 * Reads and processes payment cards through a pinpad, choosing an event-based or a descriptive
 * flow on each call from a terminal setting. Each flow first registers pinpad callbacks through
 * the wrapper and then launches a coroutine job. The callbacks report cancellation by checking
 * that job, so they read it through a captured variable that is assigned only after launch. The
 * read flows detect the card, hand its info or magnetic tracks to the listener, then watch for
 * removal. The process flows pass this controller to CardProcessorEventProcess or
 * CardProcessorDescriptiveProcess, and helper methods fetch TLV tags, build cached transaction
 * info and decide PIN bypass.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import br.com.calnolio.payment.domain.cards.CardEventTracks
import br.com.calnolio.payment.domain.cards.CardProcessTracks
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.event.EventDetectionConfig
import br.com.calnolio.payment.domain.event.EventEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import br.com.calnolio.payment.domain.transaction.Transaction
import br.com.calnolio.selvetix.bcap.compiler.generated.DeserializerUtils
import br.com.calnolio.selvetix.bcap.compiler.generated.SerializerUtils
import br.com.calnolio.selvetix.emv.tlv.TLVDataList
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.checkEventOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getCardOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getTimeStampOrThrows
import br.com.calnolio.selvetix.pal.hal.TerminalSettingsConfigs
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.callbacks
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.command.retrieveTags
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection.detectRemoval
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin.PinKeyEvent
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables.Tables
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnCardInfo
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnCardReading
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnError
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnMagReadCardInfo
import br.com.calnolio.selvetix.pal.hal.extensions.getOrFalse
import br.com.calnolio.selvetix.pal.hal.extensions.scopedCardInsertedOrSwiped
import br.com.calnolio.selvetix.pal.hal.extensions.scopedInsertCard
import br.com.calnolio.selvetix.pal.hal.extensions.scopedInsertPassword
import br.com.calnolio.selvetix.pal.hal.extensions.scopedReTapCard
import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The internal members (pinpad, beep, tables, cdcvmTime, dateFactory, terminalSettings) can be
 * reached from the same module, including the processor classes that receive this controller as
 * their first argument; cdcvmTime defaults to 10_000 ms.
 */
class CardProcessorController(
    private val androidContext: Context,
    internal val pinpad: Pinpad,
    private val callbacksWrapper: PinpadCallbacksWrapper,
    internal val beep: MediaPlayer,
    internal val tables: Tables = Tables(),
    internal val cdcvmTime: Long = CDCVM_TIME_MILI,
    internal val dateFactory: () -> Date = ::Date,
    internal val terminalSettings: TerminalSettingsManager? = null,
    private val hasPedKeyboard: Boolean = false
) {
    val logger: Logger = LoggerFactory.getLogger(CardProcessorController::class.java)

    /**
     * Reads the event-based setting on every call, so a change takes effect on the next read. With
     * the default arguments a fresh scope is built from context, and only the returned Job can
     * cancel the work, which aborts the pinpad.
     */
    fun readCard(
        readCardInfoListener: ReadCardInfoListener,
        coreEmvCallback: PaymentApi.EmvCallback,
        context: CoroutineContext = Dispatchers.Default,
        scope: CoroutineScope = CoroutineScope(context)
    ) = if (terminalSettings.getOrFalse(TerminalSettingsConfigs.isEventBasedCallbackEnabled)) {
        eventReadCard(readCardInfoListener, coreEmvCallback, context, scope)
    } else {
        descriptiveReadCard(readCardInfoListener, coreEmvCallback, context, scope)
    }

    /**
     * Dispatches the same way as readCard. Both branches cast coreEmvCallback to
     * PaymentApi.EmvPinCallback before launching, so a callback without that type fails with
     * ClassCastException at call time.
     */
    fun process(
        coreEmvCallback: PaymentApi.EmvCallback,
        removeCardListener: InternalFlow.RemoveCardListener,
        context: CoroutineContext = Dispatchers.Default,
        scope: CoroutineScope = CoroutineScope(context)
    ) = if (terminalSettings.getOrFalse(TerminalSettingsConfigs.isEventBasedCallbackEnabled)) {
        eventProcess(coreEmvCallback, removeCardListener, context, scope)
    } else {
        descriptiveProcess(coreEmvCallback, removeCardListener, context, scope)
    }

    /**
     * Starts getCard straight away and learns of card presence from pinpad events. Afterwards it
     * reports the card info or the mag tracks, then waits for removal; errors are reported and
     * also followed by removal detection.
     */
    private fun eventReadCard(
        readCardInfoListener: ReadCardInfoListener,
        coreEmvCallback: PaymentApi.EmvCallback,
        context: CoroutineContext,
        scope: CoroutineScope
    ): Job {
        // Guards the event callback so that only the first event with code 1 notifies the
        // listener, even if the pinpad repeats it.
        var cardDetected = false
        // Captured by the cancellation lambda below. Until the launch assigns it, the check sees
        // null and reports not cancelled.
        var job: Job? = null

        // Every event returns 0. activeOnCardReading is launched in scope instead of being run
        // inside the pinpad callback.
        val onEvent = { event: Int, _: String ->
            if (event == 1 && !cardDetected) {
                cardDetected = true
                scope.launch { readCardInfoListener.activeOnCardReading() }
            }
            0
        }

        // Registered before the job starts, so events raised during getCard reach onEvent. The
        // first lambda reports cancelled once the returned job is cancelled.
        callbacksWrapper.wrap(
            callbacks(
                { job?.isCancelled == true },
                onEvent,
                { _, _, _, _ -> 0 }
            )
        )

        job = scope.launch(context) {
            try {
                // The timestamp is wrapped in a Transaction and serialized as the input that
                // getCard needs.
                val timeStamp = pinpad.getTimeStampOrThrows("16")
                val transactionInformation = SerializerUtils.serialize(Transaction(timestamp = timeStamp))
                val output = pinpad.getCardOrThrows(transactionInformation)
                // The cast assumes the deserializer yields CardData for getCard output; any other
                // type throws ClassCastException, which none of the catches below handle.
                val cardData = DeserializerUtils.deserializeCardData(output) as CardInfo.CardData
                when (cardData.toCardInfo().captureMode) {
                    CardInfo.CaptureModeEnum.MAG -> {
                        readCardInfoListener.activeOnCardReading()
                        // The tracks are deserialized from the same getCard output as the card
                        // data.
                        val processTracks = DeserializerUtils.deserializeCardProcessTracks(output) as CardProcessTracks
                        coreEmvCallback.activeOnMagReadCardInfo(processTracks.tracks, readCardInfoListener)
                    }

                    CardInfo.CaptureModeEnum.ICC, CardInfo.CaptureModeEnum.PICC, CardInfo.CaptureModeEnum.PICC_MAG -> {
                        readCardInfoListener.activeOnCardInfo(cardData.toCardInfo())
                    }

                    else -> {
                        // Thrown inside the try, so the PalException branch below reports it
                        // through activeOnError and then waits for removal.
                        throw PalException(-99, -98, "Invalid checkEvent event, shouldn't happen now")
                    }
                }

                // Precondition: the listener must also implement InternalFlow.RemoveCardListener,
                // otherwise this cast throws and no catch below handles it.
                detectRemoval(pinpad, readCardInfoListener as InternalFlow.RemoveCardListener)
            } catch (e: CancellationException) {
                logger.info("coroutineCancelled: CancellationException ", e)
                pinpad.abort()
            } catch (e: PinpadException) {
                // If the job was cancelled while the pinpad call failed, no error is reported and
                // removal is not awaited.
                if (isActive) {
                    readCardInfoListener.activeOnError(e.toPalException().toResult())
                    detectRemoval(pinpad, readCardInfoListener as InternalFlow.RemoveCardListener)
                }
            } catch (e: PalException) {
                if (isActive) {
                    readCardInfoListener.activeOnError(e.toResult())
                    detectRemoval(pinpad, readCardInfoListener as InternalFlow.RemoveCardListener)
                }
            }
        }
        return job
    }


    /**
     * Installs callbacks that relay pinpad events to coreEmvCallback, then runs
     * CardProcessorEventProcess in the launched coroutine.
     */
    private fun eventProcess(
        coreEmvCallback: PaymentApi.EmvCallback,
        removeCardListener: InternalFlow.RemoveCardListener,
        context: CoroutineContext,
        scope: CoroutineScope
    ): Job {
        var cardDetected = false
        var job: Job? = null

        // Built before the job so the timeout callback can beep.
        val pinKeyEvent = PinKeyEvent(coreEmvCallback as PaymentApi.EmvPinCallback, beep)

        // Events not listed here are ignored, and every event returns 0 to the pinpad.
        val onEvent = { event: Int, output: String ->
            when (event) {
                1 -> {
                    // Only the first detection is notified
                    if (!cardDetected) {
                        cardDetected = true
                        coreEmvCallback.scopedCardInsertedOrSwiped(true, scope)
                    }
                }

                // Both insert-or-swipe prompts lead to the same insert-card notification.
                PinpadCallbacks.INSERT_SWIPE_CARD, PinpadCallbacks.TAP_INSERT_SWIPE_CARD -> {
                    coreEmvCallback.scopedInsertCard(scope)
                }

                // When hasPedKeyboard is set, StonePedActivity is started before the PIN prompt is
                // sent. Output is the PIN length as text: "" sends (false, -1), "4" sends (true,
                // 4), and non-numeric text such as "x" sends Result(-13, -1, "") instead of a
                // prompt.
                PinpadCallbacks.PIN_STARTING -> {
                    if(hasPedKeyboard){
                        val intent = Intent(androidContext, StonePedActivity::class.java)
                        androidContext.startActivity(intent)
                    }

                    if (output.isEmpty()) {
                        coreEmvCallback.scopedInsertPassword(false, -1, scope)
                    } else {
                        try {
                            val pinSize = output.toInt()
                            coreEmvCallback.scopedInsertPassword(true, pinSize, scope)
                        } catch (e: NumberFormatException) {
                            coreEmvCallback.onResult(Result(-13, -1, ""))
                        }
                    }
                }

                PinpadCallbacks.SECOND_TAP -> {
                    coreEmvCallback.scopedReTapCard(scope)
                }
            }
            0
        }

        // Any timeout beeps three times in a row and returns 0.
        val onTimeout = { _: String, _: Long, _: Int ->
            pinKeyEvent.beepEvent()
            pinKeyEvent.beepEvent()
            pinKeyEvent.beepEvent()
            0
        }

        // Unlike the read flow, this registration also passes onTimeout as a fourth callback.
        callbacksWrapper.wrap(
            callbacks(
                { job?.isCancelled == true },
                onEvent,
                { _, _, _, _ -> 0 },
                onTimeout
            )
        )

        // The processor receives the coroutine's own scope, so its work is cancelled with the
        // returned job.
        job = scope.launch(context) {
            CardProcessorEventProcess(this@CardProcessorController, coreEmvCallback, removeCardListener).run(this)
        }
        return job
    }

    /**
     * First waits for a magstripe, contact or contactless event through checkEvent. Only for chip
     * and contactless does it issue a second getCard request; no event callback is registered, so
     * reading is announced after checkEvent returns.
     */
    private fun descriptiveReadCard(
        readCardInfoListener: ReadCardInfoListener,
        coreEmvCallback: PaymentApi.EmvCallback,
        context: CoroutineContext,
        scope: CoroutineScope
    ): Job {
        var job: Job? = null

        callbacks(
            { job?.isCancelled == true },
            null,
            { _, _, _, _ -> 0 }
        ).also {
            callbacksWrapper.wrap(it)
        }

        job = scope.launch(context) {
            try {
                val checkEventInstruction = EventDetectionConfig(
                    setOf(EventEnum.MAGSTRIPE, EventEnum.CONTACT, EventEnum.CONTACTLESS )
                )
                // Suspends or blocks until one of the three configured events occurs, or the
                // pinpad returns an error, which is caught below.
                val output = pinpad.checkEventOrThrows(checkEventInstruction.serialize())

                val evt = EventEnum.deserialize(output)
                // Runs before activeOnCardReading, so a contactless timeout is reported only as an
                // error, never as a reading.
                checkIfContactlessTimeout(evt, output)
                // Called for every event, including the unexpected one that the else branch turns
                // into an error.
                readCardInfoListener.activeOnCardReading()
                when(evt) {
                    EventEnum.MAGSTRIPE -> {
                        val eventTracks = DeserializerUtils.deserializeCardEventTracks(output) as CardEventTracks
                        coreEmvCallback.activeOnMagReadCardInfo(eventTracks.tracks, readCardInfoListener)
                    }
                    // The checkEvent output holds no card data for these modes, so the card is
                    // fetched with a timestamped getCard.
                    EventEnum.CONTACT,
                    EventEnum.CONTACTLESS -> {
                        val timeStamp = pinpad.getTimeStampOrThrows("16")
                        val transactionInformation = SerializerUtils.serialize(Transaction(timestamp = timeStamp))
                        val iccCardOutput = pinpad.getCardOrThrows(transactionInformation)

                        val card = (DeserializerUtils.deserializeCardData(iccCardOutput) as CardInfo.CardData).toCardInfo()
                        readCardInfoListener.activeOnCardInfo(card)
                    }
                    else -> {
                        throw PalException(-99, -98, "Invalid checkEvent event, shouldn't happen now")
                    }
                }

                detectRemoval(pinpad, readCardInfoListener as InternalFlow.RemoveCardListener)
            } catch (e: CancellationException) {
                logger.info("coroutineCancelled: CancellationException ", e)
                pinpad.abort()
            } catch (e: PinpadException) {
                if (isActive) {
                    readCardInfoListener.activeOnError(e.toPalException().toResult())
                    detectRemoval(pinpad, readCardInfoListener as InternalFlow.RemoveCardListener)
                }
            } catch (e: PalException) {
                if (isActive) {
                    readCardInfoListener.activeOnError(e.toResult())
                    detectRemoval(pinpad, readCardInfoListener as InternalFlow.RemoveCardListener)
                }
            }
        }
        return job
    }

    /**
     * Same PIN, re-tap and timeout handling as eventProcess, but it ignores event 1 and the
     * insert-card prompts, and runs CardProcessorDescriptiveProcess through its invoke operator.
     */
    private fun descriptiveProcess(
        coreEmvCallback: PaymentApi.EmvCallback,
        removeCardListener: InternalFlow.RemoveCardListener,
        context: CoroutineContext,
        scope: CoroutineScope
    ): Job {
        var job: Job? = null

        val pinKeyEvent = PinKeyEvent(coreEmvCallback as PaymentApi.EmvPinCallback, beep)
        callbacks(
            { job?.isCancelled == true },
            { event: Int, output: String ->
                when (event) {
                    PinpadCallbacks.PIN_STARTING -> {
                        if(hasPedKeyboard){
                            val intent = Intent(androidContext, StonePedActivity::class.java)
                            androidContext.startActivity(intent)
                        }

                        if (output.isEmpty()) {
                            coreEmvCallback.scopedInsertPassword(false, -1, scope)
                        } else {
                            try {
                                val pinSize = output.toInt()
                                coreEmvCallback.scopedInsertPassword(true, pinSize, scope)
                            } catch (e: NumberFormatException) {
                                coreEmvCallback.onResult(Result(-13, -1, ""))
                            }
                        }
                    }
                    PinpadCallbacks.SECOND_TAP -> {
                        coreEmvCallback.scopedReTapCard(scope)
                    }
                }
                0
            },
            { _, _, _, _ -> 0 },
            { _: String, _: Long, _: Int ->
                pinKeyEvent.beepEvent()
                pinKeyEvent.beepEvent()
                pinKeyEvent.beepEvent()
                0
            }
        ).also {
            callbacksWrapper.wrap(it)
        }

        job = scope.launch(context) {
            // Invoked with the coroutine scope, so cancelling the returned job cancels the
            // processor.
            CardProcessorDescriptiveProcess(this@CardProcessorController, coreEmvCallback, removeCardListener)(this)
        }
        return job
    }

    /**
     * runBlocking blocks the caller's thread until the pinpad answers. A blank answer throws
     * PalException(-3, -35); otherwise the answer is parsed as TLV and only the value of the
     * requested tag is returned.
     */
    fun retrieveTag(tag: String): String = runBlocking {
        val output = pinpad.retrieveTags(tag)
        if (output.isBlank()) throw PalException(-3, -35)
        TLVDataList.fromBinary(output).getTLV(tag).value
    }

    /**
     * Returns the raw TLV output, not parsed values. The empty check must come before reduce,
     * which throws on an empty array. Example: ["84", "5F34"] is joined into the single request
     * "845F34".
     */
    fun retrieveTags(tags: Array<String>) = runBlocking {
        if (tags.isEmpty()) throw PalException(-3, -35)
        val tagsToRequest = tags.reduce { acc, s -> acc + s }
        val output = pinpad.retrieveTags(tagsToRequest)
        if (output.isBlank()) throw PalException(-3, -35)
        output
    }

    /**
     * Shared card tags data retrieval.
     * When cardTlvList is null or empty, the tags are fetched from the pinpad in another request;
     * otherwise cardTlvList already holds the data.
     * Country code and CVM results are only taken when cardTlvList was given.
     */
    internal suspend fun preProcessTrans(card: CardInfo.CardData, cardTlvList: String? = null): CachedTransInfo {
        // The fetch asks only for CARD_REQUEST_TAGS (AID and PAN sequence), which is why country
        // code and CVM results come from a given list alone.
        val cardTlvContainer = if (cardTlvList.isNullOrEmpty()) {
            pinpad.retrieveTags("$CARD_REQUEST_TAGS")
        } else {
            cardTlvList
        }

        val cardTlvData = TLVDataList.fromBinary(cardTlvContainer)

        // Null when the tag is absent; no empty-string fallback applies here.
        val panSequence = cardTlvData?.getTLV("5F34")?.value

        // Tests null or empty: an empty cardTlvList counts as not given, like null, since the
        // fetched data holds no country code or CVM results.
        val countryCode = if (cardTlvList.isNullOrEmpty()) {
            // NON_EXISTENT_TAG is always null, so null means the tags were not part of the
            // request, while NON_PRESENT_TAG ("") below means the list was given but lacked the
            // tag.
            NON_EXISTENT_TAG as String?
        } else {
            cardTlvData?.getTLV("5F2A")?.value ?: NON_PRESENT_TAG
        }
        val cvmResults = if (cardTlvList.isNullOrEmpty()) {
            NON_EXISTENT_TAG as String?
        } else {
            cardTlvData?.getTLV("9F34")?.value ?: NON_PRESENT_TAG
        }

        // The AID is mandatory: without tag 84 the method fails with PalException(-3, -37) instead
        // of building the info.
        val aid = cardTlvData?.getTLV("84")?.value ?: throw PalException(-3, -37)

        return card.toCachedTransInfo(aid, panSequence, countryCode, cvmResults)
    }

    /**
     * Throws only when both conditions hold. A contactless event with any other output, or another
     * event whose output equals CONTACTLESS_TIMEOUT, passes.
     */
    internal fun checkIfContactlessTimeout(evt: EventEnum, output: String) {
        if (evt == EventEnum.CONTACTLESS && output == CONTACTLESS_TIMEOUT) {
            // The capture mode name "PICC" travels as the exception message.
            throw PalException(-4, -41, CardInfo.CaptureModeEnum.PICC.name)
        }
    }

    /**
     * Any mode other than ICC, including null, returns false. For ICC it returns true unless the
     * AID starts with one of NOT_BYPASS_AIDS: "A000000494501001" gives false, "A0000001234567"
     * gives true.
     */
    fun checkIfBypassPIN(captureMode: CardInfo.CaptureModeEnum?, cachedTransInfo: CachedTransInfo): Boolean{
        if (captureMode != CardInfo.CaptureModeEnum.ICC) return false

        val aid = cachedTransInfo.aid
        return NOT_BYPASS_AIDS.none { aid.startsWith(it) }
    }

    companion object {
        /**
         * Typed Void? so it can only ever be null. Cast to String?, it marks tags that were never
         * requested.
         */
        private val NON_EXISTENT_TAG: Void? = null
        private const val NON_PRESENT_TAG = ""
        private const val CONTACTLESS_TIMEOUT = "30"
        internal const val CDCVM_TIME_MILI: Long = 10_000
        private val NOT_BYPASS_AIDS = listOf("A0000004945010", "A0000004945020","A0000004945050", "A0000004945030")


        /**
         * Auxiliary chip tags:
         * 5F2A Transaction Currency Code
         * 9F34 Cardholder Verification method results
         */
        const val CHIP_AUX_TAGS = "5F2A9F34"
        /**
         * Tags 84 and 5F34, the AID and PAN sequence fetched by preProcessTrans when no list is
         * given.
         */
        const val CARD_REQUEST_TAGS = "845F34"
        /**
         * Expands to "845F345F2A9F34", the four tags preProcessTrans reads when a list is given.
         */
        const val PRE_PROCESS_TAGS = "${CARD_REQUEST_TAGS}$CHIP_AUX_TAGS"

        private const val CONTACTLESS_ENABLED = 1
        private const val CONTACTLESS_DISABLED = 0
        private const val KEY_PIN_BYPASS_ENABLED = "BYPASS_ALLOWED"
    }
}
