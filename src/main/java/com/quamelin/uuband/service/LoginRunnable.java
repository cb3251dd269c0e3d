package com.quamelin.uuband.service;

import android.util.Log;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;

/**
 * Waits for AppConfig.WaitUUBandBlueToothServiceTimeout so service discovery can finish;
 * writeCommand fails if SERVICE_UUID is not yet known.
 */
class LoginRunnable implements Runnable {
    final BleGattCallback callback;
    final String lastLoginSn;

    LoginRunnable( BleGattCallback callback,String lastLoginSn) {
        this.callback=callback;
        this.lastLoginSn=lastLoginSn;
    }

    @Override
    public  void run() {
        try{
            //延迟等待服务启动成功
            Thread.sleep(AppConfig.WaitUUBandBlueToothServiceTimeout);
            callback.service.writeCommand(BleCmd.loginBle(lastLoginSn));
        }catch (Exception ex){
            Log.d("BLEReloginUUBand", "send login cmd failed,:" + ex.getMessage());
        }

    }
}
