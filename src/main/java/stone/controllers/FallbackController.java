package stone.controllers;

/**
 * Magnetic stripe fallback: after a chip card fails to be read a few times, the next payment may
 * be swiped. The flow's events go to the registered listener.
 */
public interface FallbackController {

    boolean fallbackStartingOrStarted();

    boolean isCurrentlyInFallback();

    void setFallbackListener(FallbackListener listener);

    void removeFallbackListener(FallbackListener listener);

    /**
     * A read failure of the payment just ended; isIccCard tells whether it was a chip (or
     * contactless) read. A failure of another read mode cannot lead to a fallback.
     */
    void handleFallbackFlow(boolean isIccCard) throws InvalidCardModeException;

    void stopFallbackFlow();

    interface FallbackListener {

        void onFallbackControllerRun();

        void retryTransaction();

        void onFallbackStart();

        void iccAttemptsTimeout();

        void magAttemptsTimeout();

        void fallbackFlowFinishedWithError();
    }

    class InvalidCardModeException extends Exception {
        public InvalidCardModeException(String message) {
            super(message);
        }
    }
}
