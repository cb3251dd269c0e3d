// Host glue (stubs/host/): ./start runs the app in its host and takes one command a line from standard input.
package host;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.err;
        Screens screens = new Screens().launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // The split keeps at most three words, so the text for type may contain spaces. The
            // tap, pick and camera commands take the rest of the line as their name or file.
            String[] word = line.trim().split(" ", 3);
            System.out.println("> " + line.trim());
            try {
                if (word[0].equals("quit")) {
                    return;
                } else if (word[0].equals("show")) {
                    screens.show(System.out);
                } else if (word[0].equals("tap")) {
                    screens.tap(line.trim().substring(4));
                } else if (word[0].equals("touch")) {
                    screens.touch(word[1], word.length > 2 ? Double.parseDouble(word[2]) : 0.5);
                } else if (word[0].equals("type")) {
                    screens.type(word[1], word.length > 2 ? word[2] : "");
                } else if (word[0].equals("back")) {
                    screens.back();
                } else if (word[0].equals("wait")) {
                    screens.waitSeconds(Double.parseDouble(word[1]));
                } else if (word[0].equals("pick")) {
                    screens.pick(line.trim().substring(5));
                } else if (word[0].equals("camera")) {
                    screens.camera(line.trim().substring(7));
                } else if (word[0].equals("shot")) {
                    screens.shot(word[1]);
                } else if (line.trim().equals("band drop")) {
                    Band.current.drop();
                } else if (line.trim().equals("band off")) {
                    Band.current.off();
                } else if (line.trim().equals("band on")) {
                    Band.current.on();
                } else if (word[0].length() > 0) {
                    System.out.println("unknown command " + word[0]);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
                e.printStackTrace();
            }
            // Once the app kills its own process, the loop ends, as the app would on a phone.
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("the app's process ended");
                return;
            }
        }
    }
}
