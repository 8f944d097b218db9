package br.com.fenrevan.emissorweb;

import android.bluetooth.BluetoothAdapter;

/**
 * Metodos para ativar e desativar o bluetooth
 */
class AtivarDesativarBluetooth {
    //Ativa o Bluetooth se estiver desligado
    void enableBT(){
        // Requires a Bluetooth adapter; getDefaultAdapter() returns null without one.
        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
        if (!BA.isEnabled()) {
            // enable() is asynchronous; the radio may still be off on return.
            BA.enable();
        }
    }

    //Desativa o Bluetooth se estiver ligado
    void disableBT(){
        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
        if (BA.isEnabled()) {
            BA.disable();
        }
    }
}
