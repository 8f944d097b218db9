package br.com.calnolio.payment.domain.exception;

/**
 * The device has no MIFARE reader.
 */
public class MifareNotImplementedPalException extends PalException {

    public MifareNotImplementedPalException() {
        super("MIFARE is not supported by this device");
    }
}
