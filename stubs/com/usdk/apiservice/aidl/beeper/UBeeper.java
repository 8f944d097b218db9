// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.beeper;

public interface UBeeper extends android.os.IInterface {
    void startBeep(int milliseconds) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UBeeper {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.beeper.UBeeper";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static UBeeper asInterface(android.os.IBinder binder) {
            return binder == null ? null : (UBeeper) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
