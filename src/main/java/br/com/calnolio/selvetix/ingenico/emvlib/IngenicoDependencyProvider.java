/*
 * Exposes one IngenicoEmv, built from the Context passed to the constructor, through every device
 * API getter that the payment domain's DeviceDependencyWrapper asks for. The payment, printer,
 * network, settings and installer getters all return that same object, so any state it keeps is
 * shared across those roles. Mifare support is not provided.
 */
package br.com.calnolio.selvetix.ingenico.emvlib;

import android.content.Context;

import br.com.calnolio.payment.domain.interfaces.PaymentApi;
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi;
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi;
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi;
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi;
import br.com.calnolio.payment.domain.wrapper.DeviceDependencyWrapper;
import br.com.calnolio.selvetix.hal.api.mifare.Mifare;

public class IngenicoDependencyProvider extends DeviceDependencyWrapper {

    /**
     * Created once in the constructor and never reassigned here, so each getter hands out this one
     * instance rather than a new one.
     */
    private IngenicoEmv ingenicoEmv;

    public IngenicoDependencyProvider(Context context) {
        super(context);
        this.ingenicoEmv = new IngenicoEmv(context);
    }

    @Override
    public PaymentApi getPaymentApi() {
        return ingenicoEmv;
    }

    @Override
    public PrinterApi getPrinterApi() {
        return ingenicoEmv;
    }

    @Override
    public NetworkApi getNetworkApi() {
        return ingenicoEmv;
    }

    @Override
    public SettingsApi getSettingsApi() {
        return ingenicoEmv;
    }

    @Override
    public InstallerApi getInstallerApi() {
        return ingenicoEmv;
    }

    @Override
    public Mifare getMifare() {
        // No Mifare implementation exists for this device, so callers receive null and must check
        // for it before use.
        return null;
    }

}
