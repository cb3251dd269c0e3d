/*
 * Lets the user pick a band from the scanned Bluetooth LE device list, connect to it, and send the
 * login command once the GATT link comes up. initUI builds the views and, when auto-login is
 * stored, selects the saved MAC and connects at once; onCreate also registers a receiver for the
 * GATT broadcasts. connectBleDevice starts a connection, shows a touch-blocking mask and arms a
 * 30-second timeout. The receiver clears that timeout on connect or disconnect, writes the login
 * command after a delay, retries a dropped link up to three times and passes incoming data to the
 * presenter. The timeout flag is shared by the receiver, the login thread and the delayed timeout
 * runnable.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SearchUUBandSuccessFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISearchUUBandSuccessFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchUUBandSuccessFragment extends Fragment implements ISearchUUBandSuccessFragment {

    TextView mUUBandConnectTips;

    private View mRoot = null;

    private Button mbindingUU, mRepeatSearchBtn;
    private Activity mContext = null;
    private ViewGroup mContainer = null;
    /**
     * Set true when an attempt starts or when the login write throws; the receiver clears it on
     * connect or disconnect. If it is still true when the 30-second runnable in connectBleDevice
     * fires, the attempt is reported as timed out. It is written from both the main thread and the
     * login worker thread.
     */
    boolean isConnectUUBandAndServiceRunningTimeout = false;

    SearchUUBandSuccessFragmentPresenter mPresenter;
    BluetoothDevice selectedDevice;
    LeDeviceListAdapter mLeDeviceListAdapter;
    private ListView mListView;
    private View loadingMask;

    public Handler mHandler = null;
    /**
     * Counts automatic reconnects after GATT disconnects. Example: after three drops it is 3, so
     * the fourth drop takes the give-up branch, which resets it to 0. onCreateView also resets it.
     */
    int bletoothReConnect3Times = 0;
    /**
     * Dispatches on the action strings registered in onCreate. It runs on the main thread, so the
     * login delay is moved onto a new thread.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                isConnectUUBandAndServiceRunningTimeout=false;

                    // Sleeps for the configured wait so the band's service is ready before the
                    // login command, built from the stored serial number, is written. A failure
                    // sets the timeout flag back to true so a still-pending 30-second check
                    // reports a timeout.
                    final  Thread thread=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(AppConfig.WaitUUBandBlueToothServiceTimeout);
                                UUBand.getBluetoothService().writeCommand(BleCmd.loginBle( AppSharedpreference.getString( AppConfig.SN_NUMBER,"")));
                            }
                            catch (Exception eException)
                            {
                                Log.d("BlueToothLogin","Login Faile ex:"+eException.getMessage());
                                isConnectUUBandAndServiceRunningTimeout=true;
                            }
                        }
                    });
                thread.start();
            }
            else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                // Retries only while fewer than three retries have happened and the shared config
                // flag is on. onCreateView turns that flag on and onPause turns it off, so no
                // retries happen while the fragment is paused.
                if (bletoothReConnect3Times < 3 && AppConfig.isReConnectUUBandAtSearchUUBandSuccessFragment) {//自动重连
                    bletoothReConnect3Times++;
                    Log.d("SyncUUBandData", "自动重连的次数:" + bletoothReConnect3Times);
                    // Reconnects only when this disconnect was not caused by onCreateView dropping
                    // an existing link. In that case the counter still goes up, but no connect
                    // call is made.
                    if (!isBLEConnetedBefore) {
                        isBLEConnetedBefore = false;
                        UUBand.getBluetoothService().connect(selectedDevice.getAddress());
                    }

                } else {//非自动重连

                    // The give-up path clears the counter, the timeout flag and the mask, so the
                    // next attempt starts fresh.
                    bletoothReConnect3Times = 0;


                    isConnectUUBandAndServiceRunningTimeout = false;
                     hideLoadingMask();
                    Log.d("SyncUUBandData", "非自动重连");
                    // The failure tip is shown only for attempts made from this screen, not for
                    // the disconnect that onCreateView itself triggers.
                    if (!isBLEConnetedBefore) {
                        isBLEConnetedBefore = false;
                        mUUBandConnectTips.setVisibility(View.VISIBLE);

                        mUUBandConnectTips.setText(getResources().getString(R.string.connect_uuband_failed_tips));
                    }
                        // Turns the Bluetooth adapter off, then re-enables it on a worker thread
                        // after 100 ms. Any exception during re-enabling is swallowed.
                        if (UUBand.getBluetoothService().getBluetoothAdapter().isEnabled()) {
                            UUBand.getBluetoothService().getBluetoothAdapter().disable();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        UUBand.getBluetoothService().getBluetoothAdapter().enable();
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                        }

                }
            }
            else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action))
            {
                // nothing to do here
            }
            else if("BLE_SERVICE_DISCONNECTED".equals(action))
            {
                // A lost service connection ends the attempt: the flag and mask are cleared and
                // the stored connection state is forced to disconnected.
                isConnectUUBandAndServiceRunningTimeout=false;
                hideLoadingMask();
                  // reset the connection state to idle
                UUBand.getBluetoothService().setBleConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            }
            else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] dataArray = intent.getByteArrayExtra("EXTRA_DATA");
                // Missing or empty payloads are ignored; other payloads are passed to the
                // presenter's login decoding.
                if(dataArray!=null&&dataArray.length>0) {
                    BleCmd.getAckBleCmdId(dataArray);

                        mPresenter.decodeLoginUUBand(dataArray);

                }
            }
            }

    };





    /**
     * Called from onCreate, and again from onCreateView only if mRoot is still null. The root is
     * inflated without a parent so that onCreateView can return it.
     */
    private void initUI() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_search_uuband_success, null, false);
        mPresenter=new SearchUUBandSuccessFragmentPresenter(this);
        mbindingUU = (Button) mRoot.findViewById(R.id.next_binding_uuband);

        loadingMask = mRoot.findViewById(R.id.loadingMaskConnect);
        // Consumes every touch, so the list and buttons cannot be used while a connection attempt
        // is in progress.
        loadingMask.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });




        mbindingUU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             connectBleDevice(selectedDevice);
            }
        });


       mRepeatSearchBtn = (Button) mRoot.findViewById(R.id.repeat_search_btn);
        mRepeatSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UUBand.goBackPage();
            }
        });


        mLeDeviceListAdapter = new LeDeviceListAdapter();
        mListView = (ListView) mRoot.findViewById(R.id.lv_device);
        mListView.setAdapter(mLeDeviceListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Selects the tapped device and records its address as the current MAC. The list
                // is then redrawn so only the matching row shows the checked icon.
                selectedDevice = mLeDeviceListAdapter.getDevice(position);
                if (selectedDevice.getAddress() != null) {
                    AppConfig.Current_UUBand_Mac_ID = selectedDevice.getAddress();
                }
                mLeDeviceListAdapter.notifyDataSetChanged();

            }
        });

        mUUBandConnectTips=(TextView)mRoot.findViewById(R.id.uuband_connect_or_bleservice_not_found);
        // Auto-login path: the first scanned device whose address equals the saved MAC is
        // selected, the auto-connect tip is shown and a connection starts at once. The return ends
        // the search after that first match; if nothing matches, no device is selected.
        if(AppSharedpreference.getBoolean("isAutoLoginUUband",false)==true) {



            for (int index = 0; index < AppConfig.UUBandList.size(); index++) {

                BluetoothDevice device = AppConfig.UUBandList.get(index);
                if (device.getAddress().equals(AppSharedpreference.getString("uuBandMacId",""))) {

                    selectedDevice = device;
                    mLeDeviceListAdapter.notifyDataSetChanged();
                if(mUUBandConnectTips.getVisibility()== View.INVISIBLE)
                {
                    mUUBandConnectTips.setVisibility(View.VISIBLE);
                }
                    mUUBandConnectTips.setText(R.string.auto_connect);
                    UUBand.DebugLog("AutoLogin——————选中设备， 设备名字："+selectedDevice.getName()+" 设备MacID:"+selectedDevice.getAddress());
                    connectBleDevice(selectedDevice);
                    showLoadingMask();
                    return;

                }
            }


        }
    }
    @Override
    public void showLoadingMask() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingMask() {
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity stored here is used later to register and unregister the receiver, so the
        // fragment must already be attached when onCreate runs.
        mContext = this.getActivity();
        mHandler = new Handler();
        selectedDevice=null;

        initUI();
        // Must follow initUI, because refresh works on the adapter that initUI creates.
        refreshBletoothDeviceList(AppConfig.UUBandList);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GATT_CONNECTED");
        filter.addAction("ACTION_GATT_DISCONNECTED");
        filter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("ACTION_DATA_AVAILABLE");
        filter.addAction("BLE_SERVICE_DISCONNECTED");
        // Registered here and unregistered in onDestroy, so broadcasts arrive for the whole
        // fragment lifetime, including while it is paused.
        mContext.registerReceiver(mGattUpdateReceiver, filter);
    }

    /**
     * True only while onCreateView is dropping a link that was already up. connectBleDevice resets
     * it to false, so later disconnects count as failures of the new attempt.
     */
    boolean isBLEConnetedBefore  =false;
    /**
     * With no device selected it only shows a prompt. Otherwise it queries the presenter on a
     * background thread, starts the GATT connect, shows the mask and arms the 30-second timeout.
     */
    final void  connectBleDevice(final  BluetoothDevice bluetoothDevice)
    {
        if (bluetoothDevice != null) {
             new Thread(new Runnable() {
                 @Override
                 public void run() {
                     // Uses the global MAC set when a row was selected, not the argument's
                     // address.
                     mPresenter.getIsLeanCloudHaveKidInfoResult(AppConfig.Current_UUBand_Mac_ID);
                 }
             }).start();

            UUBand.getBluetoothService().connect(bluetoothDevice.getAddress());

            showLoadingMask();


            isConnectUUBandAndServiceRunningTimeout=true;
            isBLEConnetedBefore  =false;
            // Fires after 30 * 1000 = 30000 ms. If no connect or disconnect broadcast has cleared
            // the flag by then, it shows the timeout toast and tip and power-cycles the adapter as
            // the give-up path does. Each call posts its own runnable; onDestroy removes any that
            // are still pending.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (isConnectUUBandAndServiceRunningTimeout) { //超时
                        isConnectUUBandAndServiceRunningTimeout = false;
                        hideLoadingMask();
                        UUBand.showToast(R.string.connect_time_out);

                        mUUBandConnectTips.setVisibility(View.VISIBLE);
                        mUUBandConnectTips.setText(R.string.connect_time_out);

                        if (UUBand.getBluetoothService().getBluetoothAdapter().isEnabled()) {
                            UUBand.getBluetoothService().getBluetoothAdapter().disable();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        UUBand.getBluetoothService().getBluetoothAdapter().enable();
                                    } catch (Exception e) {

                                    }
                                }
                            }).start();
                        }
                    }
                }
            }, 30 * 1000);
        } else {
            UUBand.showToast(getResources().getString(R.string.please_select_the_uuband_device));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the view once; later calls reuse the same mRoot.
        if (mRoot == null) {
            initUI();
        }
        // An already-connected link is dropped so the user connects afresh. isBLEConnetedBefore is
        // set first, so the resulting disconnect broadcast neither reconnects nor shows the
        // failure tip.
        if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {//蓝牙连接已连接上
             isBLEConnetedBefore  =true;
                        UUBand.getBluetoothService().disconnect();
        } else if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
        }

        // Each time the view is shown, the retry count and the presenter's login result flags
        // start from zero.
        bletoothReConnect3Times = 0;
        mPresenter.setLoginfail(false);
        mPresenter.setLoginsuccess(false);

        AppConfig.isReConnectUUBandAtSearchUUBandSuccessFragment=true;
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mContext.unregisterReceiver(mGattUpdateReceiver);
        // Removes pending timeout checks so they do not touch views after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        AppConfig.isReConnectUUBandAtSearchUUBandSuccessFragment=false;
        super.onPause();
    }

    //刷新设备列表 方法
    public void refreshBletoothDeviceList(List<BluetoothDevice> deviceList) {
        // An empty list is ignored, and the adapter keeps whatever it already shows.
        if (deviceList.size() != 0) {
            mLeDeviceListAdapter.refresh(deviceList);
        }
    }

    /**
     * Shows the list reference handed to refresh; that list is assigned, not copied, so later
     * changes to the caller's list show after the next notify.
     */
    class LeDeviceListAdapter extends BaseAdapter {

        private List<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
        private LayoutInflater mInflator;
        public LeDeviceListAdapter() {
            mInflator = getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            return list == null ?0: list.size();
        }

        /**
         * Has no bounds check; the position comes from a ListView click.
         */
        public BluetoothDevice getDevice(int position) {
            return list.get(position);
        }

        @Override
        public Object getItem(int i) {
            return list == null ? null : list.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // General ListView optimization code.
            if (view == null) {
                view = mInflator.inflate(R.layout.listitem_device, null);
                viewHolder = new ViewHolder();
                viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
                viewHolder.deviceAddress = (TextView) view
                        .findViewById(R.id.device_address);
                viewHolder.selectedUUBand = (CheckBox) view.findViewById(R.id.select_uuband);

                // Attached once per newly inflated row. It looks up the row's position only when
                // fired, so recycled rows report their current item. Checking a box selects that
                // device, just like tapping the row.
                viewHolder.selectedUUBand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                        {
                            selectedDevice = (BluetoothDevice)getItem(mListView.getPositionForView(buttonView));
                            if (selectedDevice.getAddress() != null)
                                AppConfig.Current_UUBand_Mac_ID = selectedDevice.getAddress();
                            mLeDeviceListAdapter.notifyDataSetChanged();
                        }
                    }
                });



                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each bind resets the box to unchecked with the unchecked icon. The selected row only
            // gets the checked icon; its checked state stays false.
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.select_uuband);
                                        checkBox.setButtonDrawable(R.drawable.unchecked);
                                        checkBox.setChecked(false);
            try {

                if (list != null) {
                    final BluetoothDevice device = list.get(position);

                    if(selectedDevice!=null&&device.getAddress().equals(selectedDevice.getAddress()))
                    {
                        Log.d("checkbox","selectedDevice ");
                        CheckBox checkBox1 = (CheckBox)view.findViewById(R.id.select_uuband);
                        checkBox1.setButtonDrawable(R.drawable.checked);
                    }

                    final String deviceName = device.getName();
                    final String deviceAddress=device.getAddress();
                    // A null or empty name or address is shown as a placeholder text.
                    if (deviceName != null && deviceName.length()>0) {
                        viewHolder.deviceName.setText(deviceName);
                    } else
                        viewHolder.deviceName.setText("no name...");

                    if (deviceAddress != null  && deviceAddress.length() > 0) {
                        viewHolder.deviceAddress.setText(deviceAddress );
                    } else
                        viewHolder.deviceAddress.setText("no address...");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return view;
        }

        /**
         * Replaces the list reference and redraws the rows.
         */
        public void refresh(List<BluetoothDevice> list) {
            this.list = list;
            mLeDeviceListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        //复选框，标记当前选中的手环
        CheckBox selectedUUBand;
        TextView deviceName, deviceAddress;

    }


}
