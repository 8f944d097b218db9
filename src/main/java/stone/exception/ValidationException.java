/*
 * A checked exception, with or without a message, that callers must catch or declare.
 */
package stone.exception;

public class ValidationException extends Exception {

    public ValidationException() {
        super();
    }

    public ValidationException(String message) {
        super(message);
    }
}
