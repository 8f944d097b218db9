/*
 * Each constant pairs a number of payments with whether interest is charged, so count alone does
 * not identify a constant: count 2 belongs to two constants.
 */
package stone.application.enums;

/**
 * Instalment plans: one payment, 2 to 12 without interest, then 2 to 12 with interest. BuilderUtil
 * relies on this order.
 */
public enum InstalmentTransactionEnum {
    /**
     * The single payment has interest false, and no constant has count 1 with interest true.
     */
    ONE_INSTALMENT(1, false),
    TWO_INSTALMENT_NO_INTEREST(2, false),
    THREE_INSTALMENT_NO_INTEREST(3, false),
    FOUR_INSTALMENT_NO_INTEREST(4, false),
    FIVE_INSTALMENT_NO_INTEREST(5, false),
    SIX_INSTALMENT_NO_INTEREST(6, false),
    SEVEN_INSTALMENT_NO_INTEREST(7, false),
    EIGHT_INSTALMENT_NO_INTEREST(8, false),
    NINE_INSTALMENT_NO_INTEREST(9, false),
    TEN_INSTALMENT_NO_INTEREST(10, false),
    ELEVEN_INSTALMENT_NO_INTEREST(11, false),
    TWELVE_INSTALMENT_NO_INTEREST(12, false),
    /**
     * From here on interest is true; this constant has ordinal 12 and count 2.
     */
    TWO_INSTALMENT_WITH_INTEREST(2, true),
    THREE_INSTALMENT_WITH_INTEREST(3, true),
    FOUR_INSTALMENT_WITH_INTEREST(4, true),
    FIVE_INSTALMENT_WITH_INTEREST(5, true),
    SIX_INSTALMENT_WITH_INTEREST(6, true),
    SEVEN_INSTALMENT_WITH_INTEREST(7, true),
    EIGHT_INSTALMENT_WITH_INTEREST(8, true),
    NINE_INSTALMENT_WITH_INTEREST(9, true),
    TEN_INSTALMENT_WITH_INTEREST(10, true),
    ELEVEN_INSTALMENT_WITH_INTEREST(11, true),
    TWELVE_INSTALMENT_WITH_INTEREST(12, true);

    /**
     * Public final fields, read directly and set once by the constructor.
     */
    public final int count;
    public final boolean interest;

    InstalmentTransactionEnum(int count, boolean interest) {
        this.count = count;
        this.interest = interest;
    }
}
