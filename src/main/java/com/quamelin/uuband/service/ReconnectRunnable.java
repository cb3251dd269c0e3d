package com.quamelin.uuband.service;

import android.util.Log;

/**
 * Runs on its own thread because it sleeps 1 second before connecting and then 30 seconds before
 * the timeout check.
 */
class ReconnectRunnable implements Runnable {
    final ReloginScanCallback callback;
    final String uuBandMacId;

    ReconnectRunnable(ReloginScanCallback callback,String uuBandMacId) {
        this.callback=callback;
        this.uuBandMacId=uuBandMacId;
    }


    @Override
    public  void run() {
        try{
            //延迟1s再去连接
            Thread.sleep(1000);
            // Armed before connect(); a state callback inside the 30 seconds clears it, so the
            // check after the sleep does nothing.
            callback.service.isReConnectUUBandAndServiceRunningTimeout=true;
            callback.service.connect(uuBandMacId);
            Thread.sleep(30000);
            callback.service.CheckReconnectUUBandTimeout();
        }catch (Exception ex){
            Log.d("BLEReloginUUBand", "connect failed,:" + ex.getMessage());
        }
    }
}
