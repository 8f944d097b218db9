package br.com.calnolio.selvetix.hal.api.provider

/**
 * Finds the device's provider by class name: the one named by the system property [PROVIDER_PROPERTY],
 * else the serial provider.
 */
object AutoProvider {
    const val PROVIDER_PROPERTY = "selvetix.hal.provider"
    private const val SERIAL_PROVIDER = "br.com.calnolio.selvetix.hal.serial.provider.SerialDeviceProvider"

    @JvmStatic
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun getProvider(): DeviceProvider =
        Class.forName(System.getProperty(PROVIDER_PROPERTY) ?: SERIAL_PROVIDER).newInstance() as DeviceProvider
}
