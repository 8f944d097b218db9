package stone.application.enums;

/**
 * The copy of a receipt: the merchant's or the client's.
 */
public enum ReceiptType {
    MERCHANT,
    CLIENT
}
