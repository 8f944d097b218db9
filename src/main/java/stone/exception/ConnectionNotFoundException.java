/*
 * A checked exception, with or without a message, that callers must catch or declare.
 */
package stone.exception;

public class ConnectionNotFoundException extends Exception {

    public ConnectionNotFoundException() {
        super();
    }

    public ConnectionNotFoundException(String message) {
        super(message);
    }
}
