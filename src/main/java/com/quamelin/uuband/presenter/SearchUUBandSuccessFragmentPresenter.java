/*
 * Interprets the band's login-result packet, acknowledges it and moves the pairing flow to the
 * next page, and separately checks a LeanCloud "Post" table for records tied to a band MAC id.
 * getIsLeanCloudHaveKidInfoResult sets AppConfig.isLeanCloudHaveKidInfo asynchronously.
 * decodeLoginUUBand reads that flag on success to choose between the binded and sync pages, so the
 * query should finish before a success packet is handled. The loginsuccess and loginfail flags
 * make each outcome act once until the setters reset them.
 */
package com.quamelin.uuband.presenter;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.ISearchUUBandSuccessFragment;

import java.util.List;

/**
 * 连接UUBand成功的Fragment的Presenter
 */
public class SearchUUBandSuccessFragmentPresenter {
    private ISearchUUBandSuccessFragment iSearchUUBandSuccessFragment;
    /**
     * Set on the first success packet so that repeated success packets do not save, ACK and
     * navigate again; only setLoginsuccess clears it.
     */
    private boolean loginsuccess = false;
    private boolean loginfail = false;

    public SearchUUBandSuccessFragmentPresenter(ISearchUUBandSuccessFragment iSearchUUBandSuccessFragment) {
        this.iSearchUUBandSuccessFragment = iSearchUUBandSuccessFragment;
    }

    /**
     * data must hold at least six bytes, because bytes 0, 2 and 5 are indexed directly and a
     * shorter array throws ArrayIndexOutOfBoundsException; packets matching neither pattern are
     * ignored.
     */
    public void decodeLoginUUBand(final byte[] data) {
        if (data[0] == 3 && data[2] == 4 && data[5] == 0) {
            // 登录成功
            UUBand.DebugLog("登录结果成功命令————返回数据字节: ");
            BleCmd.PrintBleCmd(data);
            if (!loginsuccess) {
                loginsuccess = true;
                // 将最后登录的设备信息存储起来
                UUBand.saveCurrentBandInfo();
                // 给UU-Band回复ACK
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The ACK is written after a 201 ms pause on its own thread, so the
                            // caller returns at once and the UI updates below are not delayed; any
                            // failure is only logged.
                            Thread.sleep(201L);
                            UUBand.getBluetoothService().writeCommand(BleCmd.sendAckCommand());
                        } catch (Exception e) {
                            Log.d("BleLoginSuccessReturn", "Return Failed ex:" + e.getMessage());
                        }
                    }
                }).start();
                iSearchUUBandSuccessFragment.hideLoadingMask();
                UUBand.showToast(R.string.user_login_bledevice_successful);
                // Example: a query that found one or more records, or failed, leaves the flag true
                // and leads to SYNC_UUBAND_DATA, while an empty result leads to BINDED_UUBAND.
                if (!AppConfig.isLeanCloudHaveKidInfo) {
                    MatchPresenter.enterSubPage(MatchPresenter.PAGE.BINDED_UUBAND);
                } else {
                    MatchPresenter.enterSubPage(MatchPresenter.PAGE.SYNC_UUBAND_DATA);
                }
            }

        } else if (data[0] == 3 && data[2] == 4 && data[5] == 1) {
            // 登录失败
            UUBand.DebugLog("登录结果失败命令————返回数据字节: ");
            BleCmd.PrintBleCmd(data);
            if (!loginfail) {
                loginfail = true;
                // 给UU-Band回复ACK
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(201L);
                            UUBand.getBluetoothService().writeCommand(BleCmd.sendAckCommand());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                iSearchUUBandSuccessFragment.hideLoadingMask();
                UUBand.showToast(R.string.user_login_bledevice_failed);
                // A failed login sends the flow back to the binding page.
                MatchPresenter.enterSubPage(MatchPresenter.PAGE.BINDING_UUBAND);
            }
        }
    }

    public void getIsLeanCloudHaveKidInfoResult(String uuBandMacId) {
        AVQuery<AVObject> query = new AVQuery<>("Post");
        // Exact match on the uuBandMacId column; the callback runs later, so the flag keeps its
        // previous value until then.
        query.whereEqualTo("uuBandMacId", uuBandMacId);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() != 0) {
                        AppConfig.isLeanCloudHaveKidInfo = true;
                    } else {
                        AppConfig.isLeanCloudHaveKidInfo = false;
                    }
                } else {
                    Log.d("BindedUUBandFragmentP", "LeanCloud查询错误: " + e.getMessage());
                    // A failed query counts as having kid info, so a later successful login goes
                    // to the sync page.
                    AppConfig.isLeanCloudHaveKidInfo = true;
                }
            }
        });
    }

    /**
     * Lets the view re-arm the one-shot handling, for example before another login attempt.
     */
    public void setLoginsuccess(boolean loginsuccess) {
        this.loginsuccess = loginsuccess;
    }

    public void setLoginfail(boolean loginfail) {
        this.loginfail = loginfail;
    }
}
