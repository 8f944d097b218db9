package br.com.calnolio.selvetix.ingenico.emvlib.util;

import br.com.calnolio.payment.domain.datamodel.PinCryptInfo;

/**
 * Called with a result code, its category and the PinCryptInfo together.
 */
public interface PinListenerCallback {
    void onResult(int resultCode, int categoryCode, PinCryptInfo pinCryptInfo);
}
