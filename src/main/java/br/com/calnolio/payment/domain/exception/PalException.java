package br.com.calnolio.payment.domain.exception;

/**
 * A failure of the payment abstraction layer, with its result code and category.
 */
public class PalException extends RuntimeException {

    private final int code;
    private final int categoryCode;

    public PalException(int code, int categoryCode, String message) {
        super(message);
        this.code = code;
        this.categoryCode = categoryCode;
    }

    public int getCode() {
        return code;
    }

    public int getCategoryCode() {
        return categoryCode;
    }
}
