/*
 * Holds an immutable outcome of a flow, made directly or through Builder; PalException.toResult
 * builds one from a failure's code, category and message.
 */
package br.com.calnolio.payment.domain.datamodel;

/**
 * The outcome of a payment abstraction layer flow: 0 is success, a negative code a failure of the
 * given category.
 */
public class Result {

    private final int resultCode;
    private final int categoryCode;
    private final String message;

    public Result(int resultCode, int categoryCode, String message) {
        this.resultCode = resultCode;
        this.categoryCode = categoryCode;
        this.message = message;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // A missing message prints as "null".
        return "Result(resultCode=" + resultCode + ", categoryCode=" + categoryCode + ", message=" + message + ")";
    }

    /**
     * Unset fields default to 0 and null, so a Result built with no calls has code 0, which counts
     * as success.
     */
    public static class Builder {
        private int resultCode;
        private int categoryCode;
        private String message;

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder categoryCode(int categoryCode) {
            this.categoryCode = categoryCode;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Result build() {
            return new Result(resultCode, categoryCode, message);
        }
    }
}
