/*
 * The single shared instance holds the chip failure count and the two flags under its own lock.
 * handleFallbackFlow updates them inside that lock and notifies the listener only after leaving
 * it, so the listener runs without the lock held.
 */
package stone.controllers;

/**
 * The process's fallback state. Chip failures below MAX_ICC_ATTEMPTS ask for a retry; the last one
 * starts the fallback, so the next payment waits for a swipe. A failed swipe during the fallback
 * ends it.
 */
public final class FallbackControllerImpl implements FallbackController {

    /**
     * With 3, the first two chip failures call retryTransaction, and the third calls
     * onFallbackStart and resets the count to 0.
     */
    public static final int MAX_ICC_ATTEMPTS = 3;

    private static final FallbackControllerImpl INSTANCE = new FallbackControllerImpl();

    private FallbackListener listener;
    private int iccFailures;
    private boolean starting;
    private boolean started;

    private FallbackControllerImpl() {
    }

    public static FallbackControllerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized boolean fallbackStartingOrStarted() {
        return starting || started;
    }

    @Override
    public synchronized boolean isCurrentlyInFallback() {
        return started;
    }

    @Override
    public synchronized void setFallbackListener(FallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void removeFallbackListener(FallbackListener listener) {
        // Removes a listener only if it is the one registered, so an older listener that leaves
        // late does not drop a newer one.
        if (this.listener == listener) this.listener = null;
    }

    @Override
    public void handleFallbackFlow(boolean isIccCard) throws InvalidCardModeException {
        FallbackListener current;
        boolean fallbackStarts = false;
        boolean swipeFailed = false;
        synchronized (this) {
            current = listener;
            if (started) {
                swipeFailed = true;
                // This runs with the lock already held; Java monitors are reentrant, so the nested
                // call does not block.
                stopFallbackFlow();
            } else if (!isIccCard) {
                // Thrown before any state changes and before the listener is notified.
                throw new InvalidCardModeException("A fallback starts only from a chip read");
            } else if (++iccFailures >= MAX_ICC_ATTEMPTS) {
                iccFailures = 0;
                starting = false;
                started = true;
                fallbackStarts = true;
            } else {
                starting = true;
            }
        }
        // Without a listener the state still changes; only the notice is skipped.
        if (current == null) return;
        if (swipeFailed) current.magAttemptsTimeout();
        else if (fallbackStarts) current.onFallbackStart();
        else current.retryTransaction();
    }

    @Override
    public synchronized void stopFallbackFlow() {
        iccFailures = 0;
        starting = false;
        started = false;
    }
}
