package com.quamelin.uuband.network;

/**
 * A mutable holder filled by NetworkManager.getWifiInfo with the current Wi-Fi connection's SSID,
 * dotted IP string, MAC address and link speed. Fields stay null or zero until their setters run.
 */
public class WifiInfo {

    private String SSID;
    private String ipAddress;
    private String macAddress;
    /**
     * Link speed in Mbps, as read from the platform Wi-Fi info.
     */
    private int linkSpeed;

    public String getIpAddress() {
        return ipAddress;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSSID() {
        return SSID;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }


}
