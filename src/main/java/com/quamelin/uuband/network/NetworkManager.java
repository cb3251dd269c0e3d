/*
 * Reads the device's current network state through Android system services and turns it into the
 * app's own NetworkInfo and WifiInfo holders. getActiveNetworkInfo collapses the many
 * ConnectivityManager types into NONE, MOBILE or WIFI. It falls back to the defaults whenever the
 * service or the active network is unavailable. getWifiInfo reads the current Wi-Fi connection,
 * converts the IP address to dotted form, logs each field and copies it into a WifiInfo.
 */
package com.quamelin.uuband.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkManager {

    private static final String TAG = NetworkManager.class.getSimpleName();

    /**
     * Never returns null. On failure the caller gets type NONE and connected false.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context)  {

        NetworkInfo networkInfo = new NetworkInfo();
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception ex) {
            Log.d(TAG, "Failed to get ConnectivityService");

            // Returns early, because the lines below would dereference a null manager.
            return networkInfo;
        }

        android.net.NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network leaves both defaults in place.
        if(activeNetwork == null) {
            Log.d(TAG, "Failed to get ActiveNetworkInfo!!!");
        } else {
            boolean connected = activeNetwork.isConnected();
            // The connected flag is set before the type, so an unmapped type still reports whether
            // it is connected.
            networkInfo.setConnected(connected);

            switch(activeNetwork.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    Log.d(TAG, "ActiveNetwork type=MOBILE, connected=" + connected);
                    networkInfo.setType(NetworkInfo.TYPE.MOBILE);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    Log.d(TAG, "ActiveNetwork type=WIFI, connected=" + connected);
                    networkInfo.setType(NetworkInfo.TYPE.WIFI);
                    break;
                // Tethering, high-priority, MMS and SUPL mobile variants, and WiMAX, are all
                // reported as MOBILE, so callers see only three kinds.
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    Log.d(TAG, "ActiveNetwork type=MOBILE_DUN, connected=" + connected);
                    networkInfo.setType(NetworkInfo.TYPE.MOBILE);
                    break;
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    Log.d(TAG, "ActiveNetwork type=MOBILE_HIPRI, connected=" + connected);
                    networkInfo.setType(NetworkInfo.TYPE.MOBILE);
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    Log.d(TAG, "ActiveNetwork type=MOBILE_MMS, connected=" + connected);
                    networkInfo.setType(NetworkInfo.TYPE.MOBILE);
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    Log.d(TAG, "ActiveNetwork type=MOBILE_SUPL, connected=" + connected);
                    networkInfo.setType(NetworkInfo.TYPE.MOBILE);
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    Log.d(TAG, "ActiveNetwork type=WIMAX, connected=" + connected);
                    networkInfo.setType(NetworkInfo.TYPE.MOBILE);
                    break;
                // Unlisted types such as ethernet keep type NONE, but connected may still be true.
                default:
                    Log.d(TAG, "ActiveNetwork Type=" + activeNetwork.getType() + ", connected=" + connected);
                    break;
            }
        }

        return networkInfo;
    }

    public static WifiInfo getWifiInfo(Context context) {

        // Uses the Wi-Fi service directly, without checking whether Wi-Fi is the active network.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo wifiInfo = wm.getConnectionInfo();
        // The address comes as an int with the first octet in the lowest byte
        int ip = wifiInfo.getIpAddress();
        // >> binds tighter than &, so each term shifts first and then masks one byte; the mask
        // also drops sign extension. Example: 0x0101A8C0 gives 192.168.1.1.
        String ipAddress = String.format("%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
        String macAddress = wifiInfo.getMacAddress();
        int linkSpeed = wifiInfo.getLinkSpeed();
        String ssid = wifiInfo.getSSID();
        Log.d(TAG, "SSID=" + ssid);
        Log.d(TAG, "IP=" + ipAddress);
        Log.d(TAG, "MAC=" + macAddress);
        // The platform reports link speed in Mbps, hence the unit in the log.
        Log.d(TAG, "Speed=" + linkSpeed + "Mbps");

        WifiInfo networkInfo = new WifiInfo();
        networkInfo.setSSID(ssid);
        networkInfo.setIpAddress(ipAddress);
        networkInfo.setMacAddress(macAddress);
        networkInfo.setLinkSpeed(linkSpeed);

        return networkInfo;
    }

}
