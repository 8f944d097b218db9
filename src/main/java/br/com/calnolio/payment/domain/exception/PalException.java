package br.com.calnolio.payment.domain.exception;

import br.com.calnolio.payment.domain.datamodel.Result;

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

    public PalException(int code, int categoryCode) {
        this(code, categoryCode, null);
    }

    public PalException(String message) {
        this(-1, -1, message);
    }

    public PalException() {
        this(-1, -1, null);
    }

    public PalException(Throwable cause) {
        this(-1, -1, cause.getMessage());
        initCause(cause);
    }

    public int getCode() {
        return code;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    /**
     * The failure as the flow reports it: Result(code, category, message).
     */
    public Result toResult() {
        return Result.builder().resultCode(code).categoryCode(categoryCode).message(getMessage()).build();
    }
}
