/*
 * Posted by scanLeDevice for the scan period. On the service Handler it clears isScanning, stops
 * the scan and then reports scanFinish, so the callback sees scanning already stopped.
 */
package com.quamelin.uuband.service;

import com.quamelin.uuband.viewInterface.IScanCallback;

class ScanTimeoutRunnable implements Runnable {
    final BluetoothService service;
    final IScanCallback scanCallback;

    ScanTimeoutRunnable( BluetoothService service,IScanCallback iScanCallback) {
        this.service=service;
        this.scanCallback=iScanCallback;
    }

    @Override
    public  void run() {
        service.isScanning = false;
        service.stopScan();
        scanCallback.scanFinish();
    }
}
