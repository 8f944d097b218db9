/*
 * Wraps EmvCallback methods for coroutine-based EMV flow code in two styles. The active variants
 * run a callback inside coroutineScope, so the caller suspends until the callback returns and a
 * cancelled coroutine never starts a callback or gets its result back. The scoped variants launch
 * the callback in a scope the caller supplies and return at once with the launched Job.
 * scopedAppSel also hands the selection result, or any Exception, to the caller's lambdas rather
 * than returning it.
 */
package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.analytics.AnalyticsTimesEvent
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

// The active* variants check for cancellation both before and after invoking the callback.

suspend fun PaymentApi.EmvCallback.activeHasFallbackDisabledInt(): Int = coroutineScope {
    ensureActive()
    // Inverts the flag into an Int: fallback enabled gives 0 and fallback disabled gives 1.
    val result = if (!hasFallbackEnabled()) 1 else 0
    // If the coroutine was cancelled while the callback ran, ensureActive throws
    // CancellationException and the computed result is dropped rather than returned.
    ensureActive()
    result
}

suspend fun PaymentApi.EmvCallback.activeHasFallbackEnabled(): Boolean = coroutineScope {
    ensureActive()
    // Same as the Int variant but keeps the Boolean as it is, so true here means fallback is
    // enabled.
    val result = hasFallbackEnabled()
    ensureActive()
    result
}

suspend fun PaymentApi.EmvCallback.activeCheckApplicationSelection(
    selectedAid: String,
    pan: String,
    cardAppLabel: String
): Boolean = coroutineScope {
    ensureActive()
    val result = checkApplicationSelection(selectedAid, pan, cardAppLabel)
    ensureActive()
    result
}

suspend fun PaymentApi.EmvCallback.activeAppSel(candidateAppInfos: Array<CandidateAppInfo>): Int =
    coroutineScope {
        ensureActive()
        // The Int from appSel is passed back unchanged; its meaning is left to the callback
        // implementation.
        val result = appSel(candidateAppInfos)
        ensureActive()
        result
    }

suspend fun PaymentApi.EmvCallback.activeInputAmount(): Int = coroutineScope {
    ensureActive()
    val result = inputAmount()
    ensureActive()
    result
}

suspend fun PaymentApi.EmvCallback.activeInsertCard() = coroutineScope {
    ensureActive()
    // Without a return value, the checks only decide whether the callback starts and whether the
    // caller continues after it.
    insertCard()
    ensureActive()
}

suspend fun PaymentApi.EmvCallback.activeReTapCard() = coroutineScope {
    ensureActive()
    reTapCard()
    ensureActive()
}

suspend fun PaymentApi.EmvCallback.activeCardInsertedOrSwiped(isIccCard: Boolean) =
    coroutineScope {
        ensureActive()
        cardInsertedOrSwiped(isIccCard)
        ensureActive()
    }

suspend fun PaymentApi.EmvCallback.activeInsertPassword(isPinOffline: Boolean, remainingPinTries: Int) =
    coroutineScope {
        ensureActive()
        insertPassword(isPinOffline, remainingPinTries)
        ensureActive()
    }

suspend fun PaymentApi.EmvCallback.activeOnMagFlow(tracks: Array<String>) =
    coroutineScope {
        ensureActive()
        // The second argument to onMagFlow is always true here, so callers of this wrapper cannot
        // choose it.
        onMagFlow(tracks, true)
        ensureActive()
    }

suspend fun PaymentApi.EmvCallback.activeOnMagReadCardInfo(
    tracks: Array<String>,
    readCardInfoListener: ReadCardInfoListener
) = coroutineScope {
    ensureActive()
    onMagReadCardInfo(tracks, readCardInfoListener)
    ensureActive()
}

suspend fun PaymentApi.EmvCallback.activeOnlineProc(pinCryptInfo: PinCryptInfo): PaymentOnlineResult? =
    coroutineScope {
        ensureActive()
        // onlineProc may return null, and that null is passed through to the caller once the
        // second cancellation check passes.
        val result = onlineProc(pinCryptInfo)
        ensureActive()
        result
    }

suspend fun PaymentApi.EmvCallback.activePassiveOnlineProc(
    chipTlvList: String?,
    transInfo: CachedTransInfo,
    pinCryptInfo: PinCryptInfo
): PaymentOnlineResult? = coroutineScope {
    ensureActive()
    // chipTlvList may be null and is forwarded unchanged along with the cached transaction info.
    val result = passiveOnlineProc(chipTlvList, transInfo, pinCryptInfo)
    ensureActive()
    result
}

suspend fun PaymentApi.EmvCallback.activeOnResult(paymentResult: Result) = coroutineScope {
    ensureActive()
    onResult(paymentResult)
    ensureActive()
}

suspend fun PaymentApi.EmvCallback.activeShowDefaultPinLayout(
    pinLayoutConfig: PinLayoutConfig,
    handleFullscreen: Boolean
) = coroutineScope {
    ensureActive()
    showDefaultPinLayout(pinLayoutConfig, handleFullscreen)
    ensureActive()
}

suspend fun PaymentApi.EmvCallback.activeShowPinContainer() =
    coroutineScope {
        ensureActive()
        showPinContainer()
        ensureActive()
    }

suspend fun PaymentApi.EmvCallback.activeErasePinData() = coroutineScope {
    ensureActive()
    erasePinData()
    ensureActive()
}

suspend fun PaymentApi.EmvCallback.activeRemovePinData() = coroutineScope {
    ensureActive()
    removePinData()
    ensureActive()
}

suspend fun PaymentApi.EmvCallback.activeIncrementPinData() = coroutineScope {
    ensureActive()
    incrementPinData()
    ensureActive()
}

suspend fun PaymentApi.EmvCallback.activeOnTimeEvent(
    event: String,
    type: AnalyticsTimesEvent.Type,
    time: Long
) = coroutineScope {
    ensureActive()
    onTimeEvent(event, type, time)
    ensureActive()
}

/**
 * Unlike the active variants, this does not suspend the caller. The callback runs in the given
 * scope, and the returned Job is how the caller can wait for it or cancel it.
 */
fun PaymentApi.EmvCallback.scopedInsertCard(scope: CoroutineScope) = scope.launch { insertCard() }

fun PaymentApi.EmvCallback.scopedReTapCard(scope: CoroutineScope) = scope.launch { reTapCard() }

fun PaymentApi.EmvCallback.scopedCardInsertedOrSwiped(isIccCard: Boolean, scope: CoroutineScope) =
    scope.launch {
        // Makes no ensureActive calls of its own; cancellation depends on the scope and the
        // launched coroutine.
        cardInsertedOrSwiped(isIccCard)
    }

fun PaymentApi.EmvCallback.scopedInsertPassword(
    isPinOffline: Boolean,
    remainingPinTries: Int,
    scope: CoroutineScope
): Job = scope.launch {
    // The explicit Job return type matches what scope.launch produces.
    insertPassword(isPinOffline, remainingPinTries)
}

fun PaymentApi.EmvCallback.scopedAppSel(
    candidateAppInfos: Array<CandidateAppInfo>,
    onAppSel: (Int) -> Unit,
    onAppSelError: (Exception) -> Unit,
    scope: CoroutineScope
): Job = scope.launch {
    // onAppSel is also inside the try, so an Exception thrown by the success handler itself is
    // passed to onAppSelError as well.
    try {
        onAppSel(appSel(candidateAppInfos))
    } catch (ex: Exception) {
        // The error is handed to the caller's lambda instead of being rethrown, so the launched
        // coroutine ends normally and the scope is not failed by it.
        onAppSelError(ex)
    }
}
