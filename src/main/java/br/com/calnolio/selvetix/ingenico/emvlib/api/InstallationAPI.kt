package br.com.calnolio.selvetix.ingenico.emvlib.api

import android.os.IBinder
import android.os.RemoteException
import com.usdk.apiservice.aidl.tms.OnTMSListener
import com.usdk.apiservice.aidl.tms.UTMS

/**
 * The device's installer, reached through the TMS binder of the device service. Each outcome goes
 * to one of the two callbacks; a RemoteException is reported as error -1 with its message.
 */
class InstallationAPI(private val binder: IBinder?) {

    private val tms: UTMS? = UTMS.Stub.asInterface(binder)

    fun isValid(): Boolean = tms != null && binder?.isBinderAlive == true

    fun install(apkPath: String, onSuccess: () -> Unit, onError: (Int, String) -> Unit) =
        call(onSuccess, onError) { tms?.install(apkPath, it) }

    fun uninstall(packageName: String, onSuccess: () -> Unit, onError: (Int, String) -> Unit) =
        call(onSuccess, onError) { tms?.uninstall(packageName, it) }

    private fun call(success: () -> Unit, failure: (Int, String) -> Unit, request: (OnTMSListener) -> Unit) {
        try {
            request(object : OnTMSListener.Stub() {
                override fun onSuccess() = success()

                override fun onError(error: Int, message: String) = failure(error, message)
            })
        } catch (e: RemoteException) {
            failure(-1, e.message.orEmpty())
        }
    }
}
