package stone

import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import br.com.calnolio.pay.core.PAL
import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.hal.api.provider.AutoProvider
import com.usdk.apiservice.standin.StandInDeviceService
import java.security.Security
import java.util.UUID
import java.util.concurrent.Executors
import keystore.AndroidKeyStoreStandIn
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothSocket
import org.robolectric.shadows.ShadowMediaPlayer
import pinpad.PinpadStandIn
import pinpad.StandInDeviceProvider
import stone.application.StoneStart
import stone.user.Address
import stone.user.UserModel
import stone.utils.Stone

/**
 * Boots the SDK as the app does: init off the main thread (the data container's database refuses
 * it), then the steps the boot posted to the main looper.
 */
object SdkBoot {

    val context: Context get() = RuntimeEnvironment.getApplication()

    fun init(withKeyStore: Boolean = true): List<UserModel>? {
        if (withKeyStore) AndroidKeyStoreStandIn.install() else Security.removeProvider("AndroidKeyStore")
        val merchants = onWorker { StoneStart.init(context) }
        shadowOf(Looper.getMainLooper()).idle()
        return merchants
    }

    /**
     * Koin, the boot state, the session and the data container's database singleton belong to the
     * process: clear them between tests.
     */
    fun reset() {
        DataContainerDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        StoneStart.sdkKoinStarter.stop()
        StoneStart.SDKInitialized = false
        StoneStart::class.java.getDeclaredField("bootFailed").apply { isAccessible = true }.setBoolean(null, false)
        Stone.sessionApplication = null
        System.clearProperty(AutoProvider.PROVIDER_PROPERTY)
    }

    /** Hands the POS device service stand-in to the app as the device's own; PAL forgets an earlier test's device. */
    fun bindDevice(): StandInDeviceService {
        val device = StandInDeviceService.INSTANCE.apply { reset() }
        shadowOf(RuntimeEnvironment.getApplication()).apply {
            setComponentNameAndServiceForBindServiceForIntent(
                Intent("com.usdk.apiservice").setPackage("com.usdk.apiservice"),
                ComponentName("com.usdk.apiservice", "DeviceService"), device)
            setBindServiceCallsOnServiceConnectedDirectly(true)
        }
        forgetDevice()
        return device
    }

    /**
     * A device with a pinpad on its Bluetooth serial link and no POS device service: the HAL
     * provider setting names the stand-in's provider, and [pinpad] answers at the far end of the
     * socket that Robolectric hands out for the pinpad's address (the HAL adapter's beep plays).
     * Returns that socket.
     */
    fun linkSerialPinpad(pinpad: PinpadStandIn): ShadowBluetoothSocket {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.usdk.apiservice")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        System.setProperty(AutoProvider.PROVIDER_PROPERTY, StandInDeviceProvider::class.java.name)
        forgetDevice()
        val socket = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInDeviceProvider.ADDRESS)
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
        socket.setOutputStream(pinpad.link(socket.inputStreamFeeder))
        return socket
    }

    /** PAL belongs to the process, as a device's: it forgets an earlier test's device. */
    private fun forgetDevice() = listOf("deviceWrapper", "paymentProvider").forEach {
        PAL::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }

    fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    fun userModel(stoneCode: String) = UserModel().apply {
        this.stoneCode = stoneCode
        saleAffiliationKey = "sak$stoneCode"
        merchantName = "Loja $stoneCode"
        merchantPassword = "1234"
        merchantDocumentNumber = "12345678909"
        merchantAddress = Address().apply {
            street = "Rua A"
            doorNumber = "10"
            distric = "SP"
            city = "Sao Paulo"
            neighborhood = "Centro"
        }
    }
}
