/*
 * Builds the kernel 3 contactless parameter string from values set beforehand. pack() writes 9F66
 * if present, the three BCD limits, then DF06 if present.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.util.brand;

import br.com.calnolio.selvetix.ingenico.emvlib.util.EmvParameter;
import br.com.calnolio.selvetix.ingenico.emvlib.util.IngenicoUtils;
import br.com.calnolio.selvetix.ingenico.emvlib.util.TLVList;

/**
 * Contactless parameters of kernel 3, in the tags of the kernel 6 packer in IngenicoEmv: 9F66
 * (transaction qualifiers), the limits DF8123/DF8124/DF8126 and the reader parameters DF06.
 */
public class VisaParameter implements EmvParameter {
    /**
     * This is the value for 9F66, copied byte for byte. A null leaves the tag out.
     */
    private byte[] transactionProperties;
    private long rfCvmLimit;
    private long rfFloorLimit;
    private long rfTransactionLimit;
    /**
     * Packed as DF06 exactly as given. A null omits the tag.
     */
    private byte[] rcp;

    public void setTransactionProperties(byte[] transactionProperties) {
        this.transactionProperties = transactionProperties;
    }

    public void setRfCvmLimit(long rfCvmLimit) {
        this.rfCvmLimit = rfCvmLimit;
    }

    public void setRfFloorLimit(long rfFloorLimit) {
        this.rfFloorLimit = rfFloorLimit;
    }

    public void setRfTransactionLimit(long rfTransactionLimit) {
        this.rfTransactionLimit = rfTransactionLimit;
    }

    public void setRcp(byte[] rcp) {
        this.rcp = rcp;
    }

    @Override
    public String pack() {
        TLVList tlvList = new TLVList();
        // 9F66 comes first when present. Without it, the string starts with DF8124.
        if (transactionProperties != null) {
            tlvList.addTLV("9F66", transactionProperties);
        }
        // The limits are always written, so a limit that was never set is packed from 0.
        tlvList.addTLV("DF8124", IngenicoUtils.toBCDAmountBytes(rfTransactionLimit));
        tlvList.addTLV("DF8126", IngenicoUtils.toBCDAmountBytes(rfCvmLimit));
        tlvList.addTLV("DF8123", IngenicoUtils.toBCDAmountBytes(rfFloorLimit));
        if (rcp != null) {
            tlvList.addTLV("DF06", rcp);
        }
        return tlvList.toString();
    }
}
