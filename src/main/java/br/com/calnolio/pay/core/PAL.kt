package br.com.calnolio.pay.core

import android.content.Context
import br.com.calnolio.payment.domain.datamodel.DeviceInfo
import br.com.calnolio.payment.domain.exception.MifareNotImplementedPalException
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.resolver.ClassResolver
import br.com.calnolio.payment.domain.wrapper.DeviceDependencyWrapper

/**
 * The payment abstraction layer: at init it builds the wrapper of the device the app runs on. The
 * wrapper is found by name, so a build carries only the device libraries it ships: the first one
 * that is in the build and can be built on this device, the Ingenico EMV library (it needs the POS
 * device service) before the HAL adapter. With neither, PAL stays uninitialized and the SDK runs
 * without a built-in card reader.
 */
object PAL {

    private val DEVICE_WRAPPERS = listOf(
        "br.com.calnolio.selvetix.ingenico.emvlib.IngenicoDependencyProvider",
        "br.com.calnolio.selvetix.pal.hal.adapter.DeviceProviderAdapter"
    )

    private var deviceWrapper: DeviceDependencyWrapper? = null
    private var paymentProvider: PaymentProvider? = null

    @JvmStatic
    fun isInitialized(): Boolean = deviceWrapper != null

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (deviceWrapper != null) return
        for (name in DEVICE_WRAPPERS) {
            deviceWrapper = try {
                ClassResolver.getConstructorClass(name, Context::class.java)
                    .newInstance(context.applicationContext) as DeviceDependencyWrapper
            } catch (e: ReflectiveOperationException) {
                continue
            }
            return
        }
    }

    /**
     * The one payment provider over the device's card reader.
     */
    @JvmStatic
    @Synchronized
    @Throws(PalException::class)
    fun getPaymentProvider(): PaymentProvider =
        paymentProvider ?: PaymentProvider(wrapper().getPaymentApi()).also { paymentProvider = it }

    /**
     * What the device says about itself (its serial number among it).
     */
    @JvmStatic
    @Throws(PalException::class)
    fun getDeviceInfo(): DeviceInfo = wrapper().getSettingsApi().getDeviceInfo()

    @JvmStatic
    @Throws(PalException::class)
    fun getPrinterProvider(): PrinterProvider = PrinterProvider(wrapper().getPrinterApi())

    /**
     * The device's MIFARE reader; a device without one throws MifareNotImplementedPalException.
     */
    @JvmStatic
    @Throws(PalException::class)
    fun getMifareProvider(): MifareProvider = wrapper().getMifare() ?: throw MifareNotImplementedPalException()

    private fun wrapper() = deviceWrapper ?: throw PalException(-1, -1, "PAL is not initialized")
}
