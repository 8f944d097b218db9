/*
 * Holds six integer print-layout settings as a mutable value object with a getter and setter for
 * each. Equality, hashing and the text form all read the same six fields through the getters.
 * Equality also asks the other object's canEqual, so a subclass can refuse to match a plain
 * Format.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.util;

public class Format {
    /**
     * The alignment constants and font-size constants both run from 0 to 2, and no setter checks
     * that a stored value is one of them.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int FONT_SIZE_SMALL = 0;
    public static final int FONT_SIZE_NORMAL = 1;
    public static final int FONT_SIZE_LARGE = 2;
    /**
     * Every field starts at 0, so a new Format has align equal to ALIGN_LEFT and fontSpec equal to
     * FONT_SIZE_SMALL.
     */
    private int align;
    private int fontSpec;
    private int offset;
    private int codeWidth;
    private int codeHeight;
    private int ecLevel;

    public int getAlign() {
        return this.align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getFontSpec() {
        return this.fontSpec;
    }

    public void setFontSpec(int fontSpec) {
        this.fontSpec = fontSpec;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCodeWidth() {
        return this.codeWidth;
    }

    public void setCodeWidth(int codeWidth) {
        this.codeWidth = codeWidth;
    }

    public int getCodeHeight() {
        return this.codeHeight;
    }

    public void setCodeHeight(int codeHeight) {
        this.codeHeight = codeHeight;
    }

    public int getEcLevel() {
        return this.ecLevel;
    }

    public void setEcLevel(int ecLevel) {
        this.ecLevel = ecLevel;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Format)) {
            return false;
        } else {
            Format other = (Format)o;
            // Asking the other object's canEqual keeps equality symmetric when a subclass
            // overrides canEqual to reject plain Format instances.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getAlign() != other.getAlign()) {
                return false;
            } else if (this.getFontSpec() != other.getFontSpec()) {
                return false;
            } else if (this.getOffset() != other.getOffset()) {
                return false;
            } else if (this.getCodeWidth() != other.getCodeWidth()) {
                return false;
            } else if (this.getCodeHeight() != other.getCodeHeight()) {
                return false;
            } else {
                // equals and hashCode cover the same six fields, so equal objects hash alike, and
                // any new field must go into both.
                return this.getEcLevel() == other.getEcLevel();
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof Format;
    }

    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getAlign();
        result = result * 59 + this.getFontSpec();
        result = result * 59 + this.getOffset();
        result = result * 59 + this.getCodeWidth();
        result = result * 59 + this.getCodeHeight();
        result = result * 59 + this.getEcLevel();
        return result;
    }

    public String toString() {
        // Fields appear in declaration order as raw integers, not as constant names.
        return "Format(align=" + this.getAlign() + ", fontSpec=" + this.getFontSpec() + ", offset=" + this.getOffset() + ", codeWidth=" + this.getCodeWidth() + ", codeHeight=" + this.getCodeHeight() + ", ecLevel=" + this.getEcLevel() + ")";
    }
}
