/*
 * Turns GATT events from the connection opened by BluetoothService.connect into service state
 * changes and broadcasts. Connection changes drive the relogin cycle. While
 * isReloginUUBandInProgress is set, a connect starts a delayed login write on a new thread, and a
 * disconnect counts a failure and rescans. Otherwise the app gets ACTION_GATT_CONNECTED or
 * ACTION_GATT_DISCONNECTED. Read results and notifications reach service.broadcastUpdate only
 * while mConnectionState is STATE_CONNECTED.
 */
package com.quamelin.uuband.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;

class BleGattCallback extends BluetoothGattCallback {
    final BluetoothService service;

    BleGattCallback(BluetoothService service) {
        this.service=service;
    }

    /**
     * 在UUBand发送数据后的返回
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications are dropped until onConnectionStateChange has recorded STATE_CONNECTED;
        // broadcastUpdate then either checks the bytes for a login reply or forwards them.
        if (service.getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            if (characteristic != null) {
                service.broadcastUpdate("ACTION_DATA_AVAILABLE", characteristic);
            }
        }
        Log.d("onCharacteristicChanged", "返回读出的值");
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        Log.d("BluetoothService", "onCharacteristicRead");
        // Only a successful read is forwarded; the READ_UUID branch only logs and does not stop
        // the broadcast below.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic.getUuid().toString().equals(Constants.READ_UUID)) {
                Log.d("devtest", characteristic.getValue().toString());
            }
            if (service.getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                if (characteristic != null) {
                    service.broadcastUpdate("ACTION_DATA_AVAILABLE", characteristic);
                }
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic.getUuid().toString().equals(Constants.WRITE_UUID)) {
                Log.d("BluetoothService", "成功写出的数据：" + characteristic.getValue().toString());
                BleCmd.PrintBleCmd(characteristic.getValue());
            }

        } else {
            Log.d("BluetoothService", "写出数据失败");
        }
    }

    /**
     * BLE连接回调
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.mConnectionState = BluetoothProfile.STATE_CONNECTED;
            if(service.isReloginUUBandInProgress){
                service.isReConnectUUBandAndServiceRunningTimeout=false;
                //成功则发送登录bin和登录成功验证
                String lastLoginSn= AppSharedpreference.getString(AppConfig.SN_NUMBER, "");
                Log.d("BLEReloginUUBand", "connect success,go to login last sn:" + lastLoginSn);
                // The login write runs on its own thread because LoginRunnable sleeps first, which
                // gives the service discovery started below time to finish.
                new Thread(new LoginRunnable(this, lastLoginSn)).start();
            }else{
                service.broadcastUpdate("ACTION_GATT_CONNECTED");
            }
            Log.d("BluetoothService", "Connected to GATT server.");
            // discoverServices is called inside the log message, so removing this log line would
            // also stop service discovery, and onServicesDiscovered would never run.
            Log.d("BluetoothService", "Attempting to start service discovery:"
                    + service.mBluetoothGatt.discoverServices());

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

            service.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
            if(service.isReloginUUBandInProgress){
                service.isReConnectUUBandAndServiceRunningTimeout=false;
                Log.d("BLEReloginUUBand","connect failed. Relogin time:"+service.BLEReloginUUBandFailedTimes);
                // Each drop during relogin counts as one failure before a new scan;
                // ReloginScanCallback gives up once the count reaches 3.
                service.BLEReloginUUBandFailedTimes++;
                service.BLEReloginUUBand();
            }else{
                // Only the first drop while the main activity exists starts a relogin
                // automatically; in this code the flag goes back to true only after a relogin
                // succeeds.
                if(service.isFirstTimeDisConnectInMainActivity&&AppConfig.IsMainActivityExisted){
                    service.isFirstTimeDisConnectInMainActivity=false;
                    service.BLEReloginUUBand();
                }
                service.broadcastUpdate("ACTION_GATT_DISCONNECTED");
                Log.d("BluetoothService", "Disconnected from GATT server.");
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastUpdate("ACTION_GATT_SERVICES_DISCOVERED");

            //连接成功了就去读取电量
            service.readBatrery();
        } else {
            Log.w("BluetoothService", "onServicesDiscovered received: " + status);
            System.out.println("onServicesDiscovered received: " + status);
        }
    }
}
