/*
 * Declares what the band settings screen must provide: a battery text, warning or normal color,
 * and charging state, plus a backend version text. It also covers a loading mask, the host
 * activity, and navigation to the match screen.
 */
package com.quamelin.uuband.viewInterface;

import android.app.Activity;

public interface ISettingBandFragment {

    void setUUbandBattery(String battery);

    void setUUBandBatteryWarmColor();

    void setUUBandBatteryNormalColor();

    void showUUBandIsCharging(String batteryInfo);

    void hideUUBandIsNoCharging(String batteryInfo);

    void goToMatchActivity();

    void showLoadingMask();

    void hideLoadingMask();

    Activity getFragmentActivity();

    void setBackendVersion(String backendVersion);
}
