/*
 * Runs one card transaction on the pinpad from card read to final result, reporting each outcome
 * through the EMV callback. run calls processCard and then waits for card removal. Failures are
 * turned into a result before that wait, and cancellation instead aborts the pinpad. processCard
 * works in a fixed order: timestamp, PIN mode, card read, then either the magstripe hand-off or
 * app selection, the chip step, online processing, the chip finish and the final result. The
 * controller supplies the pinpad, settings, logger and pre-processing, and both objects pass the
 * same pinpad through every step.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.cards.CardProcessTracks
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.enums.orUndefined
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
import br.com.calnolio.selvetix.hal.api.bc.ext.finishChipOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getCardOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getDUKPTOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getTimeStampOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.goOnChipOrThrows
import br.com.calnolio.selvetix.pal.hal.TerminalSettingsConfigs
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection.detectRemoval
import br.com.calnolio.selvetix.pal.hal.extensions.activeCardInsertedOrSwiped
import br.com.calnolio.selvetix.pal.hal.extensions.activeCheckApplicationSelection
import br.com.calnolio.selvetix.pal.hal.extensions.activeHasFallbackDisabledInt
import br.com.calnolio.selvetix.pal.hal.extensions.activeInputAmount
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnMagFlow
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnResult
import br.com.calnolio.selvetix.pal.hal.extensions.activePassiveOnlineProc
import br.com.calnolio.selvetix.pal.hal.extensions.activeReTapCard
import br.com.calnolio.selvetix.pal.hal.extensions.getOrFalse
import br.com.calnolio.selvetix.pal.hal.extensions.extractTags
import br.com.calnolio.selvetix.pal.hal.extensions.prefixWithLen

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Holds no state of its own beyond the injected controller, callback and removal listener, so each
 * run call starts a fresh transaction.
 */
internal class CardProcessorEventProcess(
    internal val controller: CardProcessorController,
    private val coreEmvCallback: PaymentApi.EmvCallback,
    private val removeCardListener: InternalFlow.RemoveCardListener
) {

    /**
     * On normal return, including the early returns inside processCard, removal is always awaited.
     * Cancellation aborts the pinpad and closes the PED screen without reporting a result or
     * waiting for removal.
     */
    suspend fun run(scope: CoroutineScope) {
        try {
            processCard(scope = scope)
            detectRemoval(pinpad = controller.pinpad, listener = removeCardListener)
        } catch (ex: CancellationException) {
            controller.logger.info("coroutineCancelled: CancellationException ", ex)
            controller.pinpad.abort()
            StonePedActivity.onClosePed?.invoke()
        } catch (ex: PinpadException) {
            // PinpadException is converted so both failure branches share reportFailure.
            // runCatching swallows any error raised while waiting for removal after the failure
            // has been reported.
            if (reportFailure(scope, ex.toPalException())) {
                runCatching {
                    detectRemoval(
                        pinpad = controller.pinpad,
                        listener = removeCardListener
                    )
                }
            }
        } catch (ex: PalException) {
            if (reportFailure(scope, ex)) {
                runCatching {
                    detectRemoval(
                        pinpad = controller.pinpad,
                        listener = removeCardListener
                    )
                }
            }
        }
    }

    /**
     * The PED screen is closed even when the scope is no longer active. Returning false in that
     * case makes run skip both the result and the removal wait.
     */
    private suspend fun reportFailure(scope: CoroutineScope, ex: PalException): Boolean {
        StonePedActivity.onClosePed?.invoke()
        if (!scope.isActive) return false
        coreEmvCallback.activeOnResult(ex.toResult())
        return true
    }

    private suspend fun processCard(scope: CoroutineScope) {
        val pinpad = controller.pinpad
        val ts = pinpad.getTimeStampOrThrows("16")
        // getOrFalse treats a missing isContactlessDisabled setting as false. Only when that
        // setting is true is 0 sent without asking the callback.
        val disableContactlessFallback = if (!controller.terminalSettings.getOrFalse(TerminalSettingsConfigs.isContactlessDisabled)) {
            coreEmvCallback.activeHasFallbackDisabledInt()
        } else 0

        // The DUKPT read serves only as a probe and its value is discarded. Success picks the
        // first PIN-mode string, and any PinpadException picks the second.
        val pinMode = try {
            pinpad.getDUKPTOrThrows("316")
            "31600000000000000000000000000000000"
        } catch (e: PinpadException) {
            "30800000000000000000000000000000000"
        }

        // orUndefined supplies a fallback type when the callback has no current transaction type.
        val cardAppType = coreEmvCallback.getCurrentTransactionType().orUndefined().appType

        val blobCard = SerializerUtils.serialize(
            Transaction(
                transactionType = cardAppType,
                amount = coreEmvCallback.activeInputAmount(),
                timestamp = ts,
                contactlessEnabled = disableContactlessFallback
            )
        )

        // Only result code 86 is retried; any other code is rethrown to run. The retry is a single
        // attempt, and a second failure also propagates to run.
        val cardInfoDataPBM: String = try {
            pinpad.getCardOrThrows(blobCard, "845F345F2A9F34".prefixWithLen())
        } catch (e: PinpadException) {
            if (e.result.resultCode != 86) {
                throw e
            }

            // result code 86: ask for the card again and retry the read once
            scope.launch {
                gcrPrompt()
            }

            coreEmvCallback.activeReTapCard()
            // The launched jobs run alongside this coroutine, so the re-tap prompt and the
            // cdcvmTime wait both happen before the second read.
            delay(controller.cdcvmTime)

            scope.launch {
                gcrRetry()
            }

            pinpad.getCardOrThrows(blobCard, "845F345F2A9F34".prefixWithLen())
        }

        // The one response string is parsed three ways: as card data, as tags under the GCR key
        // and, on the magstripe path, as tracks.
        val cardData = DeserializerUtils.deserializeCardData(cardInfoDataPBM) as CardInfo.CardData
        val cardInfoTags = cardInfoDataPBM.extractTags("GCR")
        val cardInfo = cardData.toCardInfo()

        // On a magstripe swipe the tracks go to the callback and no result is reported here; run
        // still waits for removal afterwards.
        if (cardInfo.captureMode === CardInfo.CaptureModeEnum.MAG) {
            coreEmvCallback.activeCardInsertedOrSwiped(false)

            val flowMagTracks = DeserializerUtils.deserializeCardProcessTracks(cardInfoDataPBM) as CardProcessTracks
            coreEmvCallback.activeOnMagFlow(flowMagTracks.tracks)
            return
        }

        // The returned IIN info feeds application selection, the PIN bypass check and online
        // processing.
        val iinInfo = controller.preProcessTrans(cardData, cardInfoTags)

        // A rejected selection ends the flow without a result, and run then waits for removal.
        if (!coreEmvCallback.activeCheckApplicationSelection(iinInfo.aid, cardData.pan, cardData.label)) {
            return
        }

        // PICC_MAG skips the chip step entirely, leaving the blob null. The later steps treat that
        // null as the contactless magstripe case.
        val blobCardSmartTx: String? = when (cardInfo.captureMode) {
            CardInfo.CaptureModeEnum.PICC_MAG -> null
            else -> {
                val cardAmount = coreEmvCallback.activeInputAmount()

                // The bypass flag is written into the pinpad's runtime properties before the
                // go-on-chip call.
                controller.pinpad.runtimeProperties["BYPASS_ALLOWED"] =
                    controller.checkIfBypassPIN(
                        cardInfo.captureMode,
                        iinInfo
                    )

                val requiredTags = coreEmvCallback.requiredTags(cardInfo.captureMode!!).joinToString("")
                val txDataSer = SerializerUtils.serialize(
                    SmartCardTransaction(
                        amount = cardAmount,
                        pinInfo = pinMode
                    )
                )

                val out = pinpad.goOnChipOrThrows(
                    txDataSer,
                    requiredTags.prefixWithLen(),
                    "5F2A9F34".prefixWithLen()
                )

                // The PED screen is closed once the chip step returns, before the online phase
                // starts.
                StonePedActivity.onClosePed?.invoke()
                out
            }
        }

        // A DENIED status reports result code -7 and stops before any online processing.
        if (TransactionStatusEnum.deserialize(blobCardSmartTx) == TransactionStatusEnum.DENIED) {
            coreEmvCallback.activeOnResult(
                Result.builder()
                    .resultCode(-7)
                    .build()
            )
            return
        }

        // Falls back to ctlsMagstripe both when there is no chip blob and when toPinCryptInfo
        // returns null.
        val smartTxOut = when {
            blobCardSmartTx != null -> (DeserializerUtils.deserializeSmartCardTransactionOutput(blobCardSmartTx) as PinCryptInfo.SmartCardTransactionOutput).toPinCryptInfo() ?: PinCryptInfo.ctlsMagstripe()

            else -> PinCryptInfo.ctlsMagstripe()
        }

        val blobGoChipTags = blobCardSmartTx?.extractTags("GOC")

        // The capture mode is copied onto the crypto info before it goes to online processing.
        smartTxOut.captureMode = cardInfo.captureMode

        // A null online response becomes PalException(-2, -209), which run reports through
        // reportFailure.
        val online = coreEmvCallback.activePassiveOnlineProc(
            blobGoChipTags,
            iinInfo,
            smartTxOut
        ) ?: throw PalException(-2, -209)

        // For example, a PICC or MAG capture with online result code "1023" throws here, while an
        // ICC capture with the same code goes on to finish the chip.
        if (cardInfo.captureMode !== CardInfo.CaptureModeEnum.ICC && online.resultCode == "1023") {
            throw PalException(
                Result.builder()
                    .categoryCode(-38)
                    .resultCode(-3)
                    .build()
            )
        }
        // PICC_MAG never finishes the chip, so toResultCode receives a null final status for it.
        val blobFinishChip =
            if (cardInfo.captureMode === CardInfo.CaptureModeEnum.PICC_MAG) null
            else pinpad.finishChipOrThrows(SerializerUtils.serialize(online), "000")

        val recCode = TransactionFinalStatusEnum.toResultCode(
            blobFinishChip?.let { TransactionFinalStatusEnum.deserialize(it) },
            online.onlineResult,
            online.resultCode
        )

        // A message is attached only when the online result is FAILED, and it carries the online
        // result code.
        val resultMsg = when (online.onlineResult === PaymentOnlineResult.OnlineResultEnum.FAILED) {
            true -> online.resultCode
            else -> null
        }

        // On the success path this is the only result reported. run then waits for removal.
        coreEmvCallback.activeOnResult(
            Result.builder()
                .resultCode(recCode)
                .message(resultMsg)
                .build()
        )
    }

    private fun gcrPrompt() {
    }

    private fun gcrRetry() {
    }
}
