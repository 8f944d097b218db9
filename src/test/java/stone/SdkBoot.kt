package stone

import android.content.Context
import android.os.Looper
import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import java.security.Security
import java.util.concurrent.Executors
import keystore.AndroidKeyStoreStandIn
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        Stone.sessionApplication = null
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
