package br.com.calnolio.payment.domain.exception;

/**
 * A failure of the PIN entry device (PED); the category tells which.
 */
public class PalPedException extends PalException {

    public static final int PED_ERROR_CODE = -5;

    public PalPedException(int categoryCode) {
        super(PED_ERROR_CODE, categoryCode, null);
    }
}
