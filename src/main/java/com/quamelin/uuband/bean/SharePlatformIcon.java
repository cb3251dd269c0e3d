package com.quamelin.uuband.bean;

/**
 * One target of the share panel: its icon and its name.
 */
public class SharePlatformIcon {
    /**
     * No setters, so both values stay as constructed.
     */
    int iconResId;
    String name;

    public SharePlatformIcon(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }
}
