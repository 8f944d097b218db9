package stone.utils;

/**
 * The acquirer's numeric reasons of a refusal, with the text the user is shown.
 */
public enum ActionCodes {
    REFER_TO_ISSUER(1007, "Consulte o emissor do cartão"),
    ISSUER_TIMEOUT(9111, "O emissor não respondeu a tempo");

    private final int code;
    private final String message;

    ActionCodes(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
