package com.quamelin.uuband.network;

/**
 * A plain value holder for the network state that NetworkManager reports. Its defaults of NONE and
 * not connected stand for no usable network.
 */
public class NetworkInfo {
    public enum TYPE {
        NONE,
        MOBILE,
        WIFI,
    }

    /**
     * Left as NONE when the active network type is not mapped, or when no network is found.
     */
    private TYPE type = TYPE.NONE;
    private boolean isConnected = false;

    /**
     * Keeps the defaults and is returned as-is when the lookup fails.
     */
    public NetworkInfo() {

    }

    public NetworkInfo(TYPE type, boolean isConnected) {
        this.type = type;
        this.isConnected = isConnected;
    }

    public TYPE getType() {
        return type;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setType(TYPE type) {
        this.type = type;
    }
}
