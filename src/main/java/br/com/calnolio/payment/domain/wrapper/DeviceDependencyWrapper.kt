package br.com.calnolio.payment.domain.wrapper

import android.content.Context
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi

/**
 * What a device library gives PAL: its card reader (PaymentApi), printer, network, settings and
 * installer. PAL builds it by class name with the (Context) constructor.
 */
abstract class DeviceDependencyWrapper(val context: Context) {
    abstract fun getPaymentApi(): PaymentApi
    abstract fun getPrinterApi(): PrinterApi
    abstract fun getNetworkApi(): NetworkApi
    abstract fun getSettingsApi(): SettingsApi
    abstract fun getInstallerApi(): InstallerApi
}
