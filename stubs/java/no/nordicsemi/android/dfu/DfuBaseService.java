// Stand-in (stubs/java/): Nordic's Android DFU library, the service that sends a firmware image to a device in DFU mode.
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Started with the device and the image file (DfuServiceInitiator), it connects to the device, finds its DFU service
 * and writes the image in 20-byte parts to the packet characteristic, one each 20 ms of the phone's clock, reporting
 * to DfuServiceListenerHelper's listeners. The abort action (EXTRA_ACTION 2 on BROADCAST_ACTION, local or from the
 * notification's Abort) stops it.
 */
public abstract class DfuBaseService extends Service {
    public static final String BROADCAST_ACTION = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION";
    public static final String EXTRA_ACTION = "no.nordicsemi.android.dfu.extra.EXTRA_ACTION";
    public static final int ACTION_ABORT = 2;
    public static final int NOTIFICATION_ID = 283;

    static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";

    static final int PROGRESS_CONNECTING = -1;
    static final int PROGRESS_STARTING = -2;
    static final int PROGRESS_VALIDATING = -4;
    static final int PROGRESS_DISCONNECTING = -5;
    static final int PROGRESS_COMPLETED = -6;
    static final int PROGRESS_ABORTED = -7;
    static final int PROGRESS_ERROR = -8;

    static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
    static final int ERROR_FILE_IO_EXCEPTION = 0x1004;
    static final int ERROR_SERVICE_NOT_FOUND = 0x1006;
    static final int ERROR_TYPE_OTHER = 0;

    private static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    private static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    // the link: -1 lost, 0 connecting, 1 connected, 2 services discovered, 3 the last part written
    private volatile int state;
    private volatile boolean aborted;
    private String address;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            state = newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS ? 1 : -1;
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (state > 0 && status == BluetoothGatt.GATT_SUCCESS) {
                state = 2;
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (state > 0 && status == BluetoothGatt.GATT_SUCCESS) {
                state = 3;
            }
        }
    };

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(EXTRA_ACTION, -1) == ACTION_ABORT) {
                aborted = true;
            }
        }
    };

    /** The activity the notification opens. */
    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Each start runs on a new thread of its own, whereas the library's service is an
        // IntentService that handles starts one after another on one worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(intent);
                stopSelf(startId);
            }
        }, "DfuBaseService").start();
        return START_NOT_STICKY;
    }

    private void upload(Intent intent) {
        address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        IntentFilter filter = new IntentFilter(BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
        registerReceiver(actionReceiver, filter);
        NotificationManager notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder notification = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(intent.getStringExtra(EXTRA_DEVICE_NAME)).setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, getNotificationTarget()), 0))
                .addAction(0, "Abort", PendingIntent.getBroadcast(this, 1, new Intent(BROADCAST_ACTION)
                        .setPackage(getPackageName()).putExtra(EXTRA_ACTION, ACTION_ABORT), 0));
        notifications.notify(NOTIFICATION_ID, notification.setProgress(100, 0, true).build());
        BluetoothGatt gatt = null;
        InputStream in = null;
        try {
            report(PROGRESS_CONNECTING, 0, 0);
            File file = new File(intent.getStringExtra(EXTRA_FILE_PATH));
            in = new FileInputStream(file);
            state = 0;
            gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(this, false, gattCallback);
            if (!await(1, 0)) {
                fail(ERROR_DEVICE_DISCONNECTED, "Unable to connect to the device");
                return;
            }
            gatt.discoverServices();
            BluetoothGattService dfu = await(2, 0) ? gatt.getService(DFU_SERVICE) : null;
            BluetoothGattCharacteristic packet = dfu == null ? null : dfu.getCharacteristic(DFU_PACKET);
            if (packet == null) {
                fail(ERROR_SERVICE_NOT_FOUND, "DFU service not found");
                return;
            }
            report(PROGRESS_STARTING, 0, 0);
            // Only the image goes to the packet characteristic: no start command, image size, init
            // packet or receipt notifications pass over the control point as in the library, and
            // the 20 ms spacing below paces the parts instead.
            packet.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            long start = SystemClock.uptimeMillis();
            long sent = 0;
            int percent = -1;
            byte[] part = new byte[20];
            for (int n = in.read(part); n > 0; n = in.read(part)) {
                state = 2;
                packet.setValue(Arrays.copyOf(part, n));
                if (!gatt.writeCharacteristic(packet) || !await(3, start + 20 * (sent / 20 + 1))) {
                    fail(ERROR_DEVICE_DISCONNECTED, "The device took no more of the image");
                    return;
                }
                sent += n;
                if (sent * 100 / file.length() != percent) {
                    percent = (int) (sent * 100 / file.length());
                    report(percent, n / 20f, (float) sent / (SystemClock.uptimeMillis() - start));
                    notifications.notify(NOTIFICATION_ID, notification.setProgress(100, percent, false).build());
                }
            }
            // Validating and disconnecting are only reported: no validate or activate-and-reset
            // command is sent, unlike the library, which asks the device to check and run the new
            // image.
            report(PROGRESS_VALIDATING, 0, 0);
            report(PROGRESS_DISCONNECTING, 0, 0);
            gatt.disconnect();
            gatt.close();
            gatt = null;
            report(PROGRESS_COMPLETED, 0, 0);
        } catch (IOException e) {
            fail(ERROR_FILE_IO_EXCEPTION, e.getMessage());
        } catch (InterruptedException e) {
            fail(ERROR_DEVICE_DISCONNECTED, "Interrupted");
        } finally {
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // the image was only read
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            unregisterReceiver(actionReceiver);
        }
    }

    /**
     * Waits on the phone's clock until the link has reached that state and the time has come; false when the link is
     * lost, the upload aborted, or the state not reached within 10 s.
     */
    private boolean await(int wanted, long time) throws InterruptedException {
        long end = Math.max(time, SystemClock.uptimeMillis()) + 10000;
        while (!aborted && state >= 0 && (state < wanted || SystemClock.uptimeMillis() < time)
                && SystemClock.uptimeMillis() < end) {
            Thread.sleep(5);
        }
        return !aborted && state >= wanted;
    }

    /** Ends an upload that did not finish: aborted, or the error. */
    private void fail(int error, String message) {
        if (aborted) {
            report(PROGRESS_ABORTED, 0, 0);
        } else {
            DfuServiceListenerHelper.report(address, PROGRESS_ERROR, 0, 0, error, message);
        }
    }

    private void report(int progress, float speed, float avgSpeed) {
        DfuServiceListenerHelper.report(address, progress, speed, avgSpeed, 0, null);
    }
}
