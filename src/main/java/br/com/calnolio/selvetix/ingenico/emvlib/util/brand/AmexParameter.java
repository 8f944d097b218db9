/*
 * Collects kernel 4 contactless settings through setters, and pack() turns them into one hex TLV
 * string. Each limit is a long amount converted by IngenicoUtils.toBCDAmountBytes. The byte fields
 * go in as given, and 9F6E is left out when unset.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.util.brand;

import br.com.calnolio.selvetix.ingenico.emvlib.util.EmvParameter;
import br.com.calnolio.selvetix.ingenico.emvlib.util.IngenicoUtils;
import br.com.calnolio.selvetix.ingenico.emvlib.util.TLVList;

/**
 * Contactless parameters of kernel 4: the limits DF8123/DF8124/DF8126, 9F6D (reader
 * capabilities, one byte), 9F6E (enhanced reader capabilities) and DF918117, 1 when the card is
 * read again after an on-device CVM.
 */
public class AmexParameter implements EmvParameter {
    /**
     * Until a setter runs, the fields keep Java's defaults (0, false, null), and pack still writes
     * every limit and DF918117.
     */
    private long rfTransactionLimit;
    private long rfCvmLimit;
    private long rfFloorLimit;
    private boolean tryAgain;
    /**
     * Only the low byte is packed into 9F6D, so 0x1C8 would go in as C8.
     */
    private int rfReaderCapabilities;
    private byte[] enhancedRfReaderCapabilities;

    public void setRfTransactionLimit(long rfTransactionLimit) {
        this.rfTransactionLimit = rfTransactionLimit;
    }

    public void setRfCvmLimit(long rfCvmLimit) {
        this.rfCvmLimit = rfCvmLimit;
    }

    public void setRfFloorLimit(long rfFloorLimit) {
        this.rfFloorLimit = rfFloorLimit;
    }

    public void setTryAgain(boolean tryAgain) {
        this.tryAgain = tryAgain;
    }

    public void setRfReaderCapabilities(int rfReaderCapabilities) {
        this.rfReaderCapabilities = rfReaderCapabilities;
    }

    public void setEnhancedRfReaderCapabilities(byte[] enhancedRfReaderCapabilities) {
        this.enhancedRfReaderCapabilities = enhancedRfReaderCapabilities;
    }

    @Override
    public String pack() {
        TLVList tlvList = new TLVList();
        // The output follows the order of the addTLV calls: DF8124, DF8126, DF8123, 9F6D, then
        // 9F6E if present, then DF918117.
        tlvList.addTLV("DF8124", IngenicoUtils.toBCDAmountBytes(rfTransactionLimit));
        tlvList.addTLV("DF8126", IngenicoUtils.toBCDAmountBytes(rfCvmLimit));
        tlvList.addTLV("DF8123", IngenicoUtils.toBCDAmountBytes(rfFloorLimit));
        tlvList.addTLV("9F6D", new byte[]{(byte) rfReaderCapabilities});
        // A null array drops the tag, while an empty one still writes 9F6E with length 00.
        if (enhancedRfReaderCapabilities != null) {
            tlvList.addTLV("9F6E", enhancedRfReaderCapabilities);
        }
        // tryAgain becomes one byte, so true packs as DF9181170101 and false as DF9181170100.
        tlvList.addTLV("DF918117", new byte[]{(byte) (tryAgain ? 1 : 0)});
        return tlvList.toString();
    }
}
