/*
 * Builds the domain-level device APIs (settings, payment, printer, network, installer, Mifare)
 * from the HAL provider that AutoProvider returns. Each getter builds a property map holding the
 * Context and a JSON file path under the app's external Documents folder. It then asks the
 * provider for the matching component and, except for Mifare, wraps it in an adapter. The payment
 * path stacks the HAL pinpad inside a logger and then a thread-safe wrapper. It shares one
 * callbacks wrapper between that stack and PinpadAdapter. Getters create new components on every
 * call; only the lazy maps and the callbacks wrapper are reused.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import android.content.Context
import android.os.Environment

import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi
import br.com.calnolio.payment.domain.wrapper.DeviceDependencyWrapper
import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.provider.AutoProvider
import br.com.calnolio.selvetix.hal.api.settings.KeyboardType
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.selvetix.pal.hal.R
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.PinpadLogger
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.PinpadThreadSafe
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper

class DeviceProviderAdapter
@Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
constructor(context: Context) : DeviceDependencyWrapper(context) {


    // Falls back to an empty prefix when external storage is unavailable.
    private val mockFilesPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path ?: ""

    // Resolved once per adapter, so every getter asks the same provider.
    private val deviceProvider = AutoProvider.getProvider()

    // This single instance goes into the HAL logging callbacks and into PinpadAdapter for every
    // pinpad built here.
    private val callbacksWrapper: PinpadCallbacksWrapper by lazy { PinpadCallbacksWrapper() }

    // Static pinpad properties carry only the Context; lazy, so the same map is reused.
    private val properties: Map<String, Any?> by lazy {
        mapOf<String, Any?>("KEY_CONTEXT" to context)
    }

    // Pinpad skin, keyboard layout and the mock results file handed to the HAL pinpad
    private val runtimeProperties: MutableMap<String, Any?> by lazy {
        // The "target_result_key" value equals another key of this map, whose value is the pinpad
        // JSON path.
        mutableMapOf<String, Any?>(
            "KEY_INGENICO_ACTIVITY_PIN" to context.getString(R.string.regular_skin_name),
            "PIN_KBD_LAYOUT_ID" to R.layout.regularkeyboard,
            "target_result_key" to "results_file_key",
            "results_file_key" to "$mockFilesPath/pinpad-mock.json",
            "LAYOUT_INFO" to "{\"layout\":${R.layout.regularkeyboard},\"numX\":16,\"numY\":644,\"numW\":172,\"numH\":170,\"lineW\":0,\"cancelX\":532,\"cancelY\":644,\"cancelW\":172,\"cancelH\":170,\"rows\":4,\"clos\":4,\"keymap0\":49,\"keymap1\":50,\"keymap2\":51,\"keymap3\":27,\"keymap4\":52,\"keymap5\":53,\"keymap6\":54,\"keymap7\":12,\"keymap8\":55,\"keymap9\":56,\"keymap10\":57,\"keymap11\":13,\"keymap12\":0,\"keymap13\":48,\"keymap14\":0,\"keymap15\":13}"
        )
    }

    // Builds a new map and a new Settings on each call; both getSettingsApi and getPaymentApi call
    // it.
    private fun halSettings(): Settings {
        val properties = mapOf(
            "KEY_CONTEXT" to context,
            "results_file_key" to "$mockFilesPath/settings-mock.json"
        )
        return deviceProvider.getSettings(properties)
    }

    override fun getSettingsApi(): SettingsApi {
        val settings = halSettings()
        return SettingsAdapter(settings)
    }

    override fun getPaymentApi(): PaymentApi {

        // Wrapping order: HAL pinpad, then logging, then thread safety outermost. Its callbacks
        // are also routed through the logger into callbacksWrapper.
        val pinpadSafe = PinpadThreadSafe(
            PinpadLogger(
                deviceProvider.getPinpad(
                    properties, runtimeProperties,
                    PinpadLogger.PinpadCallbacksLogger(callbacksWrapper)
                )
            )
        )

        // The last flag is true only when the HAL reports a KeyboardType.PINPAD keyboard.
        // Evaluating it calls halSettings() again.
        val pinpadAdapter = PinpadAdapter(
            context,
            pinpadSafe,
            callbacksWrapper,
            getTerminalSettings(),
            halSettings().retrieveDeviceInfo().keyboardType == KeyboardType.PINPAD
        )
        return pinpadAdapter
    }

    override fun getPrinterApi(): PrinterApi {
        val properties = mapOf(
            "KEY_CONTEXT" to context,
            "results_file_key" to "$mockFilesPath/printer-mock.json"
        )
        val printer = deviceProvider.getPrinter(properties)
        return PrinterAdapter(printer)
    }

    override fun getNetworkApi(): NetworkApi {
        val properties = mapOf(
            "KEY_CONTEXT" to context,
            "results_file_key" to "$mockFilesPath/network-mock.json"
        )
        val network = deviceProvider.getNetwork(properties)
        return NetworkAdapter(network)
    }

    override fun getInstallerApi(): InstallerApi {
        val properties = mapOf(
            "KEY_CONTEXT" to context,
            "results_file_key" to "$mockFilesPath/installer-mock.json"
        )
        val installer = deviceProvider.getInstaller(properties)
        return InstallerAdapter(installer)
    }

    // Unlike the other getters, returns the HAL Mifare object as is, with no domain adapter.
    override fun getMifare(): Mifare {
        val properties = mapOf(
            "KEY_CONTEXT" to context,
            "results_file_key" to "$mockFilesPath/mifare-mock.json"
        )

        return deviceProvider.getMifare(properties)
    }
}
