/*
 * Holds kernel 2 contactless settings that are set one by one. pack() emits them as hex TLVs in
 * the order DF8123, DF8124, DF8125, DF8126, 5F36, then 9F33 if it is set.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.util.brand;

import br.com.calnolio.selvetix.ingenico.emvlib.util.EmvParameter;
import br.com.calnolio.selvetix.ingenico.emvlib.util.IngenicoUtils;
import br.com.calnolio.selvetix.ingenico.emvlib.util.TLVList;

/**
 * Contactless parameters of kernel 2: the limits as BCD amounts (DF8123 floor, DF8124 and DF8125
 * transaction without and with on-device CVM, DF8126 CVM), 5F36 and 9F33.
 */
public class MasterParameter implements EmvParameter {
    private long rfCvmLimit;
    private long rfFloorLimit;
    private long rfTransactionLimit;
    /**
     * This is the limit packed as DF8125. Like the other limits, it is written even when it was
     * never set, starting from 0.
     */
    private long rfTransactionLimitCdv;
    /**
     * The exponent is packed as one raw byte, so 2 becomes 5F360102.
     */
    private byte transactionCurrencyExponent;
    private byte[] terminalCapabilities;

    public void setRfCvmLimit(long rfCvmLimit) {
        this.rfCvmLimit = rfCvmLimit;
    }

    public void setRfFloorLimit(long rfFloorLimit) {
        this.rfFloorLimit = rfFloorLimit;
    }

    public void setRfTransactionLimit(long rfTransactionLimit) {
        this.rfTransactionLimit = rfTransactionLimit;
    }

    public void setRfTransactionLimitCdv(long rfTransactionLimitCdv) {
        this.rfTransactionLimitCdv = rfTransactionLimitCdv;
    }

    public void setTransactionCurrencyExponent(byte transactionCurrencyExponent) {
        this.transactionCurrencyExponent = transactionCurrencyExponent;
    }

    public void setTerminalCapabilities(byte[] terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    @Override
    public String pack() {
        TLVList tlvList = new TLVList();
        // Every limit goes through the same BCD conversion, so all four tags are always present in
        // the output.
        tlvList.addTLV("DF8123", IngenicoUtils.toBCDAmountBytes(rfFloorLimit));
        tlvList.addTLV("DF8124", IngenicoUtils.toBCDAmountBytes(rfTransactionLimit));
        tlvList.addTLV("DF8125", IngenicoUtils.toBCDAmountBytes(rfTransactionLimitCdv));
        tlvList.addTLV("DF8126", IngenicoUtils.toBCDAmountBytes(rfCvmLimit));
        tlvList.addTLV("5F36", new byte[]{transactionCurrencyExponent});
        // Without terminal capabilities, 9F33 is left out instead of being sent with length 00.
        if (terminalCapabilities != null) {
            tlvList.addTLV("9F33", terminalCapabilities);
        }
        return tlvList.toString();
    }
}
