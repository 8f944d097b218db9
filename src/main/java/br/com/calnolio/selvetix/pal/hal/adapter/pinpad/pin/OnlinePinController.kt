/*
 * Runs online PIN entry on the pinpad. Each entry point first registers event handlers with
 * callbacksWrapper, then calls inputPIN. inputPIN builds the PIN command string, sends it to the
 * pinpad and deserializes the reply. The handlers answer pinpad events: an abort stops the wait, a
 * PIN-type request may open StonePedActivity, and key presses go to the activity and to
 * PinKeyEvent. Handlers are registered before inputPIN runs, so events raised during entry reach
 * them.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import br.com.calnolio.payment.domain.cards.CardEventTracks
import br.com.calnolio.payment.domain.cards.CardProcessTracks
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.selvetix.bcap.compiler.generated.DeserializerUtils
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.getDUKPTOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getPINOrThrows
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.callbacks
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor.StonePedActivity
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

class OnlinePinController(
    val androidContext: Context,
    private val pinpad: Pinpad,
    val callbacksWrapper: PinpadCallbacksWrapper,
    val beep: MediaPlayer,
    private val terminalSettings: TerminalSettingsManager? = null,
    public val hasPedKeyboard: Boolean = false,
) {

    fun deferredPINInputAsync(
        pan: String,
        coreEmvCallback: PaymentApi.EmvCallback,
        context: CoroutineContext = Dispatchers.Default,
        scope: CoroutineScope = CoroutineScope(context)
    ): Deferred<PinCryptInfo> {


        // The cast throws ClassCastException if the callback is not an EmvPinCallback, and this
        // happens before any handler is registered.
        val pinKeyEvent = PinKeyEvent(coreEmvCallback as PaymentApi.EmvPinCallback, beep)

        // Declared before the handlers so the abort lambda can capture it; an abort that arrives
        // before async assigns it does nothing.
        var deferredPin: Deferred<PinCryptInfo>? = null

        callbacksWrapper.wrap(callbacks(
            { deferredPin?.cancel() },
            { type, _ ->
                // Only PIN type 15 is handled; any other type answers with error 18
                if (type == 15) {
                    // The activity opens only on terminals with a PED keyboard, but the request
                    // still returns 0 either way.
                    if (hasPedKeyboard)
                        androidContext.startActivity(Intent(androidContext, StonePedActivity::class.java))

                    0
                } else {
                    18
                }
            },
            { _, _, _, _ -> 0 },
            { _, charsToPrint, keyCode: Int ->
                StonePedActivity.onShowPinEntry?.invoke(keyCode)

                // Every key code is forwarded to PinKeyEvent, which holds the beep player, after
                // the activity has been notified.
                pinKeyEvent.pinKeyListener(keyCode)
                0
            },

            ))

        // async starts at once in the given scope. With the default arguments, that scope is built
        // only from context, so the caller must cancel or await the returned Deferred.
        deferredPin = scope.async {
            inputPIN(pan)
        }


        return deferredPin

    }

    /**
     * The abort handler interrupts the thread blocked in runBlocking, which then throws
     * InterruptedException.
     */
    @Throws(InterruptedException::class)
    fun blockingPINInput(
        pan: String,
        coreEmvCallback: PaymentApi.EmvCallback
    ): PinCryptInfo {
        // runBlocking blocks the calling thread until inputPIN returns or fails.
        return runBlocking {
            val pinKeyboardEvent = PinKeyEvent(
                coreEmvCallback as PaymentApi.EmvPinCallback,
                beep
            )

            // The thread is captured here, inside runBlocking, so the abort handler interrupts the
            // blocked caller rather than whatever thread raises the event.
            val currentThread = Thread.currentThread()
            callbacksWrapper.wrap(
                callbacks(
                    { currentThread.interrupt() },
                    { type, _ ->
                        // Only PIN type 15 is handled; any other type answers with error 18
                        if (type == 15) {
                            if (hasPedKeyboard)
                                androidContext.startActivity(Intent(androidContext, StonePedActivity::class.java))

                            0
                        } else {
                            18
                        }

                    },
                    { _, _, _, _ -> 0 },
                    { _, charsToPrint, keyCode ->
                        StonePedActivity.onShowPinEntry?.invoke(keyCode)

                        pinKeyboardEvent.pinKeyListener(keyCode)

                        0
                    },

                ))

            inputPIN(pan)
        }
    }

    internal suspend fun inputPIN(pan: String): PinCryptInfo {
        // PAN length is clamped to 13..19. A 16-digit PAN gives 16, 20 characters give 19, and 10
        // give 13. It is sent as two digits.
        val intLen =
            if (pan.length >= 13) minOf(pan.length, 19) else 13

        // One trailing F is dropped, then the PAN is padded to 19 characters. For example, 17
        // characters ending in F become 16 digits and 3 spaces.
        val panTemplate = pan.removeSuffix("F").padEnd(19, ' ')

        var pinBlock = "30800000000000000000000000000000000"

        try {
            // Serves only as an existence check for key 316; the returned key is discarded.
            pinpad.getDUKPTOrThrows("316")
            pinBlock = "31600000000000000000000000000000000"
        } catch (exception: PinpadException) {
            // No DUKPT key at index 316: keep the default PIN block
        }

        val pin = try {
            val input =
                pinBlock + "${intLen.toString().padStart(2, '0')}" + "$panTemplate" + "10412DIGITE SEU SENHA:               "
            // onClosePed runs on both success and failure, so the PED screen is closed whichever
            // way entry ends.
            pinpad.getPINOrThrows(input).also {
                StonePedActivity.onClosePed?.invoke()
            }

        } catch (exception: PinpadException) {
            StonePedActivity.onClosePed?.invoke()
            // Pinpad errors are rethrown in their PAL form; the Deferred or blocking caller
            // receives that exception.
            throw exception.toPalException()
        }

        // Chooses a deserializer for the reply string by matching the class PinCryptInfo::class; a
        // class with no listed deserializer throws IllegalArgumentException.
        return when (PinCryptInfo::class) {
            CardInfo.CardData::class -> DeserializerUtils.deserializeCardData(pin) as PinCryptInfo
            PinCryptInfo.SmartCardTransactionOutput::class -> DeserializerUtils.deserializeSmartCardTransactionOutput(
                pin
            ) as PinCryptInfo
            PinCryptInfo::class -> DeserializerUtils.deserializePinCryptInfo(pin) as PinCryptInfo
            CardEventTracks::class -> DeserializerUtils.deserializeCardEventTracks(pin) as PinCryptInfo
            CardProcessTracks::class -> DeserializerUtils.deserializeCardProcessTracks(pin) as PinCryptInfo
            else -> throw IllegalArgumentException()
        }
    }
}
