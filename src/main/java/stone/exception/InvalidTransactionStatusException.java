package stone.exception;

/**
 * Thrown when a receipt is asked for a transaction whose status has none.
 */
public class InvalidTransactionStatusException extends Exception {
    public InvalidTransactionStatusException(String message) {
        super(message);
    }
}
