/*
 * An unchecked exception, with or without a message, so methods may throw it without declaring it.
 */
package stone.exception;

public class DeviceConnectionAbortedException extends RuntimeException {

    public DeviceConnectionAbortedException() {
        super();
    }

    public DeviceConnectionAbortedException(String message) {
        super(message);
    }
}
