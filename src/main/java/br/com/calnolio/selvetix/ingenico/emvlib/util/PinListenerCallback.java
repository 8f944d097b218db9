package br.com.calnolio.selvetix.ingenico.emvlib.util;

import br.com.calnolio.payment.domain.datamodel.PinCryptInfo;

/**
 * Called with a result code, the PIN key index and the PinCryptInfo together.
 */
public interface PinListenerCallback {
    void onResult(int resultKey, int pinKeyIndex, PinCryptInfo pinCryptInfo);
}
