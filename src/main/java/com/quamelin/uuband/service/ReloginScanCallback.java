/*
 * Decides what follows each 4 second relogin scan. At 3 or more counted failures it ends the
 * relogin, resets the counter and broadcasts ACTION_BLE_RELOGIN_UUBAND_FAILED. Otherwise it looks
 * for the MAC saved under uuBandMacId among the scanned devices and starts a ReconnectRunnable for
 * it, or counts a failure and scans again. Example: with the counter at 2 and no match, the
 * counter becomes 3 and the next scanFinish gives up.
 */
package com.quamelin.uuband.service;

import android.content.Intent;
import android.util.Log;

import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.viewInterface.IScanCallback;

class ReloginScanCallback implements IScanCallback{
    final BluetoothService service;

    ReloginScanCallback(BluetoothService service) {
        this.service=service;
    }

    @Override
    public void scanFinish() {
        Log.d("BLEReloginUUBand","scanFinish");
        if(service.BLEReloginUUBandFailedTimes>=3){
            Log.d("BLEReloginUUBand","ReloginUUBand End.");
            Log.d("BLEReloginUUBand","ReloginUUBand Failed.");
            service.BLEReloginUUBandFailedTimes=0;
            service.isReloginUUBandInProgress=false;
            Intent intent =new Intent("com.quamelin.uuband.ACTION_BLE_RELOGIN_UUBAND_FAILED");
            service.sendBroadcast(intent);
        }else{
            if(service.BleList!= null&& service.BleList.size()>0) {
                int scanBleCount=service.BleList.size();
                int findLastLoginUUBandMacId=0;
                String lastLoginUUBandMacId= AppSharedpreference.getString("uuBandMacId", "");
                for (int k = 0; k < scanBleCount; k++) {
                    String macId=service.BleList.get(k).getAddress();

                    if(lastLoginUUBandMacId.equals(macId)){
                        findLastLoginUUBandMacId=1;
                        Log.d("BLEReloginUUBand","Find Last Login UUBandMacId:"+macId);
                        Log.d("BLEReloginUUBand","go to connect.");
                        // The count is not increased here; a failed connect or login adds to it
                        // later through BleGattCallback, broadcastUpdate or the timeout path.
                        new Thread(new ReconnectRunnable(this, macId)).start();
                    }
                }
                if(findLastLoginUUBandMacId==0){
                    Log.d("BLEReloginUUBand","No Find Last Login UUBandMacId. Relogin time:"+service.BLEReloginUUBandFailedTimes);
                    service.BLEReloginUUBandFailedTimes++;
                    service.BLEReloginUUBand();
                }
            }else{
                Log.d("BLEReloginUUBand","No Find Last Login UUBandMacId. Relogin time:"+service.BLEReloginUUBandFailedTimes);
                service.BLEReloginUUBandFailedTimes++;
                service.BLEReloginUUBand();
            }
        }
    }

    @Override
    public void startScan() {

    }
}
