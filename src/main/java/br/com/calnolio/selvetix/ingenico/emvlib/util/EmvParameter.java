/*
 * Contract for an EMV parameter that packs itself into a String, possibly throwing PalException.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.util;

import br.com.calnolio.payment.domain.exception.PalException;

public interface EmvParameter {
    String pack() throws PalException;
}
