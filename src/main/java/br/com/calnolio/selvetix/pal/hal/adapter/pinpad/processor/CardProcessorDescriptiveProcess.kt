/*
 * Runs one card payment on the pinpad from start to finish: it waits for a card event, reads the
 * card, runs the chip step, gets an online result through the callback, finishes the chip and
 * reports a Result. invoke calls processCard and then waits for card removal, and it routes pinpad
 * and PAL exceptions to finish, which turns them into a Result. Control alternates between
 * controller.pinpad, whose device commands throw on failure, and coreEmvCallback, which handles
 * prompts and host decisions. Data moves as serialized strings that DeserializerUtils turns into
 * domain objects. Swiped cards leave early for the magstripe flow, and PICC_MAG capture skips both
 * chip commands.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.cards.CardEventTracks
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.enums.orUndefined
import br.com.calnolio.payment.domain.event.EventDetectionConfig
import br.com.calnolio.payment.domain.event.EventEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.transaction.SmartCardTransaction
import br.com.calnolio.payment.domain.transaction.Transaction
import br.com.calnolio.payment.domain.transaction.TransactionFinalStatusEnum
import br.com.calnolio.payment.domain.transaction.TransactionStatusEnum
import br.com.calnolio.selvetix.bcap.compiler.generated.DeserializerUtils
import br.com.calnolio.selvetix.bcap.compiler.generated.SerializerUtils
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.checkEventOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.finishChipOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getCardOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getDUKPTOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getTimeStampOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.goOnChipOrThrows
import br.com.calnolio.selvetix.pal.hal.TerminalSettingsConfigs
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.command.detectPresence
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection.detectRemoval
import br.com.calnolio.selvetix.pal.hal.extensions.activeCardInsertedOrSwiped
import br.com.calnolio.selvetix.pal.hal.extensions.activeCheckApplicationSelection
import br.com.calnolio.selvetix.pal.hal.extensions.activeHasFallbackEnabled
import br.com.calnolio.selvetix.pal.hal.extensions.activeInputAmount
import br.com.calnolio.selvetix.pal.hal.extensions.activeInsertCard
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnMagFlow
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnResult
import br.com.calnolio.selvetix.pal.hal.extensions.activePassiveOnlineProc
import br.com.calnolio.selvetix.pal.hal.extensions.activeReTapCard
import br.com.calnolio.selvetix.pal.hal.extensions.extractTags
import br.com.calnolio.selvetix.pal.hal.extensions.getOrFalse
import br.com.calnolio.selvetix.pal.hal.extensions.prefixWithLen

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Holds no mutable state of its own, so each call to invoke works only on the pinpad, the callback
 * and the listener passed in here.
 */
internal class CardProcessorDescriptiveProcess(
    private val controller: CardProcessorController,
    private val coreEmvCallback: PaymentApi.EmvCallback,
    private val removeCardListener: InternalFlow.RemoveCardListener
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        try {
            processCard(scope)

            // Reached only when processCard returns normally, including its early returns for a
            // swipe, an aborted application selection or a denied chip response, so the removal
            // wait follows each of those paths.
            detectRemoval(controller.pinpad, removeCardListener)

        } catch (e: CancellationException) {
            controller.logger.info("coroutineCancelled: CancellationException ", e)
            controller.pinpad.abort()
            StonePedActivity.onClosePed?.invoke()
        } catch (e: PinpadException) {
            // A PinpadException is converted with toPalException so that both failure kinds reach
            // the callback through the same finish path.
            finish(scope, e.toPalException())
        } catch (e: PalException) {
            finish(scope, e)
        }

    }

    /**
     * Closes the PED first, then reports the exception as a Result only while the scope is still
     * active. The removal wait runs inside runCatching, so a failure there does not escape finish.
     */
    private suspend fun finish(scope: CoroutineScope, ex: PalException) {
        // Ensure Stone PED is closed before sending the result to the callback.
        StonePedActivity.onClosePed?.invoke()

        if (!scope.isActive) return

        coreEmvCallback.activeOnResult(ex.toResult())

        runCatching {
            detectRemoval(
                controller.pinpad,
                removeCardListener
            )
        }
    }

    private fun gcrPrompt() = Unit

    private fun gcrRetry() = Unit

    private suspend fun processCard(scope: CoroutineScope) {
        val hasFallback: Boolean = coreEmvCallback.activeHasFallbackEnabled()

        // Obtem tipo transacao
        val tte: TransTypeEnum = coreEmvCallback.getCurrentTransactionType().orUndefined()
        val appType: String = tte.appType
        val amount = coreEmvCallback.activeInputAmount()
        // Holds the default PIN mode. It is replaced below only if the DUKPT query succeeds.
        var pinMode = "30800000000000000000000000000000000"


        // If getDUKPTOrThrows("316") throws, the empty catch keeps the default pinMode and the
        // flow goes on.
        try {
            controller.pinpad.getDUKPTOrThrows("316")
            pinMode = "31600000000000000000000000000000000"
        } catch (e: PinpadException) {

        }

        // When detectPresence() returns true, the insert prompt is skipped and event detection
        // below is bypassed.
        val cardRemoved = controller.pinpad.detectPresence()

        if (!cardRemoved) {
            coreEmvCallback.activeInsertCard()
        }

        // Contactless is offered only when it is not disabled in the terminal settings and
        // fallback is off. Either condition limits detection to magstripe and contact.
        val eventDetectionConfig: Set<EventEnum> = when {
            // If configured, then only contact is enabled.
            controller.terminalSettings.getOrFalse(TerminalSettingsConfigs.isContactlessDisabled) -> {
                setOf(EventEnum.MAGSTRIPE, EventEnum.CONTACT)
            }

            // If contactFallback is enabled then fallback to contact is enabled.
            hasFallback -> {
                setOf(EventEnum.MAGSTRIPE, EventEnum.CONTACT)
            }

            // By default, contactless is enabled.
            else -> {
                setOf(
                    EventEnum.MAGSTRIPE,
                    EventEnum.CONTACT,
                    EventEnum.CONTACTLESS
                )
            }
        }

        // A card found by detectPresence is treated as a contact event without asking the pinpad,
        // so the configured event set is not used on that path.
        val eventDetect = if (cardRemoved) {
            EventEnum.CONTACT.serialize()
        } else {
            controller.pinpad.checkEventOrThrows(
                EventDetectionConfig(eventDetectionConfig).serialize()
            )
        }

        val evtEnum: EventEnum = EventEnum.deserialize(eventDetect)
        // Receives both the parsed event and the raw event string, so the timeout check can
        // examine the full response.
        controller.checkIfContactlessTimeout(evtEnum, eventDetect)

        // Passes true for contact and contactless events and false for a swipe.
        coreEmvCallback.activeCardInsertedOrSwiped(evtEnum != EventEnum.MAGSTRIPE)

        // Swiped card: hand the tracks to the magstripe flow
        if (evtEnum == EventEnum.MAGSTRIPE) {
            val cardEventTracks: CardEventTracks =
                DeserializerUtils.deserializeCardEventTracks(eventDetect) as CardEventTracks
            coreEmvCallback.activeOnMagFlow(cardEventTracks.tracks)
            return
        }

        // The timestamp is read only after a swipe has been ruled out, and it is placed in every
        // Transaction built below.
        val timeStamp: String = controller.pinpad.getTimeStampOrThrows("16")

        // All three conditions must hold. A contactless event, a type without extended AIDs, or a
        // setting that is off or missing each gives a plain, unfiltered transaction.
        val extendedSupported = evtEnum == EventEnum.CONTACT &&
                tte.isExtendedAIDApplied() &&
                controller.terminalSettings.getOrFalse(TerminalSettingsConfigs.isDualGCRForExtendedAidSupported)

        // The filtered form sends TransTypeEnum.FILTERED with an AppTypeFilter built from tte. The
        // plain form sends the transaction's own appType.
        val startTransaction = if (extendedSupported) {
            Transaction(
                datetime = controller.dateFactory(),
                transactionType = TransTypeEnum.FILTERED.appType,
                amount = amount,
                timestamp = timeStamp,
                filter = AppTypeFilter(tte).serialize(),
                filterSize = AppTypeFilter(tte).size
            )
        } else Transaction(
            transactionType = appType,
            amount = amount,
            timestamp = timeStamp
        )

        val rawCardData: String = try {
            controller.pinpad.getCardOrThrows(
                SerializerUtils.serialize(startTransaction),
                "845F345F2A9F34".prefixWithLen()
            )
        } catch (e: PinpadException) {
            when(e.result.resultCode){
                // Result code 70 is retried once with the real appType and an empty filter, but
                // only if a filtered request was sent. Otherwise the original exception
                // propagates.
                70 -> {
                    if (extendedSupported) {
                        controller.pinpad.getCardOrThrows(
                            SerializerUtils.serialize(
                                startTransaction.copy(
                                    transactionType = appType,
                                    filter = "",
                                    filterSize = 0
                                )
                            ),
                            "845F345F2A9F34".prefixWithLen()
                        )
                    }else{
                        throw e
                    }
                }
                // Result code 86 prompts a re-tap and waits controller.cdcvmTime. It then listens
                // for contactless only and repeats getCard with the same startTransaction. The
                // timeout check here gets the original evtEnum together with the new event string.
                86->{
                    scope.launch { gcrPrompt() }
                    coreEmvCallback.activeReTapCard()
                    delay(controller.cdcvmTime)

                    scope.launch { gcrRetry() }
                    val eventDetectRetry = controller.pinpad.checkEventOrThrows(EventDetectionConfig(setOf(EventEnum.CONTACTLESS)).serialize())
                    controller.checkIfContactlessTimeout(evtEnum, eventDetectRetry)
                    controller.pinpad.getCardOrThrows(
                        SerializerUtils.serialize(startTransaction),
                        "845F345F2A9F34".prefixWithLen()
                    )
                }
                else -> throw e
            }

        }

        // The GCR tags are taken from the same raw response that yields the card data.
        val cardData: CardInfo.CardData = DeserializerUtils.deserializeCardData(rawCardData) as CardInfo.CardData
        val gcr = rawCardData.extractTags("GCR")


        // The !! throws if the card data carries no capture mode.
        val captureMode: CardInfo.CaptureModeEnum = cardData.toCardInfo().captureMode!!

        // A MAG capture reported at this stage is rejected with PalException(-2, -210). invoke
        // catches it and reports it through finish.
        if (captureMode == CardInfo.CaptureModeEnum.MAG) {
            throw PalException(-2, -210)
        }

        val cardInfo: CachedTransInfo = controller.preProcessTrans(cardData, gcr)

        val continueFlow: Boolean = coreEmvCallback.activeCheckApplicationSelection(
            selectedAid = cardInfo.aid,
            pan = cardData.pan,
            cardAppLabel = cardData.label
        )

        // Returns without sending any Result. invoke still waits for card removal afterwards.
        if (!continueFlow) {
            // flow aborted
            return
        }


        // PICC_MAG gives no chip response. For every other capture mode the amount is asked for
        // again, and goOnChip runs with pinMode and the tags the callback requires.
        val chipSMTxResponse: String? = when (captureMode) {
            CardInfo.CaptureModeEnum.PICC_MAG -> {
                null
            }
            else -> {
                val amount =
                    coreEmvCallback.activeInputAmount()

                // BYPASS_ALLOWED is stored in the pinpad runtime properties before goOnChip, so
                // that the PIN step can read it.
                controller.pinpad.runtimeProperties["BYPASS_ALLOWED"] =
                    controller.checkIfBypassPIN(captureMode, cardInfo)

                val requiredTags: Array<String> = coreEmvCallback.requiredTags(captureMode)
                val smTx: String = SerializerUtils.serialize(
                    SmartCardTransaction(
                        amount = amount,
                        pinInfo = pinMode
                    )
                )
                // The PED is closed as soon as goOnChip returns, before the response is parsed.
                controller.pinpad.goOnChipOrThrows(
                    smTx,
                    requiredTags.joinToString("").prefixWithLen(),
                    "5F2A9F34".prefixWithLen()
                ).also { StonePedActivity.onClosePed?.invoke() }
            }

        }

        // A DENIED status ends the flow with result code -7 and skips the online step.
        if (TransactionStatusEnum.deserialize(chipSMTxResponse) == TransactionStatusEnum.DENIED) {
            coreEmvCallback.activeOnResult(
                Result.builder()
                    .resultCode(-7).build()
            )
            return
        }

        // Parse the output of the smart card transaction
        val smTxOutput: PinCryptInfo.SmartCardTransactionOutput? = chipSMTxResponse?.let {
            DeserializerUtils.deserializeSmartCardTransactionOutput(chipSMTxResponse) as PinCryptInfo.SmartCardTransactionOutput
        }

        // When there is no chip response, as with PICC_MAG, the fallback from ctlsMagstripe() is
        // used instead.
        val pinCryptInfo: PinCryptInfo = smTxOutput?.toPinCryptInfo() ?: PinCryptInfo.ctlsMagstripe()

        // goc stays null for PICC_MAG, so the online step receives no chip TLV list.
        val goc = chipSMTxResponse?.let { it.extractTags("GOC") }

        pinCryptInfo.captureMode = captureMode

        // Get online result
        val passiveOnlineResult: PaymentOnlineResult = coreEmvCallback.activePassiveOnlineProc(
            chipTlvList = goc,
            transInfo = cardInfo,
            pinCryptInfo = pinCryptInfo
        ) ?: throw PalException(-2, -209)

        // A contactless card whose online result code is "1023" fails with category -38 and result
        // -3, and finishChip is not called.
        if(evtEnum == EventEnum.CONTACTLESS && passiveOnlineResult.resultCode == "1023"){
            throw PalException(
                    Result.builder()
                            .categoryCode(-38)
                            .resultCode(-3).build()
            )
        }

        // Capture mode is derived again from cardData with the same PICC_MAG test as the chip
        // step, so finishChip runs only when goOnChip also ran.
        val finishChip = if(cardData.toCardInfo().captureMode != CardInfo.CaptureModeEnum.PICC_MAG) {
            controller.pinpad.finishChipOrThrows(
                SerializerUtils.serialize(passiveOnlineResult),
                "000"
            )
        } else null

        // finalStatus is null when finishChip was skipped. toResultCode then has only the online
        // result and its code to work from.
        val finalStatus =
            finishChip?.let { TransactionFinalStatusEnum.deserialize(it) }

        val resultCode: Int = TransactionFinalStatusEnum.toResultCode(
            finalStatus,
            passiveOnlineResult.onlineResult,
            passiveOnlineResult.resultCode
        )

        // The online result code is passed as the message only when the online step FAILED. In
        // every other case the message is null.
        val message : String? = if(passiveOnlineResult.onlineResult == PaymentOnlineResult.OnlineResultEnum.FAILED){
            passiveOnlineResult.resultCode
        }else{
            null
        }

        // This is the single success-path report. Each earlier exit either returns with no report
        // or sends its own Result.
        coreEmvCallback.activeOnResult(
            Result.builder()
                .resultCode(resultCode)
                .message(message)
                .build()
        )

    }


}
