/*
 * Runs card detection and card removal on the pinpad inside coroutines and reports each outcome
 * through listener callbacks. Both entry points first register a cancel callback with the
 * callbacks wrapper and then launch a job that makes the blocking pinpad calls. Each job catches
 * pinpad and domain exceptions and turns them into listener errors. Detection waits for a
 * magstripe or contact event: a swipe yields deserialized tracks, and a chip insert can be checked
 * through a direct power-up, select and power-down exchange. The Job returned to the caller is the
 * same one the wrapped cancel callback cancels.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection

import br.com.calnolio.payment.domain.cards.CardEventTracks
import br.com.calnolio.payment.domain.cards.CardProcessTracks
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.event.EventDetectionConfig
import br.com.calnolio.payment.domain.event.EventEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.DetectCardListener
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener
import br.com.calnolio.payment.domain.utils.Utils
import br.com.calnolio.selvetix.bcap.compiler.generated.DeserializerUtils
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.checkEventOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.chipDirectOrThrows
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.callbacks
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import br.com.calnolio.selvetix.pal.hal.extensions.activeNoCardInserted
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnError
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnIccInserted
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnMagSwiped

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds no state between calls apart from the pinpad and the wrapper, so each detectCard or
 * removeCard call replaces the callbacks registered by the previous one.
 */
class CardDetectionController(
    private val pinpad: Pinpad,
    private val callbacksWrapper: PinpadCallbacksWrapper,
) {

    val logger: Logger = LoggerFactory.getLogger(CardDetectionController::class.java)

    /**
     * Returns at once with the launched Job; outcomes reach detectCardListener only from inside
     * the coroutine, and a null listener makes every outcome silent.
     */
    fun detectCard(
        detectCardListener: DetectCardListener?,
        validateCard: Boolean,
        context: CoroutineContext = Dispatchers.Default,
        scope: CoroutineScope = CoroutineScope(context),
    ): Job {
        // Declared before launch so the cancel lambda can capture it; a cancel arriving before the
        // assignment finds null and only notifies the listener.
        var coroutineJob: Job? = null

        // Pads to three digits, giving "019", which is placed between chpCommand and chpAPDU in
        // the command package.
        val chpCmdByteLen = "19".padStart(3, '0')
        val chpPowerUp = "01000"
        val chpBaseResponse = "000"
        val chpCommand = "02"
        val chpAPDU = "00A404000E"
        val chpSelect = "315041592E5359532E4444463031"
        val chpPowerDown = "00000"

        callbacksWrapper.wrap(
            callbacks(
                cancel = {
                    detectCardListener?.onCancelledDetection()
                    coroutineJob?.cancel()
                },
                onDisplay = { _, _, _, _ -> }
            )
        )

        coroutineJob = scope.launch(context) {
            try {
                // Only magstripe and contact events are requested, so any other deserialized event
                // ends in the else branch below.
                val detectionType = EventDetectionConfig(
                    setOf(EventEnum.MAGSTRIPE, EventEnum.CONTACT)
                ).serialize()

                // Blocks until the pinpad reports an event; the same raw string is parsed both for
                // the event type and for the track data.
                val checkEvent = pinpad.checkEventOrThrows(detectionType)
                when (val eventEnum = EventEnum.deserialize(checkEvent)) {
                    EventEnum.MAGSTRIPE -> {
                        val trackClass: KClass<*> = CardEventTracks::class
                        // trackClass is fixed to CardEventTracks::class, so the CardEventTracks
                        // branch is the one taken; every branch casts its result to
                        // CardEventTracks.
                        val tracks = when (trackClass) {
                            CardInfo.CardData::class ->
                                DeserializerUtils.deserializeCardData(checkEvent) as CardEventTracks
                            PinCryptInfo.SmartCardTransactionOutput::class ->
                                DeserializerUtils.deserializeSmartCardTransactionOutput(checkEvent) as CardEventTracks
                            PinCryptInfo::class ->
                                DeserializerUtils.deserializePinCryptInfo(checkEvent) as CardEventTracks
                            CardEventTracks::class ->
                                DeserializerUtils.deserializeCardEventTracks(checkEvent) as CardEventTracks
                            CardProcessTracks::class ->
                                DeserializerUtils.deserializeCardProcessTracks(checkEvent) as CardEventTracks
                            else -> throw IllegalArgumentException()
                        }
                        // With validateCard false, the raw tracks go to the listener without
                        // parsing or checks.
                        val tracksAnalysed =
                            if (validateCard) Utils.parseAndValidateTracks(tracks.tracks) else tracks.tracks

                        detectCardListener?.activeOnMagSwiped(tracksAnalysed)
                    }
                    EventEnum.CONTACT -> {
                        // Validation applies only to chip cards; without it the listener hears
                        // about the insert without any chip command being sent.
                        if (validateCard) {
                            val validationError = PalException(
                                -4,
                                -40,
                                CardInfo.CaptureModeEnum.ICC.name
                            )

                            // Powers the chip up, selects the payment system environment and powers it down
                            val chpCmdPkg = "${chpCommand}${chpCmdByteLen}${chpAPDU}${chpSelect}"
                            // A power-up or select response beginning with chpBaseResponse rejects
                            // the card, while the power-down response must begin with it; each
                            // rejection throws the same ICC validation error.
                            val pResponsePowerUp = pinpad.chipDirectOrThrows(chpPowerUp)
                            if (pResponsePowerUp.startsWith(chpBaseResponse)) throw validationError

                            val pResponseCmd = pinpad.chipDirectOrThrows(chpCmdPkg)
                            if (pResponseCmd.startsWith(chpBaseResponse)) throw validationError

                            val pResponsePowerDown = pinpad.chipDirectOrThrows(chpPowerDown)
                            if (!pResponsePowerDown.startsWith(chpBaseResponse)) throw validationError
                        }

                        detectCardListener?.activeOnIccInserted()
                    }
                    else -> {
                        // Caught by the PalException handler below and reported through
                        // activeOnError.
                        throw PalException(
                            -99,
                            -98,
                            "Invalid checkEvent event, shouldn't happen now $eventEnum"
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation also aborts the pending pinpad operation, so the device stops
                // waiting for a card.
                logger.info("coroutineCancelled: CancellationException ", e)
                pinpad.abort()
            } catch (e: PinpadException) {
                // Result code 13 is only logged and never reaches the listener; any other pinpad
                // failure is converted with toPalException and reported.
                if (e.result.resultCode == 13) {
                    logger.debug("Cancel with ex {}", e)
                } else {
                    detectCardListener?.activeOnError(toPalException(e))
                }
            } catch (e: PalException) {
                detectCardListener?.activeOnError(e)
            }
        }

        return coroutineJob
    }

    /**
     * Uses the same callback-wrapping and launch pattern as detectCard, but its cancel callback
     * notifies no listener and a cancelled job does not call pinpad.abort().
     */
    fun removeCard(
        removeCardListener: RemoveCardListener,
        context: CoroutineContext = Dispatchers.Default,
        scope: CoroutineScope = CoroutineScope(context),
    ): Job {
        var coroutineJob: Job? = null

        callbacksWrapper.wrap(
            callbacks(
                cancel = {
                    coroutineJob?.cancel()
                },
            )
        )

        coroutineJob = scope.launch(context) {
            try {
                // The listener must also implement InternalFlow.RemoveCardListener; otherwise the
                // cast throws ClassCastException, which none of the handlers below catch.
                val internalListener = removeCardListener as InternalFlow.RemoveCardListener

                // detectRemoval reports through internalListener and returns false when there was
                // no card to remove.
                val detected = detectRemoval(pinpad, internalListener)

                if (!detected) {
                    removeCardListener.activeNoCardInserted()
                }
            } catch (e: PinpadException) {
                // As in detectCard, result code 13 is logged without a callback.
                if (e.result.resultCode == 13) {
                    logger.debug("Cancel with ex {}", e)
                } else {
                    removeCardListener.activeOnError(toPalException(e))
                }
            } catch (e: CancellationException) {
                logger.info("coroutineCancelled: CancellationException ", e)
            } catch (e: PalException) {
                removeCardListener.activeOnError(e)
            }
        }

        // Cancelling this Job has the same effect as the wrapped cancel callback.
        return coroutineJob
    }
}
