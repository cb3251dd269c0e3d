// Host glue (stubs/host/): a plain stand-in for the kids' band, a BLE device behind Robolectric's Bluetooth shadows.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The band's side of the protocol. Frames are {@code AB FF LH LL CH CL SH SL} + payload: FF 00 data, 10 ack; LH LL
 * the payload length; CH CL its CRC-16/CCITT-FALSE; SH SL the sender's sequence id. A payload is
 * {@code GG 00 KK} + 2 bytes whose low 9 bits give the value length + the value. The band acks each command with
 * {@code AB 10 00 00 00 00} + the command's sequence id, sends its own frames as the 8-byte header alone and then the
 * payload in notifications of at most 20 bytes, and moves a sync on when the app acks.
 */
public class Band extends BluetoothGattCallback implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID DFU = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    /** The band the phone has in range since it was powered (see Phone.power). */
    public static Band current;

    public final String name = "UU-Band";
    public final String address = "C8:FD:19:4A:00:01";
    public String sn = "UU00001";
    public boolean bound = false;
    public int battery = 80;
    public String firmware = "1.0";
    public boolean charging = false;
    /** Stored sport records, 16 bytes each (see record). */
    public final List<byte[]> records = new ArrayList<byte[]>();
    /** The last value of each setting command, by GG KK (0x0201 time, 0x0202 audio window, ...). */
    public final Map<Integer, byte[]> settings = new HashMap<Integer, byte[]>();
    /** Answers nothing: no ack, no reply. */
    public boolean silent = false;
    /** Bytes left off the end of the sport frame (04 02): the frame cut short. */
    public int cut = 0;
    /** Whether the band agrees to go into update mode (01 01). */
    public boolean updatable = true;
    /** In update mode: the firmware image taken so far from the DFU packet characteristic; null before. */
    public ByteArrayOutputStream image;
    /** Refuses an unbind: no ack (the app's only sign of a refusal), and it stays bound. */
    public boolean refusesUnbind = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final ScanResult advert;
    private final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
    private final Map<BluetoothGatt, BluetoothGattCallback> apps = new ConcurrentHashMap<BluetoothGatt, BluetoothGattCallback>();
    private BluetoothGatt link;
    private int seq;
    private long sendAt;
    private Runnable onAck;

    static void plugIn() {
        current = new Band();
        // of the PC's latest day (stubs/host/pcdata), so the main screen shows them after a sync
        Calendar day = new GregorianCalendar(2016, Calendar.JANUARY, 2);
        current.records.add(record(day, 9, 30, 600, 0, 40, 0));
        current.records.add(record(day, 10, 30, 900, 120, 75, 1));
        current.on();
    }

    Band() {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);
        // This advert has a fixed signal strength and no advertising data (a null scan record),
        // where a real scan reports both as received.
        advert = new ScanResult(device, null, -60, 0);
        BluetoothGattService uart = service(SERVICE);
        uart.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        uart.addCharacteristic(notify);
        service(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")).addCharacteristic(new BluetoothGattCharacteristic(
                UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_READ, 0));
        service(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")).addCharacteristic(new BluetoothGattCharacteristic(
                UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_READ, 0));
        // Robolectric answers a read only of a characteristic that holds a value: battery and firmware revision get
        // one (onCharacteristicRead puts the current value in)
        for (BluetoothGattService s : services) {
            if (!SERVICE.equals(s.getUuid())) {
                s.getCharacteristics().get(0).setValue(new byte[0]);
            }
        }
    }

    private BluetoothGattService service(UUID uuid) {
        BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(s);
        return s;
    }

    /** A sport record: date, start time, end = start + one hour, active and sleep seconds, active count, falls. */
    public static byte[] record(Calendar day, int hour, int minute, int active, int sleep, int count, int falls) {
        return new byte[]{(byte) (day.get(Calendar.YEAR) - 2000), (byte) (day.get(Calendar.MONTH) + 1),
                (byte) day.get(Calendar.DAY_OF_MONTH), (byte) hour, (byte) minute, 0, (byte) (hour + 1), (byte) minute, 0,
                (byte) (active >> 8), (byte) active, (byte) (sleep >> 8), (byte) sleep, (byte) (count >> 8), (byte) count,
                (byte) falls};
    }

    /** In range: advertising, and connections are answered. */
    public void on() {
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(advert);
    }

    /** Out of range: no longer found, connections fail, the link drops. */
    public void off() {
        Set<ScanResult> results = ReflectionHelpers.getField(
                shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "scanResults");
        results.remove(advert);
        drop();
    }

    private boolean inRange() {
        Set<ScanResult> results = ReflectionHelpers.getField(
                shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "scanResults");
        return results.contains(advert);
    }

    public boolean linked() {
        return link != null;
    }

    /** The link drops (as when the band moves off or resets); the phone sees a disconnection. */
    public void drop() {
        if (link != null) {
            BluetoothGatt gone = link;
            link = null;
            onAck = null;
            shadowOf(gone).notifyDisconnection(address);
        }
    }

    @Override
    public void onNewGattConnection(final BluetoothGatt gatt) {
        apps.put(gatt, shadowOf(gatt).getGattCallback());
        shadowOf(gatt).setGattCallback(this);
        // The link always comes up a fixed 200 ms later, or fails then with status 133 when out of
        // range. A real connection takes as long as the radio does.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!inRange()) {
                    apps.get(gatt).onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
                    return;
                }
                for (BluetoothGattService s : services) {
                    shadowOf(gatt).addDiscoverableService(s);
                }
                link = gatt;
                shadowOf(gatt).notifyConnection(address);
            }
        }, 200);
    }

    // The phone's side of each link: everything goes on to the app's callback; writes and reads reach the band first.

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == link) {
            link = null;
        }
        apps.get(gatt).onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        apps.get(gatt).onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        apps.get(gatt).onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        // battery level: one byte (percent); firmware revision: its text; the notify characteristic reads empty
        if (c.getUuid().toString().startsWith("00002a19")) {
            c.setValue(new byte[]{(byte) battery});
        } else if (c.getUuid().toString().startsWith("00002a26")) {
            c.setValue(firmware.getBytes());
        } else {
            c.setValue(new byte[0]);
        }
        apps.get(gatt).onCharacteristicRead(gatt, c, status);
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        apps.get(gatt).onCharacteristicWrite(gatt, c, status);
        final byte[] frame = c.getValue().clone();
        if (image != null && DFU_PACKET.equals(c.getUuid())) {
            image.write(frame, 0, frame.length);
        }
        if (WRITE.equals(c.getUuid())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    receive(gatt, frame);
                }
            });
        }
    }

    private void receive(BluetoothGatt gatt, byte[] f) {
        if (silent || gatt != link || f.length < 8 || (f[0] & 0xFF) != 0xAB) {
            return;
        }
        if (f[1] == 0x10) {
            Runnable next = onAck;
            onAck = null;
            if (next != null) {
                next.run();
            }
            return;
        }
        byte[] p = Arrays.copyOfRange(f, 8, f.length);
        if (f[1] != 0 || p.length != u16(f, 2) || p.length < 5 || crc(p) != u16(f, 4)) {
            return;
        }
        if (refusesUnbind && p[0] == 3 && p[2] == 5) {
            return;
        }
        notifyApp(new byte[]{(byte) 0xAB, 0x10, 0, 0, 0, 0, f[6], f[7]});
        byte[] value = Arrays.copyOfRange(p, 5, Math.min(p.length, 5 + (u16(p, 3) & 0x1FF)));
        int command = (p[0] & 0xFF) << 8 | (p[2] & 0xFF);
        if (command == 0x0301) {
            bound |= sn.equals(new String(value));
            send(0x0302, sn.equals(new String(value)) ? 0 : 1);
        } else if (command == 0x0303) {
            send(0x0304, bound && sn.equals(new String(value)) ? 0 : 1);
        } else if (command == 0x0305) {
            bound = false;
        } else if (command >> 8 == 0x02) {
            settings.put(command, value);
        } else if (command == 0x0801) {
            send(0x0802, charging ? 1 : 0);
        } else if (command == 0x0101) {
            // into update mode: result 0, 1 when it refuses, or 2 with the low-battery flag under 20 %
            send(0x0102, battery < 20 ? 2 : updatable ? 0 : 1, battery < 20 ? 1 : 0);
            updateMode();
        } else if (command == 0x0401) {
            sync();
        }
    }

    /** Update mode: links made from now on find the DFU service, whose packet characteristic takes the image. */
    private void updateMode() {
        if (battery >= 20 && updatable && image == null) {
            image = new ByteArrayOutputStream();
            service(DFU).addCharacteristic(new BluetoothGattCharacteristic(DFU_PACKET,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0));
        }
    }

    /** Sync: start (04 04), on the app's ack the sport frame (04 02) then, on its ack, the end (04 05); 04 08 if none. */
    private void sync() {
        send(0x0404);
        onAck = new Runnable() {
            @Override
            public void run() {
                if (records.isEmpty()) {
                    send(0x0408);
                    return;
                }
                byte[] value = new byte[records.size() * 16];
                for (int i = 0; i < records.size(); i++) {
                    System.arraycopy(records.get(i), 0, value, i * 16, 16);
                }
                send(0x0402, value);
                onAck = new Runnable() {
                    @Override
                    public void run() {
                        records.clear();
                        send(0x0405);
                    }
                };
            }
        };
    }

    private void send(int command, int... value) {
        byte[] v = new byte[value.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = (byte) value[i];
        }
        send(command, v);
    }

    private void send(int command, byte[] value) {
        byte[] p = new byte[5 + value.length];
        p[0] = (byte) (command >> 8);
        p[2] = (byte) command;
        p[3] = (byte) (value.length >> 8);
        p[4] = (byte) value.length;
        System.arraycopy(value, 0, p, 5, value.length);
        int crc = crc(p);
        notifyApp(new byte[]{(byte) 0xAB, 0, (byte) (p.length >> 8), (byte) p.length, (byte) (crc >> 8), (byte) crc,
                (byte) (seq >> 8), (byte) seq});
        seq = (seq + 1) & 0xFFFF;
        // The app tells packets apart by their first bytes and length: the first one is full (20 bytes, or the whole
        // payload), and no later one is 8 bytes long, starts with 04, or has 02 as its third byte.
        int end = p.length - (command == 0x0402 ? cut : 0);
        for (int at = 0, n; at < end; at += n) {
            n = Math.min(20, end - at);
            while (at > 0 && (n == 8 || n >= 3 && p[at] == 4 || n > 4 && p[at + 2] == 2)) {
                n--;
            }
            notifyApp(Arrays.copyOfRange(p, at, at + n));
        }
    }

    /** One notification on the notify characteristic, 20 ms after the one before. */
    private void notifyApp(final byte[] packet) {
        final BluetoothGatt gatt = link;
        // Notifications are paced on the main looper's clock at least 20 ms apart, not at the
        // radio's pace. A later packet can never overtake an earlier one.
        sendAt = Math.max(sendAt, SystemClock.uptimeMillis()) + 20;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (gatt == link) {
                    BluetoothGattCharacteristic c = services.get(0).getCharacteristic(NOTIFY);
                    c.setValue(packet);
                    apps.get(gatt).onCharacteristicChanged(gatt, c);
                }
            }
        }, sendAt);
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF);
    }

    /** CRC-16/CCITT-FALSE: poly 0x1021, init 0xFFFF. */
    static int crc(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
