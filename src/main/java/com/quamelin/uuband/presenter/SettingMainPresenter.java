/*
 * Handles replies from the band on the settings screen: the reply to the command that enters
 * over-the-air firmware update mode, and the firmware version bytes, which are stored in
 * AppConfig.FirmwareLocalVersion.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.ISettingMainFragment;

public class SettingMainPresenter {

    private ISettingMainFragment iSettingMainFragment;

    public SettingMainPresenter(ISettingMainFragment iSettingMainFragment) {
        this.iSettingMainFragment = iSettingMainFragment;
    }

    /**
     * A reply matches only when byte 0 is 0x01 and byte 2 is 0x02. The tests run in order: byte 5
     * equal to 0x00 opens the firmware screen, byte 5 equal to 0x01 reports a refusal, and byte 6
     * equal to 0x01 reports low battery. Any other packet is ignored and leaves the loading mask
     * showing. Indexing beyond the array length throws.
     */
    public void decodeBleFirmwareUpdateCmd(byte[] data) {
        if ((data[0] == 0x01) && (data[2] == 0x02) && (data[5] == 0x00)) { //响应：跳入空中升级OTA模式
            UUBand.PrintBleCmd(data, "FirmwareUpdate");
            UUBand.DebugLog("FirmwareUpdate————" + AppConfig.Current_UUBand_Mac_ID + "手环响应了进入空中升级OTA模式");
            iSettingMainFragment.goToFirmwareFragmentActivity();
            iSettingMainFragment.hideLoadingMask();
        } else if ((data[0] == 0x01) && (data[2] == 0x02) && (data[5] == 0x01)) { //响应：跳入空中升级OTA模式
            UUBand.DebugLog("FirmwareUpdate————" + AppConfig.Current_UUBand_Mac_ID + "手环响应了进入空中升级OTA模式失败");
            UUBand.showToast(R.string.access_to_ota_model_failed);
            iSettingMainFragment.hideLoadingMask();
        } else if ((data[0] == 0x01) && (data[2] == 0x02) && (data[6] == 0x01)) { //响应：跳入空中升级OTA模式
            UUBand.DebugLog("FirmwareUpdate————" + AppConfig.Current_UUBand_Mac_ID + "手环电量过低进入空中升级OTA模式失败");
            UUBand.showToast(R.string.the_battery_is_too_lower_for_update_firmware);
            iSettingMainFragment.hideLoadingMask();
        }
    }

    /**
     * Each byte becomes one character and the result gets the prefix "uu", so the bytes '1', '.',
     * '2' give "uu1.2"; null input clears the version to an empty string.
     */
    public void getBackendVersion(byte[] data) {

        if (data != null) {
            StringBuilder firmwareLocalVersion = new StringBuilder(data.length);
            for (byte byteChar : data) {
                firmwareLocalVersion.append(String.format("%c", byteChar));
            }
            AppConfig.FirmwareLocalVersion = "uu" + firmwareLocalVersion.toString();
        } else {
            AppConfig.FirmwareLocalVersion = "";
        }
    }
}
