/*
 * Bound service that owns the BLE adapter and a single GATT connection to the band. initialize
 * must run first, because it creates the device list and the Handler used for scan timeouts; after
 * that, callers scan, connect, and read or write characteristics. GATT events arrive in
 * BleGattCallback, which writes the package-private connection and relogin fields and calls
 * broadcastUpdate to turn data into intents. Relogin is a loop shared with the other classes in
 * this package: BLEReloginUUBand scans for 4 seconds, ReloginScanCallback connects to the stored
 * MAC, LoginRunnable writes the login command, and broadcastUpdate reads the reply.
 * BLEReloginUUBandFailedTimes caps the retries.
 */
package com.quamelin.uuband.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.quamelin.uuband.Constants;
import com.quamelin.uuband.viewInterface.IScanCallback;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothService extends Service {
    private final static String TAG = "BluetoothService";

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Null until connect and again after close; callers that can run without a connection check it
     * first.
     */
    BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;
    /**
     * Created in initialize on the calling thread, and scan timeouts run on that thread's looper,
     * so scanLeDevice needs initialize first.
     */
    private Handler mHandler;
    private Context mContext;

    /**
     * 蓝牙连接状态
     */
    int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Holds 0, SERVER_CONNECTED_STATE_FAILED or SERVER_CONNECTED_STATE_SUCCESS as set by
     * writeCommand, and is read through getBleServerConntctionState.
     */
    private int mServerConnectionState = 0;

    static final int SERVER_CONNECTED_STATE_FAILED = 1;
    static final int SERVER_CONNECTED_STATE_SUCCESS = 2;

    /**
     * Built in a field initializer, so its no-argument Handler binds to the looper of the thread
     * that constructs the service; writeCommand can post to it from a background thread such as
     * the login thread.
     */
    private Handler mBleSeviceHandler = new BleServiceHandler(this);
    private final BluetoothGattCallback mGattCallback = new BleGattCallback(this);
    private final IBinder mBinder = new LocalBinder();
    /**
     * Null until initialize; the scan callbacks fill it through addDevice, and ReloginScanCallback
     * searches it for the stored MAC.
     */
    List<BluetoothDevice> BleList = null;
    boolean isScanning = false;

    /**
     * 当前扫描使用的回调，停止扫描时必须传入同一个实例。
     * 以Object保存，避免5.0之前的系统加载ScanCallback类型
     */
    private Object mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private Runnable mScanTimeoutRunnable;

    /**
     * Counts relogin failures. A missed MAC, a dropped connection, a login reply of 0x01 and an
     * adapter restart each add one. scanFinish gives up at 3 and resets it, and a successful login
     * also resets it.
     */
    int BLEReloginUUBandFailedTimes=0;
    /**
     * Set by BLEReloginUUBand and cleared on login success or when scanFinish gives up; while it
     * is set, GATT events drive the relogin instead of being broadcast to the app.
     */
    boolean isReloginUUBandInProgress=false;
    /**
     * Armed by ReconnectRunnable right before connect() and cleared by any connection state
     * callback, so CheckReconnectUUBandTimeout only acts when no callback arrived in the 30 second
     * window.
     */
    boolean isReConnectUUBandAndServiceRunningTimeout=true;
    /**
     * Allows one automatic relogin on a disconnect while the main activity exists; a successful
     * login sets it back to true.
     */
    boolean isFirstTimeDisConnectInMainActivity=true;


    /**
     * Runs 30 seconds after ReconnectRunnable's connect. If no connection callback cleared the
     * flag, it turns the adapter off and starts ReenableAdapterRunnable, which turns it back on
     * and restarts relogin with one more failure counted. If the adapter is already off, nothing
     * further is started here.
     */
    final void CheckReconnectUUBandTimeout() {
        if (isReConnectUUBandAndServiceRunningTimeout) {
            Log.d("BLEReloginUUBand","connect Timeout.");
            isReConnectUUBandAndServiceRunningTimeout=false;
            if (getBluetoothAdapter().isEnabled()) {
                getBluetoothAdapter().disable();
                new Thread(new ReenableAdapterRunnable(this)).start();
            }
        }
    }

    final void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Outside relogin, the characteristic's bytes go out as EXTRA_DATA under the given action. The
     * extra is left off when the value is null or empty, and nothing is sent for a null
     * characteristic. During relogin no data is broadcast; only READ_UUID values are checked as
     * login replies.
     */
    final void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        if(isReloginUUBandInProgress){
            if (characteristic!=null&&Constants.READ_UUID.equals(characteristic.getUuid())) {
                byte[] Value=characteristic.getValue();
                // At least 6 bytes are needed because index 5 is read. Example: {0x03, x, 0x04, x,
                // x, 0x00} ends relogin as a success and broadcasts
                // ACTION_BLE_RELOGIN_UUBAND_SUCCESS; the same bytes with 0x01 at index 5 count a
                // failure and rescan; any other value is ignored.
                if(Value!=null&&Value.length>5){
                    if(Value[0]==0x03&&Value[2]==0x04&&Value[5]==0x00){
                        Log.d("BLEReloginUUBand","login Success.");
                        Log.d("BLEReloginUUBand","ReloginUUBand End.");
                        Log.d("BLEReloginUUBand","ReloginUUBand Success.");
                        isReloginUUBandInProgress=false;
                        BLEReloginUUBandFailedTimes=0;
                        isFirstTimeDisConnectInMainActivity=true;
                        Intent intent =new Intent("com.quamelin.uuband.ACTION_BLE_RELOGIN_UUBAND_SUCCESS");
                        sendBroadcast(intent);
                    }else if(Value[0]==0x03&&Value[2]==0x04&&Value[5]==0x01){
                        Log.d("BLEReloginUUBand","login failed. Relogin time:"+BLEReloginUUBandFailedTimes);
                        BLEReloginUUBandFailedTimes++;
                        BLEReloginUUBand();
                    }
                }

            }
        }else{
            final Intent intent = new Intent(action);
            if(characteristic!=null){
                byte[] data = characteristic.getValue();
                if (data != null && data.length > 0) {
                    intent.putExtra("EXTRA_DATA", data);
                }
                sendBroadcast(intent);
            }
        }


    }

    /**
     * 5.0之前的蓝牙扫描开始
     */
    @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
    private void startScannerLe() {
        mLeScanCallback = new StartLeScanCallback(this);
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * 5.0及之后的蓝牙扫描开始
     */
    @TargetApi( Build.VERSION_CODES.LOLLIPOP )
    private void startScanLoLLipop() {
        // Any exception from getting or starting the scanner is only logged, so isScanning stays
        // true and the posted timeout still runs scanFinish.
        try {
            ScanCallback scanCallback = new StartScanCallback(this);
            mScanCallback = scanCallback;
            mBluetoothAdapter.getBluetoothLeScanner()
                    .startScan(scanCallback);
        } catch (Exception e1) {
            Log.d(TAG, "stopScanLoLLipop exception:" + e1.getMessage());
        }
    }

    @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
    private void stopScannerLe() {
        if (mLeScanCallback != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @TargetApi( Build.VERSION_CODES.LOLLIPOP )
    private void stopScanLoLLipop() {
        try {
            if (mScanCallback != null) {
                mBluetoothAdapter.getBluetoothLeScanner()
                        .stopScan((ScanCallback) mScanCallback);
            }
        } catch (Exception e1) {
            Log.d(TAG, "stopScanLoLLipop exception:" + e1.getMessage());
        }
    }

    /**
     * Starts or restarts the relogin cycle. The counter is not reset here, so a retry keeps the
     * count left by the failure that triggered it.
     */
    public void BLEReloginUUBand() {
        Log.d("BLEReloginUUBand","ReloginUUBand Start");
        isReloginUUBandInProgress=true;
        Log.d("BLEReloginUUBand","scanLeDevice");
        // The 4000 ms scan ends in ScanTimeoutRunnable, which calls
        // ReloginScanCallback.scanFinish.
        scanLeDevice(true, 4000L, new ReloginScanCallback(this));
    }

    public void addDevice(BluetoothDevice device) {
        // Needs BleList from initialize. contains relies on BluetoothDevice equality, which
        // compares addresses, so repeated scan results add one entry per device.
        if (!BleList.contains(device)) {
            BleList.add(device);
        }
    }

    /**
     * 释放mBluetoothGatt
     */
    @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }


    /**
     * Returns true once a connection attempt has started, not when it succeeds; the outcome
     * arrives in BleGattCallback.onConnectionStateChange. The new BluetoothGatt replaces
     * mBluetoothGatt.
     */
    @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        Log.d(TAG, "device.getBondState==" + device.getBondState());
        return true;
    }

    /**
     * Only requests the disconnect. The state change and broadcast come later from
     * BleGattCallback, and the GATT object stays open until close.
     */
    @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    public int getBleConnectionState() {
        return mConnectionState;
    }

    /**
     * 获取UUBand的连接状态
     *
     * @return
     */
    public int getBleServerConntctionState() {
        return mServerConnectionState;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * 获取蓝牙设备列表
     *
     * @return
     */
    public List<BluetoothDevice> getBluetoothDeviceList() {
        return BleList;
    }

    /**
     * 获取UUBand的通道
     *
     * @return
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null)
            return null;
        return mBluetoothGatt.getServices();
    }

    /**
     * Must be called before scanning or connecting. Each call creates a new empty device list and
     * Handler, while the manager is fetched once and reused. Returns false when no
     * BluetoothManager or adapter is available.
     */
    @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
    public boolean initialize(Context context) {
        mContext = context;
        BleList = new ArrayList<BluetoothDevice>();
        mHandler = new Handler();
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.d(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.d(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    public boolean isBlueScanning() {
        return isScanning;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly.  In this particular example, close() is
        // invoked when the UI is disconnected from the Service.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Called from onServicesDiscovered. It enables notification on READ_UUID inside SERVICE_UUID
     * and then reads it, and both results reach the app through broadcastUpdate. It returns
     * quietly if the service is missing.
     */
    public void readBatrery() {
        BluetoothGattService gattService = mBluetoothGatt.getService(Constants.SERVICE_UUID);
        if (gattService == null) {
            return;
        }
        BluetoothGattCharacteristic gattcharacteristic = gattService.getCharacteristic(Constants.READ_UUID);

        if (gattcharacteristic != null) {
            setCharacteristicNotification(gattcharacteristic, true);
            mBluetoothGatt.readCharacteristic(gattcharacteristic);
        }
    }

    /**
     * 读取UUBand数据
     * 响应onCharacteristicRead()
     *
     * @param characteristic
     */
    @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Reads the firmware version characteristic; the value comes back in onCharacteristicRead and,
     * outside relogin, is broadcast as ACTION_DATA_AVAILABLE while connected. Any missing piece
     * makes the call a no-op; readUUBandBattery follows the same path.
     */
    public void readFirmwareVersion() {
        if (mBluetoothGatt == null) {
            return;
        }
        BluetoothGattService gattService = mBluetoothGatt.getService(Constants.READ_FIRMWARE_VERSION_UUID_SERVICE);
        if (gattService == null) {
            return;
        }
        BluetoothGattCharacteristic gattcharacteristic = gattService.getCharacteristic(Constants.READ_FIRMWARE_VERSION_UUID_CHARACTERISTIC);

        if (gattcharacteristic != null) {
            readCharacteristic(gattcharacteristic);
        }
    }

    public void readUUBandBattery() {
        if (mBluetoothGatt == null) {
            return;
        }
        BluetoothGattService gattService = mBluetoothGatt.getService(Constants.READ_BATTERY_SERVICE);
        if (gattService == null) {
            return;
        }
        BluetoothGattCharacteristic gattcharacteristic = gattService.getCharacteristic(Constants.READ_BATTERY_CHARACTERISTIC);

        if (gattcharacteristic != null) {
            readCharacteristic(gattcharacteristic);
        }
    }

    /**
     * 开始扫描蓝牙
     *
     * @param enable
     * @param SCAN_PERIOD 扫描时间长度
     */
    public void scanLeDevice(final boolean enable, final long SCAN_PERIOD,final IScanCallback iScanCallback) {
        if (enable) {
            // The timeout is posted before the scan starts; when it fires it stops the scan and
            // calls scanFinish. Stopping early with enable false removes the posted callback.
            mScanTimeoutRunnable = new ScanTimeoutRunnable(this,iScanCallback);
            mHandler.postDelayed(mScanTimeoutRunnable, SCAN_PERIOD);
            isScanning = true;
            iScanCallback.startScan();
            startScan();
        } else {
            // removeCallbacks cancels only the timeout stored by the latest enable call, and
            // stopping this way does not call scanFinish.
            mHandler.removeCallbacks(mScanTimeoutRunnable);
            isScanning = false;
            stopScan();
        }
    }

    /**
     * Overrides the state that BleGattCallback otherwise sets; onCharacteristicChanged and
     * onCharacteristicRead forward data only when it equals STATE_CONNECTED.
     */
    public void setBleConnectionState(int state) {
        mConnectionState = state;
    }

    /**
     * UUBand允许推送,这个函数非常重要。在直接读取或者推送通道时
     * 响应onCharacteristicChanged()
     *
     * @param characteristic
     * @param enabled
     */
    @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // Only READ_UUID gets the descriptor write. Writing ENABLE_NOTIFICATION_VALUE to
        // CLIENT_CHARACTERISTIC_CONFIG is what makes the band push changes into
        // onCharacteristicChanged.
        if (Constants.READ_UUID.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(Constants.CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }

    public void startScan() {
        // Picks the scanner API by the running system version; stopScan uses the same test, so a
        // scan is stopped through the API that started it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startScanLoLLipop();
        } else {
            startScannerLe();
        }
    }

    public void stopScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stopScanLoLLipop();
        } else {
            stopScannerLe();
        }
    }

    /**
     * The command is written with WRITE_TYPE_DEFAULT, so the device acknowledges it and
     * onCharacteristicWrite reports the result; the boolean from writeCharacteristic only says
     * whether the write was started.
     */
    @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
    public void writeCommand(byte[] command) {
        BluetoothGattService gattService = null;
        if (mBluetoothGatt != null) {
            gattService = mBluetoothGatt.getService(Constants.SERVICE_UUID);
        }
        // Set to FAILED before the lookup; a missing service resets it to 0 and posts message 1 to
        // the handler, which broadcasts BLE_SERVICE_DISCONNECTED; with the service and its
        // characteristic found it is SUCCESS.
        mServerConnectionState = SERVER_CONNECTED_STATE_FAILED;
        if (gattService == null) {
            Log.d(TAG, "link loss Alert service not found!");

            mServerConnectionState = 0;
            Message msg = mBleSeviceHandler.obtainMessage(SERVER_CONNECTED_STATE_FAILED);
            mBleSeviceHandler.sendMessage(msg);
            return;
        }
        BluetoothGattCharacteristic writeCharacteristic = gattService.getCharacteristic(Constants.WRITE_UUID);

        if (writeCharacteristic != null) {
            // Notification on the write characteristic is enabled on every command;
            // setCharacteristicNotification writes no descriptor unless the UUID equals READ_UUID.
            setCharacteristicNotification(writeCharacteristic, true);
        }
        // A missing write characteristic leaves the state at SERVER_CONNECTED_STATE_FAILED and
        // returns without posting to the handler, unlike a missing service.
        if (writeCharacteristic == null) {
            Log.d(TAG, "link loss Alert Level charateristic not found!");
            return;
        }
        mServerConnectionState = SERVER_CONNECTED_STATE_SUCCESS;
        int writeType = writeCharacteristic.getWriteType();
        Log.d(TAG, "storedLevel() - storedLevel=" + writeType);
        writeCharacteristic.setValue(command);
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        boolean status = mBluetoothGatt.writeCharacteristic(writeCharacteristic);
        Log.d(TAG, "writeCommand() - status=" + status);
    }

    /**
     * Returned by onBind so clients in the same process can call getService and use this instance
     * directly.
     */
    public class LocalBinder extends Binder {

        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }
}
