package br.com.calnolio.payment.domain.constants;

/**
 * Fixed values of the payment flow.
 */
public class Constants {

    /**
     * Sent to the card when the acquirer gave no usable authorization code.
     */
    public static final byte[] EMPTY_AUTHORIZATION_CODE = new byte[0];

    /**
     * Value of the kernel setting DF91815C: every transaction goes online, whatever the TVR says.
     */
    public static final byte[] FORCE_ONLINE_ALL_WITHOUT_TVR = new byte[]{0x01};
}
