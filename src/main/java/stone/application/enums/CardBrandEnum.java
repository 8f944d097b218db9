package stone.application.enums;

/**
 * Card brands, each with the id the data container stores.
 */
public enum CardBrandEnum {
    UNKNOWN(0),
    VISA(1),
    MASTERCARD(2),
    AMEX(3),
    ELO(4),
    HIPERCARD(5),
    HIPER(6),
    DINERS(7),
    DISCOVER(8),
    JCB(9),
    CABAL(10),
    BANESCARD(11),
    SOROCRED(12),
    TICKET(13),
    ALELO(14),
    SODEXO(15),
    VR(16);

    private final int id;

    CardBrandEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
