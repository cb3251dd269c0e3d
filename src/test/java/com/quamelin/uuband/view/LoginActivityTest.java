/*
 * Tests the login screen's registration, login and password reset against the LeanCloud SDK
 * (AVUser). Codes and mailed passwords are read back from the "LeanCloud" log tag, whose latest
 * message ends with the value after its last space. Each test starts from launch, which logs out
 * and waits until LoginActivity is on top. Accounts a test needs beforehand come from signUp,
 * which pumps the main looper until its callback fires. enter types both fields, taps a button and
 * waits two seconds for the cloud reply. assertToast compares the latest toast with a string
 * resource.
 */
package com.quamelin.uuband.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.app.R;

import host.Phone;
import host.PhoneRunner;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(PhoneRunner.class)
public class LoginActivityTest {

    private Screens screens;

    /** From the launcher, nobody signed in: the login page. */
    private void launch() throws Exception {
        // Logging out first keeps a user cached by an earlier test from skipping the login page.
        AVUser.logOut();
        screens = new Screens().launch();
        // Phone time must pass the launcher's delay; if it is too short, the assertion below fails
        // because another screen is still on top.
        screens.waitSeconds(3.5);
        assertTrue(screens.top() instanceof LoginActivity);
    }

    /**
     * The name serves as username and as either phone number or email. The password is always
     * "secret1", which later logins use.
     */
    private void signUp(String name, boolean phone) throws Exception {
        AVUser user = new AVUser();
        user.setUsername(name);
        user.setPassword("secret1");
        if (phone) {
            user.setMobilePhoneNumber(name);
        } else {
            user.setEmail(name);
        }
        // An array, so the anonymous callback can set it.
        final boolean[] done = {false};
        user.signUpInBackground(new SignUpCallback() {
            public void done(AVException e) {
                done[0] = true;
            }
        });
        // Each round sleeps 10 ms of real time and runs queued main-looper tasks, so a callback
        // posted there can run. It ends once done is set, whatever error e holds, and never ends
        // otherwise.
        while (!done[0]) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void enter(String button, String name, String password) throws Exception {
        screens.type("enter_phone_or_email", name);
        screens.type("enter_password", password);
        screens.tap(button);
        screens.waitSeconds(2);
    }

    private static List<ShadowLog.LogItem> cloudLog() {
        // Returns every log item under that tag, oldest first.
        return ShadowLog.getLogsForTag("LeanCloud");
    }

    /** The code or password at the end of the stand-in's latest SMS or mail. */
    private static String lastSent() {
        String msg = cloudLog().get(cloudLog().size() - 1).msg;
        // For a message ending "code 123456" this yields "123456". With no space, lastIndexOf
        // gives -1 and the whole message comes back.
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private static void assertToast(int resId) {
        assertEquals(Phone.app().getString(resId), ShadowToast.getTextOfLatestToast());
    }

    private String text(String name) {
        return ((TextView) screens.find(name)).getText().toString();
    }

    @Test
    public void registerByEmailRequestsVerificationAndGoesOnToPairing() throws Exception {
        launch();
        enter("register_btn", "mum@example.com", "secret1");

        assertToast(R.string.register_success);
        assertTrue(text("email_tip_above").contains("mum@example.com"));
        // The first log entry is the verification mail sent on registering.
        assertEquals("Mail to mum@example.com: please verify your email address", cloudLog().get(0).msg);
        assertEquals("mum@example.com", AVUser.getCurrentUser().getString("email"));
        assertNotNull(AVUser.getCurrentUser().getObjectId());

        screens.tap("verify_email");
        screens.waitSeconds(2);
        // Tapping verify adds exactly one more entry.
        assertEquals(2, cloudLog().size());
        assertTrue(screens.top() instanceof MatchActivity);
    }

    @Test
    public void registerByPhoneChecksTheSmsCode() throws Exception {
        launch();
        enter("register_btn", "13800000003", "secret1");
        assertTrue(text("tip_phone_above").contains("13800000003"));
        String code = lastSent();

        screens.tap("get_phone_verify_code_finish");
        assertToast(R.string.please_input_the_veridy_code);
        // The code typed always differs from the sent one: 222222 if the real code is 111111,
        // otherwise 111111.
        screens.type("input_verify_code", code.equals("111111") ? "222222" : "111111");
        screens.tap("get_phone_verify_code_finish");
        screens.waitSeconds(2);
        assertToast(R.string.verify_failed);
        // A wrong code leaves the user on the verification step.
        assertTrue(screens.find("input_verify_code") != null);

        screens.type("input_verify_code", code);
        screens.tap("get_phone_verify_code_finish");
        screens.waitSeconds(2);
        assertTrue(screens.top() instanceof MatchActivity);
        // The verified phone number is saved as the stored user name.
        assertEquals("13800000003", AppSharedpreference.getString("userName", ""));
    }

    @Test
    public void registerRefusesATakenNameAndAnythingOffline() throws Exception {
        // Registered before launch so the same address is already taken.
        signUp("dad@example.com", false);
        launch();
        enter("register_btn", "dad@example.com", "other1");
        assertToast(R.string.the_user_name_have_been_registered);
        enter("register_btn", "not-an-address", "other1");
        assertToast(R.string.please_input_phoneNumber_or_Email);
        long start = System.currentTimeMillis();
        // new char[1500] holds NUL characters, and replace turns them into 1500 'a'. The rejection
        // must come within five seconds of real time, measured from start.
        enter("login_btn", new String(new char[1500]).replace('\0', 'a'), "other1");
        assertToast(R.string.please_input_phoneNumber_or_Email);
        assertTrue(System.currentTimeMillis() - start < 5000);

        ConnectivityManager cm = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as disconnected Wi-Fi, and the broadcast lets registered
        // receivers see the change before the next taps.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        enter("register_btn", "new@example.com", "secret1");
        assertToast(R.string.discover_no_network);
        enter("login_btn", "dad@example.com", "secret1");
        assertToast(R.string.discover_no_network);
        assertTrue(screens.top() instanceof LoginActivity);
    }

    @Test
    public void logInWithTheRightPasswordOnly() throws Exception {
        signUp("13800000004", true);
        launch();
        enter("login_btn", "", "");
        assertToast(R.string.please_input_phoneNumber_or_Email);
        // An unregistered number gives login_failed, which differs from the wrong-password toast
        // below.
        enter("login_btn", "13800000005", "secret1");
        assertToast(R.string.login_failed);
        enter("login_btn", "13800000004", "wrong1");
        assertToast(R.string.username_password_isnot_match);
        assertTrue(screens.top() instanceof LoginActivity);

        enter("login_btn", "13800000004", "secret1");
        assertTrue(screens.top() instanceof MatchActivity);
        assertEquals("13800000004", AVUser.getCurrentUser().getString("username"));
    }

    @Test
    public void resetByEmailMailsAPasswordThatLogsIn() throws Exception {
        signUp("gran@example.com", false);
        launch();
        screens.tap("forget_password_textview");
        // An empty account is rejected before any request, so half a second is enough.
        screens.type("input_phonenumber_or_email", "");
        screens.tap("reset_password_btn");
        screens.waitSeconds(0.5);
        assertToast(R.string.please_input_the_account);
        screens.type("input_phonenumber_or_email", "nobody@example.com");
        screens.tap("reset_password_btn");
        screens.waitSeconds(2);
        assertToast(R.string.the_email_is_not_register);

        screens.type("input_phonenumber_or_email", "gran@example.com");
        screens.tap("reset_password_btn");
        screens.waitSeconds(2);
        assertToast(R.string.has_send_an_email);
        assertNotNull(screens.find("login_btn"));
        // After the reset the old password no longer matches, and the mailed one, the last log
        // word, logs in.
        enter("login_btn", "gran@example.com", "secret1");
        assertToast(R.string.username_password_isnot_match);
        enter("login_btn", "gran@example.com", lastSent());
        assertTrue(screens.top() instanceof MatchActivity);
    }

    @Test
    public void resetByPhoneVerifiesThePhoneThenTakesTheSmsCodeAndNewPassword() throws Exception {
        launch();
        enter("register_btn", "13800000006", "secret1");
        screens.back();
        screens.tap("forget_password_textview");
        // No account is typed here; after the registration above, the test expects a verification
        // code to be sent.
        screens.tap("reset_password_btn");
        screens.waitSeconds(2);
        assertToast(R.string.has_send_the_verify_code);
        screens.type("input_verify_code", lastSent());
        screens.tap("get_phone_verify_code_finish");
        screens.waitSeconds(2);
        assertToast(R.string.verify_successful);

        screens.tap("reset_password_btn");
        screens.waitSeconds(2);
        assertToast(R.string.request_reset_password_successful);
        // Taken now, while the reset code is still the latest log message.
        String code = lastSent();
        screens.type("new_password", "newpass2");
        screens.type("re_enter_password", "newpass2");
        screens.tap("finish_btn");
        // The form checks run in this order: missing code, then mismatched passwords, then a wrong
        // code rejected by the cloud, then success.
        assertToast(R.string.please_input_reset_password_code);
        screens.type("reset_password_verify_code", code);
        screens.type("re_enter_password", "newpass3");
        screens.tap("finish_btn");
        assertToast(R.string.password_is_not_match);
        // Same trick as in the phone registration test for picking a code that cannot match.
        screens.type("reset_password_verify_code", code.equals("111111") ? "222222" : "111111");
        screens.type("re_enter_password", "newpass2");
        screens.tap("finish_btn");
        screens.waitSeconds(2);
        assertToast(R.string.password_change_failed);

        screens.type("reset_password_verify_code", code);
        screens.tap("finish_btn");
        screens.waitSeconds(2);
        assertToast(R.string.password_change_successful);
        enter("login_btn", "13800000006", "newpass2");
        assertTrue(screens.top() instanceof MatchActivity);
    }
}
