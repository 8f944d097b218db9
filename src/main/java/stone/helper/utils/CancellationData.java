/*
 * A plain holder with getters and setters for a cancellation's result: the authorizer's message,
 * the status as a response code, and the status as display text.
 */
package stone.helper.utils;

import stone.application.xml.enums.ResponseCodeEnum;

/**
 * A legacy cancellation's outcome as the user is shown it.
 */
public class CancellationData {

    private String authorizerMessage;
    private String statusAsString;
    /**
     * Nothing keeps this field and statusAsString in step, so setting one leaves the other as it
     * was.
     */
    private ResponseCodeEnum status;

    public String getAuthorizerMessage() {
        return authorizerMessage;
    }

    public void setAuthorizerMessage(String authorizerMessage) {
        this.authorizerMessage = authorizerMessage;
    }

    public String getStatusAsString() {
        return statusAsString;
    }

    public void setStatusAsString(String statusAsString) {
        this.statusAsString = statusAsString;
    }

    public ResponseCodeEnum getStatus() {
        return status;
    }

    public void setStatus(ResponseCodeEnum status) {
        this.status = status;
    }
}
