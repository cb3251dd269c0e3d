// Compile-only shell (pending/): replaced when its issue writes the class.
package no.nordicsemi.android.dfu;

import android.content.Context;

public class DfuServiceInitiator {
    public DfuServiceInitiator(String deviceAddress) {
        throw new UnsupportedOperationException();
    }

    public DfuServiceInitiator setDeviceName(String name) {
        throw new UnsupportedOperationException();
    }

    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        throw new UnsupportedOperationException();
    }

    public DfuServiceInitiator setBinOrHex(int fileType, String path) {
        throw new UnsupportedOperationException();
    }

    public DfuServiceInitiator setInitFile(String initFilePath) {
        throw new UnsupportedOperationException();
    }

    public void start(Context context, Class<? extends DfuBaseService> service) {
        throw new UnsupportedOperationException();
    }
}
