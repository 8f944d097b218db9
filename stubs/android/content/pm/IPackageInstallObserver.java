// Stand-in for the platform's hidden android.content.pm.IPackageInstallObserver, which the android-all jar
// that the build compiles against no longer holds. The POS system image provides the real one.
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Callback of the hidden PackageManager.installPackage. */
public interface IPackageInstallObserver extends IInterface {

    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
