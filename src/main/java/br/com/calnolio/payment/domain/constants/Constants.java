package br.com.calnolio.payment.domain.constants;

/**
 * Fixed values of the payment flow.
 */
public class Constants {

    /**
     * Sent to the card when the acquirer gave no usable authorization code.
     */
    public static final byte[] EMPTY_AUTHORIZATION_CODE = new byte[0];
}
