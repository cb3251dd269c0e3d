/*
 * Scan callback for 5.0 and later, kept in mScanCallback so that stopScan can pass the same
 * instance. Single and batched results both feed addDevice. A scan failure is not reported onward,
 * so the scan still ends only through the posted timeout.
 */
package com.quamelin.uuband.service;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

class StartScanCallback extends ScanCallback {
    final BluetoothService service;

    StartScanCallback(BluetoothService service) {
        this.service=service;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        for (ScanResult scanResult : results) {
            service.addDevice(scanResult.getDevice());
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        service.addDevice(result.getDevice());
    }
}
