// Host glue (stubs/host/): the phone around the app: its application, Bluetooth on.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class Phone {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Bluetooth (LE) on, the band in range, pending service bindings delivered: the phone as the app finds it at launch. */
    public static void power() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Band.plugIn();
        ShadowLooper.idleMainLooper();
    }
}
