/*
 * Scans for Bluetooth LE devices on a background thread and repeats the scan for several rounds.
 * It then keeps only devices whose names contain "UU-Band" and moves the pairing flow to a success
 * or failure page. searchBlueToothDevice drives the scans and animates the view through
 * ISearchUUBandFragment on the UI thread. When the rounds are used up it calls scanFinishCallback,
 * which filters the results into the shared AppConfig.UUBandList and hands navigation to
 * MatchPresenter; the round counter is the state the chained scans share.
 */
package com.quamelin.uuband.presenter;

import android.bluetooth.BluetoothDevice;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.viewInterface.IScanCallback;
import com.quamelin.uuband.viewInterface.ISearchUUBandFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索UUBand的Fragment的Presenter
 */
public class SearchUUBandFragmentPresenter {
    ISearchUUBandFragment iSearchUUBandFragment;
    /**
     * Scan round counter, starting at 1: rounds 1, 2 and 3 each trigger a rescan, and round 4
     * resets it to 1 and processes results, so four scans run in all.
     */
    int NoFoundBlueToothDeviceTimes = 1;

    /**
     * Leaves the view null, so only scanFinishCallback can be used on such an instance, because
     * searchBlueToothDevice's callbacks call the view.
     */
    public SearchUUBandFragmentPresenter() {
    }

    public SearchUUBandFragmentPresenter(ISearchUUBandFragment iSearchUUBandFragment) {
        this.iSearchUUBandFragment = iSearchUUBandFragment;
    }

    /**
     * 扫描结束
     */
    public void scanFinishCallback() {
        // The cast needs the service to return an ArrayList at runtime, both for clone() and to
        // avoid a ClassCastException.
        ArrayList<BluetoothDevice> deviceList = (ArrayList<BluetoothDevice>) UUBand.getBluetoothService().getBluetoothDeviceList();
        // 对扫描出来的设备进行判断，判断名称是否包含UU-Band
        AppConfig.UUBandList = (List<BluetoothDevice>) deviceList.clone();
        // The loop walks the original list while removing from the clone, so its indexes stay
        // stable; e.g. names "UU-Band 01", null and "Phone" leave only the first device.
        for (int i = 0; i < deviceList.size(); i++) {
            BluetoothDevice bd = deviceList.get(i);
            String name = bd.getName();
            if (name == null || name.equals("")) {
                AppConfig.UUBandList.remove(bd);
            } else if (!name.contains("UU-Band")) {
                AppConfig.UUBandList.remove(bd);
            }
        }
        // 判断UU-Band列表中是否有数据,并且跳转到相应的界面
        if (AppConfig.UUBandList != null && AppConfig.UUBandList.size() > 0) {
            // A non-empty filtered list routes to the success page, otherwise the flow goes to the
            // failure page.
            MatchPresenter.enterSubPage(MatchPresenter.PAGE.SEACHER_UUBAND_SUCCESS);
        } else {
            MatchPresenter.enterSubPage(MatchPresenter.PAGE.SEACHER_UUBAND_FAILED);
        }
    }

    /**
     * 开启一个新的线程扫描蓝牙设备，扫描时长为AppConfig.BLUE_SCAN_TIMEOUT
     */
    public void searchBlueToothDevice() {
        new Thread(new Thread(new Runnable() {
            @Override
            public void run() {
                UUBand.getBluetoothService().scanLeDevice(true, AppConfig.BLUE_SCAN_TIMEOUT,
                        new IScanCallback() {
                            @Override
                            public void startScan() {
                                // The animation is posted to the activity's UI thread so the view
                                // is only touched there.
                                iSearchUUBandFragment.getFragmentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        iSearchUUBandFragment.startAnimation();
                                    }
                                });

                            }

                            @Override
                            public void scanFinish() {
                                UUBand.getBluetoothService().getBluetoothDeviceList();
                                if (NoFoundBlueToothDeviceTimes <= 3) {
                                    // 递归调用，继续查找
                                    searchBlueToothDevice();
                                    NoFoundBlueToothDeviceTimes++;
                                } else {
                                    // 停止动画
                                    NoFoundBlueToothDeviceTimes = 1;
                                    // scanFinishCallback and stopAnimation navigate pages and
                                    // touch the view, so they are posted to the UI thread rather
                                    // than run in this scan callback.
                                    iSearchUUBandFragment.getFragmentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 继续执行下一步动作
                                            scanFinishCallback();
                                            // 停止搜索的动画
                                            iSearchUUBandFragment.stopAnimation();
                                        }
                                    });
                                }
                            }
                        }
                );
            }
        })).start();
    }
}
