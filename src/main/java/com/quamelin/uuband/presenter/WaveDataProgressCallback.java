/*
 * FileHelper progress sink for wave data downloads; onBytesRead ignores the running byte count.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.util.FileHelper;

class WaveDataProgressCallback implements FileHelper.Callback {
    final WaveDataCallback owner;

    WaveDataProgressCallback(WaveDataCallback owner) {
        this.owner = owner;
    }

    public void onBytesRead(long totalBtyes) {
    }
}
