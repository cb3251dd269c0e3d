/*
 * Restarts relogin after CheckReconnectUUBandTimeout turned the adapter off. It waits 100 ms,
 * turns the adapter on, counts one more failure and calls BLEReloginUUBand; any exception is only
 * logged.
 */
package com.quamelin.uuband.service;

import android.util.Log;

class ReenableAdapterRunnable implements Runnable {
    final BluetoothService service;

    ReenableAdapterRunnable(BluetoothService service) {
        this.service=service;
    }

    @Override
    public  void run() {
        try{
            //手机重启蓝牙开关再尝试重连UUBand
            Thread.sleep(100);
            service.getBluetoothAdapter().enable();
            service.BLEReloginUUBandFailedTimes++;
            service.BLEReloginUUBand();
        }catch (Exception ex){
            Log.d("BLEReloginUUBand", "re-enable failed,:" + ex.getMessage());
        }
    }
}
