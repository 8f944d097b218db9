/*
 * Watches for removal of an inserted card by polling paymentApi.isCardInserted every 700 ms on one
 * background thread, while a listener is registered. api() must be called first, because
 * detectCardRemoval, handle and removeCard dereference paymentApi. Detection is armed with
 * canRemove false; handle and removeCard then set it true and prompt the listener with
 * onRemoveCard. A removal seen before that is reported to the EMV adapter as result -4 with the
 * current error category. A removal seen after it goes to onCardRemoved once, clears the listener
 * and so ends polling. In both cases paymentApi.stopProcess follows.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.handlers;

import br.com.calnolio.payment.domain.FeatureToggle;
import br.com.calnolio.payment.domain.datamodel.Result;
import br.com.calnolio.payment.domain.interfaces.InternalFlow;
import br.com.calnolio.payment.domain.interfaces.PaymentApi;
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardRemovalHandler {

    /**
     * Polling period, and so also the longest delay between the card leaving and the removal being
     * noticed.
     */
    public static final int REMOVED_CARD_TIME_INTERVAL_MS = 700;
    private static Logger logger = LoggerFactory.getLogger("CardRemovalHandler");

    private PaymentApi paymentApi;
    /**
     * Volatile because the worker's loop reads it; setting it to null through clear() or
     * safeOnCardRemoved stops polling at the next check.
     */
    private volatile InternalFlow.RemoveCardListener callbacks = null;
    /**
     * Category sent with result -4. Each detectCardRemoval resets it to -44, and needReversal
     * switches it to -47.
     */
    private int error;
    private Thread detectRemovalThread = null;
    private boolean canRemove = false;
    private PaymentApi.EmvCallback adapter;
    /**
     * Volatile guard shared with the worker: false while a polling task is queued or running, so
     * only one runs at a time.
     */
    private volatile boolean isFree = true;
    private final ThreadPoolExecutor executor;


    public CardRemovalHandler(PaymentApi.EmvCallback adapter) {
        this.adapter = adapter;
        // A single worker thread means at most one polling loop runs; isFree keeps a second task
        // from even being queued.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    }

    public synchronized void detectCardRemoval(InternalFlow.RemoveCardListener removeCardListener) {
        logger.trace("detectCardRemoval(removeCardListener = {})", removeCardListener);
        callback(removeCardListener);
        // Resetting these on every call means a removal found before handle or removeCard grants
        // permission is treated as premature and reported with -44, or with -47 if needReversal
        // was called after this point.
        canRemove = false;
        error = -44;
        if (isFree) {
            logger.debug("card removal detection is free");
            // With no card present nothing is started, but the listener registered above stays in
            // place.
            if (paymentApi.isCardInserted()) {
                logger.debug("card removal may start");
                // Cleared before the task is submitted, so a second call made while the task waits
                // in the queue is already turned away.
                isFree = false;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        logger.debug("detecting card removal");
                        // Kept so that stopDetectCardRemoval can interrupt the sleep below.
                        detectRemovalThread = Thread.currentThread();
                        try {
                            while (callbacks != null) {
                                    if (!paymentApi.isCardInserted()) {
                                        cardRemoved();
                                        break;
                                    }
                                    Thread.sleep(REMOVED_CARD_TIME_INTERVAL_MS);
                            }
                        } catch (InterruptedException e) {
                            logger.error("Thread.sleep: " + REMOVED_CARD_TIME_INTERVAL_MS, e);
                        } catch (SecurityException e) {
                            logger.error("Security Exception was thrown!", e);
                        }
                        // Reached when the loop ends normally or after an interrupt or a
                        // SecurityException, letting a later call start polling again.
                        isFree = true;
                    }
                });
            } else {
                logger.error("card removal detection not started because card is not present");
            }
        } else {
            logger.error("card removal detection not started because its already running");
        }
        logger.trace("detectCardRemoval");
    }

    public CardRemovalHandler api(PaymentApi paymentApi) {
        this.paymentApi = paymentApi;
        return this;
    }

    public CardRemovalHandler callback(InternalFlow.RemoveCardListener removeCardListener) {
        this.callbacks = removeCardListener;
        return this;
    }

    public void clear() {
        callback(null);
    }

    /**
     * canRemove is set true only after detectCardRemoval returns, because that call resets it to
     * false. Without a card, noCardInserted is called and no polling starts.
     */
    public CardRemovalHandler handle(RemoveCardListener removeCardListener) {
        logger.trace("handle(removeCardListener = {})", removeCardListener);
        callback(removeCardListener);
        if (paymentApi.isCardInserted()) {
            detectCardRemoval(removeCardListener);
            canRemove = true;
            InternalFlow.RemoveCardListener callbacks = this.callbacks;
            if( callbacks != null) {
                callbacks.onRemoveCard();
            }
        } else {
            removeCardListener.noCardInserted();
        }
        return this;
    }

    public void removeCard() {
        logger.trace("removeCard()");
        if (paymentApi.isCardInserted()) {
            logger.debug("removeCard::cardInserted");
            // Polling is armed only when the feature toggle is on. If the card is already gone,
            // the else branch fires onCardRemoved at once.
            detectCardRemovalCaseThisFeatureIsEnabled();
            canRemove = true;
            InternalFlow.RemoveCardListener callbacks = this.callbacks;
            if( callbacks != null) {
                callbacks.onRemoveCard();
            }
        } else {
            safeOnCardRemoved();
        }
        logger.trace("removeCard");
    }

    private void detectCardRemovalCaseThisFeatureIsEnabled() {
        if (FeatureToggle.INSTANCE.isCardRemovalDetectionEnabled()) {
            detectCardRemoval(callbacks);
        }
    }

    /**
     * Runs on the worker thread. With no adapter, a premature removal is handled like a permitted
     * one.
     */
    private void cardRemoved() {
        logger.trace("cardRemoved()");
        if (!canRemove && adapter != null) {
            logger.debug("cardRemoved: cant remove");
            adapter.onResult(Result.builder()
                    .resultCode(-4)
                    .categoryCode(error)
                    .build());
        } else {
            safeOnCardRemoved();
        }
        paymentApi.stopProcess();
        logger.trace("cardRemoved");
    }

    public void needReversal() {
        error = -47;
    }

    /**
     * Fires onCardRemoved at most once per registered listener, because it nulls the field; that
     * also makes the polling loop exit.
     */
    private synchronized void safeOnCardRemoved() {
        InternalFlow.RemoveCardListener callbacks = this.callbacks;
        if( callbacks != null) {
            callbacks.onCardRemoved();
            this.callbacks = null;
            canRemove = true;
        }
    }

    public void stopDetectCardRemoval() {
        logger.trace("stopDetectCardRemoval()");
        if (detectRemovalThread != null) {
            logger.debug("detectRemovalThread != null");
            // The interrupt wakes the worker from its sleep, or makes its next sleep throw at
            // once, which ends the loop and frees isFree.
            detectRemovalThread.interrupt();
            detectRemovalThread = null;
        }
        logger.trace("stopDetectCardRemoval");
    }

}
