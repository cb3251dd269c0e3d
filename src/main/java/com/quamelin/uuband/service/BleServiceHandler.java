/*
 * Delivers writeCommand's missing-service signal on the handler's looper. For
 * SERVER_CONNECTED_STATE_FAILED it shows a toast unless a firmware update is running, and it
 * broadcasts BLE_SERVICE_DISCONNECTED in either case. SERVER_CONNECTED_STATE_SUCCESS is accepted
 * and ignored.
 */
package com.quamelin.uuband.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;

class BleServiceHandler extends Handler {

    final BluetoothService service;

    BleServiceHandler(BluetoothService service) {
        this.service=service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BluetoothService.SERVER_CONNECTED_STATE_FAILED) {
            if(!AppConfig.IsUpdatingFirware){
                UUBand.showToast(R.string.uuband_bluetooth_service_start_failed);
            }
            Intent _Intent = new Intent("BLE_SERVICE_DISCONNECTED");
            UUBand.getAppContext().sendBroadcast(_Intent);
        } else if (msg.what == BluetoothService.SERVER_CONNECTED_STATE_SUCCESS) {

        }

    }
}
