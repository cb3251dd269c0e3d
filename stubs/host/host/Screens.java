// Host glue (stubs/host/): the phone's activity stack, its windows, and what a user does on them.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class Screens {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final List<ShadowActivity.IntentForResult> starts = new ArrayList<ShadowActivity.IntentForResult>();
    private Toast shownToast;
    private Intent away;
    private Intent shownAway;
    private String pick;

    /** Boots the phone and starts the launcher activity through the manifest's launcher intent. */
    public Screens launch() {
        Phone.power();
        return start(Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName()));
    }

    /** Starts an activity with the app's own intent on a phone already powered (Phone.power). */
    public Screens start(Intent intent) {
        open(new ShadowActivity.IntentForResult(intent, -1));
        settle();
        return this;
    }

    /** The picture file the gallery answers the app's next ACTION_PICK with. */
    public void pick(String file) {
        pick = new File(file).getAbsolutePath();
    }

    /** The camera open in the activity on top sees that picture file: one preview frame, grey (NV21), the picture fit in. */
    public void camera(String file) throws IOException {
        Camera camera = ReflectionHelpers.getField(top(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage picture = ImageIO.read(new File(file));
        BufferedImage frame = new BufferedImage(size.width, size.height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = frame.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        double scale = Math.min((double) size.width / picture.getWidth(), (double) size.height / picture.getHeight());
        int w = (int) (picture.getWidth() * scale);
        int h = (int) (picture.getHeight() * scale);
        g.drawImage(picture, (size.width - w) / 2, (size.height - h) / 2, w, h, null);
        g.dispose();
        // NV21 holds width*height luma bytes and then half as many interleaved chroma bytes. For
        // 640x480 that is 307200 + 153600 = 460800 bytes. A chroma value of 128 is neutral, so
        // only the grey luma plane carries the picture.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        byte[] grey = ((DataBufferByte) frame.getRaster().getDataBuffer()).getData();
        System.arraycopy(grey, 0, nv21, 0, grey.length);
        shadowOf(camera).invokePreviewCallback(nv21);
        settle();
    }

    /** The latest intent the app started that none of its activities takes (a link, the gallery). */
    public Intent away() {
        return away;
    }

    private void leave(ShadowActivity.IntentForResult start) {
        away = start.intent;
        if (Intent.ACTION_PICK.equals(start.intent.getAction()) && pick != null) {
            // the gallery: a Uri whose MediaStore DATA column is the picked file
            Uri uri = Uri.parse("content://host.gallery/images/" + Math.abs(pick.hashCode()));
            RoboCursor cursor = new RoboCursor();
            cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
            cursor.setResults(new Object[][]{{pick}});
            shadowOf(Phone.app().getContentResolver()).setCursor(uri, cursor);
            shadowOf(top()).receiveResult(start.intent, Activity.RESULT_OK, new Intent().setData(uri));
            pick = null;
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void open(ShadowActivity.IntentForResult start) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(start.intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, start.intent));
        starts.add(start);
        stack.get(stack.size() - 1).setup();
    }

    /** Runs what is due on the main thread and follows the activities the app starts and finishes. */
    public void settle() {
        // Unlike a phone, settling gives up after 50 rounds. Each round handles one started
        // service, one started activity or one finish, so an app that keeps starting things is
        // left midway instead of looping forever.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(Phone.app()).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            ShadowActivity.IntentForResult next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                open(next);
                continue;
            } else if (next != null) {
                leave(next);
                continue;
            }
            int done = -1;
            for (int i = stack.size() - 1; i >= 0 && done < 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    done = i;
                }
            }
            if (done < 0) {
                return;
            }
            close(done);
        }
    }

    /** As a phone does, an app's own declared service it starts is created and given the start. */
    private void startService(Intent intent) {
        ResolveInfo declared = Phone.app().getPackageManager().resolveService(intent, 0);
        if (declared != null) {
            try {
                // Unlike Android, which hands a further start to the service already running with
                // a higher start id, each start here builds and creates a new instance and always
                // passes start id 1.
                Robolectric.buildService(Class.forName(declared.serviceInfo.name).asSubclass(Service.class), intent)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void close(int i) {
        ActivityController<? extends Activity> gone = stack.remove(i);
        ShadowActivity.IntentForResult start = starts.remove(i);
        boolean wasTop = i == stack.size();
        if (wasTop) {
            gone.pause().stop();
        }
        gone.destroy();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
            // Activities opened through start() carry request code -1. As on Android, only those
            // started for a result hand one back to their caller.
            if (start.requestCode >= 0) {
                shadowOf(caller.get()).receiveResult(start.intent, shadowOf(gone.get()).getResultCode(),
                        shadowOf(gone.get()).getResultIntent());
            }
            caller.restart().resume();
        }
    }

    /** Lets time pass: the main looper's clock and, in real time, the app's worker threads. */
    public void waitSeconds(double seconds) throws InterruptedException {
        // Each 100 ms of looper time costs only 20 ms of real sleep, so worker threads see a fifth
        // of the time the main thread does. For example, 1.5 seconds makes 15 steps.
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    public void back() {
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (popup != null) {
            popup.dismiss();
        } else if (top() != null) {
            // the Back key: pressed on the activity's window, released on the window on top by then
            top().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(Phone.app()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The window on top: a dialog, a popup, or the current activity. */
    public View window() {
        if (dialog() != null) {
            return dialog().getWindow().getDecorView();
        }
        if (popup() != null) {
            return popup().getContentView();
        }
        return top().getWindow().getDecorView();
    }

    public String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The visible view with that id name, or else with that text, in the window on top. */
    public View find(String name) {
        View v = find(window(), name, true);
        return v != null ? v : find(window(), name, false);
    }

    private View find(View v, String name, boolean byId) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (byId ? name.equals(idName(v)) : v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name, byId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View need(String name) {
        View v = find(name);
        if (v == null) {
            throw new IllegalArgumentException("no visible view " + name);
        }
        return v;
    }

    public void tap(String name) {
        View v = need(name);
        View row = v;
        // A tap on a text inside a list row that is not itself clickable goes to the whole row as
        // an item click, as a finger on the row would.
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView && row != v && !v.isClickable()) {
            v = row;
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
    }

    /** A finger put down and lifted on that view at x, a fraction of its width, half way down (the chart). */
    public void touch(String name, double x) {
        View v = need(name);
        long now = SystemClock.uptimeMillis();
        float px = (float) (v.getWidth() * x);
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, px, v.getHeight() / 2f, 0));
        settle();
    }

    public void type(String name, String text) {
        ((TextView) need(name)).setText(text);
        settle();
    }

    /** The current screen: activity, toast, and each visible view with an id or a text. */
    public void show(PrintStream out) {
        out.println("screen " + (top() == null ? "none" : top().getClass().getSimpleName())
                + (dialog() != null ? " + dialog" : "") + (popup() != null ? " + popup" : ""));
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        if (away != shownAway) {
            shownAway = away;
            out.println("opened outside " + away.getAction() + " " + away.getData());
        }
        show(window(), out);
    }

    private void show(View v, PrintStream out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (id != null || (text != null && text.length() > 0)) {
            out.println("  " + (id == null ? "-" : id) + " " + v.getClass().getSimpleName()
                    + (text != null ? " \"" + text + "\"" : "")
                    + (v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [on]" : " [off]") : "")
                    + (v.isEnabled() ? "" : " (disabled)"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                show(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A screenshot of the window on top, drawn with Robolectric's native graphics. */
    public void shot(String file) throws IOException {
        View root = window();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
