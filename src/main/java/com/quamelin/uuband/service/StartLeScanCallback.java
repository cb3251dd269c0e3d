/*
 * Scan callback for systems before 5.0, passed to startLeScan. Each reported device goes into the
 * service's list through addDevice, which skips devices already present.
 */
package com.quamelin.uuband.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class StartLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final BluetoothService service;

    StartLeScanCallback(BluetoothService service) {
        this.service=service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        service.addDevice(device);
    }
}
