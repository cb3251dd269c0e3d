package com.quamelin.uuband.presenter;

import android.util.Patterns;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.viewInterface.ISettingGetAudioFragment;

/**
 * Presenter for the audio source page: a typed PC address is checked, kept as "assignServerIP"
 * with auto-find off, and used at once as the server, as UDP does for a PC it finds.
 */
public class SettingGetAudioFragmentPrestenter {
    private ISettingGetAudioFragment iSettingGetAudioFragment;

    public SettingGetAudioFragmentPrestenter(ISettingGetAudioFragment iSettingGetAudioFragment) {
        this.iSettingGetAudioFragment = iSettingGetAudioFragment;
    }

    public void saveIP(String ip) {
        // The text is trimmed first, so an entry of only spaces is reported as empty rather than
        // as malformed.
        ip = ip.trim();
        if (ip.equals("")) {
            iSettingGetAudioFragment.showIPErrorMsg(R.string.ip_empty_error_msg);
        } else if (!Patterns.IP_ADDRESS.matcher(ip).matches()) {
            iSettingGetAudioFragment.showIPErrorMsg(R.string.ip_input_error_msg);
        } else {
            iSettingGetAudioFragment.showIPErrorMsg(R.string.clear_ip_error_msg);
            AppSharedpreference.putString("assignServerIP", ip);
            AppSharedpreference.putBoolean("isAutoFindServer", false);
            AppConfig.ServerIp = ip;
            AppConfig.ServerURL = "http://" + AppConfig.ServerIp + ":8000/";
            UUBand.createRetrofit(AppConfig.ServerURL);
            UUBand.setIsFoundPc(true);
            UUBand.showToast(R.string.save_success_msg);
        }
    }
}
