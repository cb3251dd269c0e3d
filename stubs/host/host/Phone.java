// Host glue (stubs/host/): the phone around the app: its application, Bluetooth on.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Environment;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

public class Phone {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Bluetooth (LE) on, the band in range, pending service bindings delivered: the phone as the app finds it at launch. */
    public static void power() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AudioCodecs.install();
        // internal storage the size of this machine's disk
        File disk = new File(System.getProperty("java.io.tmpdir"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks(disk.getTotalSpace()),
                blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
        Band.plugIn();
        ShadowLooper.idleMainLooper();
        Media.durations();
        Pc.lan();
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }
}
