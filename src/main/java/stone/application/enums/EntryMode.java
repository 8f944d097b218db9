package stone.application.enums;

/**
 * How the card data was captured for a transaction.
 */
public enum EntryMode {
	MAGNETIC_STRIPE,
	CHIP_N_PIN,
	CONTACTLESS ,
    CONTACTLESS_MAG,
	UNKNOWN 
}
