/*
 * Runs the screen that binds a band over Bluetooth LE from a serial number the user types or scans
 * from a QR code. initUI inflates the layout, creates the presenter and wires the buttons. The
 * next button checks the connection and the length, writes the bind command, shows a
 * touch-blocking loading mask and starts a 30 second timer thread. mGattUpdateReceiver, registered
 * in onCreate and removed in onDestroy, passes incoming payloads to the presenter, and it hides
 * the mask on disconnect or timeout. The timer only reports a timeout when isBindingSuccess is
 * still false; that flag changes only through setisBindingSuccessFlag.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.BindingUUBandFragmentPersenter;
import com.quamelin.uuband.viewInterface.IBindingUUBandFragment;
import com.zxing.android.CaptureActivity;

public class BindingUUBandFragment extends Fragment implements IBindingUUBandFragment {

    /**
     * Hosting activity, set in onCreate before initUI runs; it is used for inflating,
     * runOnUiThread and receiver registration, so it must not be null by then.
     */
    Activity mContext = null;

    private ViewGroup mContainer = null;
    private View mRoot;
    EditText mInputSeariNumber;
    private Button mNextBtn;
    private Button mScanInput;

    /**
     * Written only through setisBindingSuccessFlag and read once by the timeout thread after its
     * 30 second sleep.
     */
    boolean isBindingSuccess = false;
    private final String TAG = BindedUUBandFragment.class.getSimpleName();
    private TextView mBindFailedTips;
    BindingUUBandFragmentPersenter mPresenter;
    private View loadingMask;
    private RelativeLayout inputSnEdittext;

    private void initUI() {

        // Inflated with no parent so onCreateView can return it as is; once mRoot is non-null,
        // onCreateView skips a second initUI.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_binding_uuband, null, false);

        // Created here, before the receiver is registered in onCreate, so mGattUpdateReceiver has
        // a presenter to hand payloads to.
        mPresenter = new BindingUUBandFragmentPersenter(this);

        mInputSeariNumber = (EditText) mRoot.findViewById(R.id.input_serial_number);

        mBindFailedTips = (TextView) mRoot.findViewById(R.id.bind_failed_tips);

        inputSnEdittext = (RelativeLayout) mRoot.findViewById(R.id.input_sn_edittext);

        loadingMask = mRoot.findViewById(R.id.loadingMaskBinding);
        /**
         * 屏蔽 屏幕的触摸事件 加载中...
         */
        loadingMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so while the mask is visible no tap reaches
                // the field or buttons beneath it.
                return true;
            }
        });

        mScanInput = (Button) mRoot.findViewById(R.id.scan_input);
        mScanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 扫描输入 跳转到扫描二维码的界面
                 */

                Intent openCameraIntent = new Intent(mContext, CaptureActivity.class);
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult under the same request code.
                startActivityForResult(openCameraIntent, Constants.QR_SCAN_REQUEST_CODE);

            }
        });

        mNextBtn = (Button) mRoot.findViewById(R.id.binded_success);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 *绑定手环
                 *
                 */

                final String[] serialNumber = {mInputSeariNumber.getText().toString().trim()};
                // The trimmed text is stored globally before the connection check, so it is saved
                // even when nothing is sent; the one-element array lets the anonymous Runnable
                // below read it.
                AppConfig.Current_UUBand_SN = serialNumber[0];

                // BluetoothProfile.STATE_CONNECTED is 2; any other state falls to the toast at the
                // end and starts no timer.
                int bleConnecotionState = UUBand.getBluetoothService().getBleConnectionState();
                // 2 = 已连接
                if (bleConnecotionState == BluetoothProfile.STATE_CONNECTED) {

                    // 检测 是否写入再往后走
                    if (mInputSeariNumber.getText().toString().trim() == null || mInputSeariNumber.getText().toString().trim().length() != 7) {

                        // The trimmed input must be exactly 7 characters: " AB12345 " passes as
                        // "AB12345", while "AB1234" (6) only shows this toast.
                        UUBand.showToast(R.string.please_input_the_serial_number_of_the_length_of_7);

                    } else {

                        // The click already runs on the UI thread, so Activity.runOnUiThread runs
                        // this at once, writing the command and showing the mask before the timer
                        // thread starts.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //写入Sn
                                UUBand.getBluetoothService().writeCommand(BleCmd.bindUser(serialNumber[0]));

                                showLoadingMask();

                            }
                        });

                        /**
                         * 绑定失败
                         * 开个线程 30秒之后执行 ...(判断是否已经绑定成功)如果绑定失败给出提示
                         */
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    // Sleeps 30 000 ms and then checks the flag once; a false flag
                                    // sends the timeout broadcast, which the receiver turns into
                                    // hiding the mask and a toast.
                                    Thread.sleep(30000L);

                                    if (!(isBindingSuccess)) {
                                        isBindingSuccess = false;
                                        //发送 绑定超时 广播
                                        Intent intent = new Intent("com.quamelin.uuband.ACTION_PHONE_BIND_UUBAN_TIME_OUT");
                                        // Sent through the application context; it reaches this
                                        // fragment because the action is in the filter registered
                                        // in onCreate.
                                        UUBand.getAppContext().sendBroadcast(intent);
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }

                } else {
                    UUBand.showToast(R.string.ble_has_disconnected_please_return_the_last_view_and_try_again);
                }
            }
        });

    }

    @Override
    public void hideLoadingMask() {
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QR scan request is handled; a cancelled scan leaves the field unchanged.
        switch (requestCode) {
            case Constants.QR_SCAN_REQUEST_CODE:
                if (resultCode == mContext.RESULT_OK) {
                    // The scanner returns its decoded text under the "RESULT" extra, and it
                    // replaces whatever was typed.
                    String scanResult = data.getStringExtra("RESULT");
                    mInputSeariNumber.setText(scanResult);
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        try {
            // Called here so the presenter and views exist before the receiver can fire; a failure
            // is only logged, and onCreateView then tries again while mRoot is still null.
            initUI();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.quamelin.uuband.ACTION_PHONE_BIND_UUBAN_TIME_OUT");
        // Registered on the activity, so it must be unregistered on that same activity in
        // onDestroy.
        mContext.registerReceiver(mGattUpdateReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot == null) {
            initUI();
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mContext.unregisterReceiver(mGattUpdateReceiver);

    }

    /**
     * 绑定uuband失败
     */
    @Override
    public void setBindUUBandFailed() {
        // The text is set only when the tip turns visible, so repeated failure callbacks do no
        // extra work.
        if (mBindFailedTips.getVisibility() != View.VISIBLE) {
            mBindFailedTips.setVisibility(View.VISIBLE);
            mBindFailedTips.setText(getResources().getString(R.string.bind_failed_tips));
        }
    }

    @Override
    public void setBindUUBandSuccess() {
        if (mBindFailedTips.getVisibility() != View.INVISIBLE) {
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift.
            mBindFailedTips.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setisBindingSuccessFlag(boolean isBindingSuccessFlag) {
        this.isBindingSuccess = isBindingSuccessFlag;
    }

    @Override
    public void showLoadingMask() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if ("ACTION_DATA_AVAILABLE".equals(action)) {

                /**
                 * 收到绑定成功 的广播
                 */
                byte[] value = intent.getByteArrayExtra("EXTRA_DATA");
                // Null or empty payloads are ignored and never reach the presenter.
                if (value == null || value.length <= 0) {
                    return;
                }

                /**
                 * 判断 是命令还是 Ack
                 */
                BleCmd.getAckBleCmdId(value);

                // Every non-empty payload goes to the presenter, which decides whether it is a
                // bind reply.
                mPresenter.decodeBindUserCmd(value);



            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                // The timeout thread keeps running after a disconnect, so a timeout toast can
                // still follow 30 seconds after the click.
                hideLoadingMask();
                UUBand.showToast(R.string.UUBand_bluetooth_is_disconnected);
            } else if ("com.quamelin.uuband.ACTION_PHONE_BIND_UUBAN_TIME_OUT".equals(action)) {
                hideLoadingMask();
                UUBand.showToast(R.string.phone_bind_uuband_time_out);
            }

        }
    };

}
