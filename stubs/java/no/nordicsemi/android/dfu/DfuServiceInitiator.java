// Stand-in (stubs/java/): Nordic's Android DFU library, the builder that starts an upload service.
package no.nordicsemi.android.dfu;

import android.content.Context;
import android.content.Intent;

public class DfuServiceInitiator {
    private final String deviceAddress;
    private String deviceName;
    private String filePath;

    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setDeviceName(String name) {
        deviceName = name;
        return this;
    }

    /** The stand-in makes no bond with the device, so there is none to keep. */
    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        return this;
    }

    /** The image file; the stand-in sends it as it is, whatever its type (the app sends applications, 4). */
    public DfuServiceInitiator setBinOrHex(int fileType, String path) {
        filePath = path;
        return this;
    }

    /** The stand-in sends no init packet. */
    public DfuServiceInitiator setInitFile(String initFilePath) {
        return this;
    }

    public void start(Context context, Class<? extends DfuBaseService> service) {
        Intent intent = new Intent(context, service);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(DfuBaseService.EXTRA_FILE_PATH, filePath);
        context.startService(intent);
    }
}
