/*
 * A checked exception, with or without a message, that callers must catch or declare.
 */
package stone.exception;

public class InvalidStoneCodeException extends Exception {

    public InvalidStoneCodeException() {
        super();
    }

    public InvalidStoneCodeException(String message) {
        super(message);
    }
}
