// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.led;

public interface ULed extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements ULed {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.led.ULed";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static ULed asInterface(android.os.IBinder binder) {
            return binder == null ? null : (ULed) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
