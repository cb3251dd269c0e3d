/*
 * Handles the band's replies to the bind command. Only frames with cmd[0] == 3 and cmd[2] == 2 are
 * acted on: cmd[5] == 0 takes the success branch and cmd[5] == 1 the failure branch. Any other
 * frame is ignored, and a matching frame must hold at least six bytes. Both branches send an ACK
 * to the band 201 ms later from a new thread. The success handling runs once per presenter: it
 * then opens the kid-info page or the sync page, depending on AppConfig.isLeanCloudHaveKidInfo.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.viewInterface.IBindingUUBandFragment;

public class BindingUUBandFragmentPersenter {

    private IBindingUUBandFragment iBindingUUBandFragment;
    /**
     * Latch making repeated success frames only re-send the ACK, without navigating again.
     */
    private boolean bindSuccess = false;
    private boolean bindFail = false;

    public BindingUUBandFragmentPersenter(IBindingUUBandFragment iBindingUUBandFragment) {
        this.iBindingUUBandFragment = iBindingUUBandFragment;
    }

    //解析绑定手环命令
    public void decodeBindUserCmd(byte cmd[]) {
        //如果绑定成功
        if ((cmd[0] == 3) && (cmd[2] == 2) && (cmd[5] == 0)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The ACK is sent off the calling thread after a 201 ms pause; an
                        // interrupt skips it.
                        Thread.sleep(201);
                        UUBand.getBluetoothService().writeCommand(BleCmd.sendAckCommand());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
            if (!bindSuccess) {
                bindSuccess = true;
                iBindingUUBandFragment.setisBindingSuccessFlag(true);
                iBindingUUBandFragment.setBindUUBandSuccess();
                iBindingUUBandFragment.hideLoadingMask();
                if (!AppConfig.isLeanCloudHaveKidInfo) {
                    MatchPresenter.enterSubPage(MatchPresenter.PAGE.BINDED_UUBAND);//跳到小朋友信息界面
                } else {
                    MatchPresenter.enterSubPage(MatchPresenter.PAGE.SYNC_UUBAND_DATA);  //跳到首页等待同步界面
                }
                // Band info is saved after navigation starts, and only once per presenter.
                UUBand.saveCurrentBandInfo();
            }                //绑定失败
        } else if ((cmd[0] == 3) && (cmd[2] == 2) && (cmd[5] == 1)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(201);
                        UUBand.getBluetoothService().writeCommand(BleCmd.sendAckCommand());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
            // Failure is not latched, so each failure frame updates the view again.
            iBindingUUBandFragment.setisBindingSuccessFlag(true);
            iBindingUUBandFragment.setBindUUBandFailed();
            iBindingUUBandFragment.hideLoadingMask();
        }
    }
}
