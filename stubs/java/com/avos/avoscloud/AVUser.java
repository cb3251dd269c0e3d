// In-process stand-in for LeanCloud's old Android SDK (com.avos.avoscloud), written for this app.
package com.avos.avoscloud;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

// Users live in the store under "_User". SMS and mail are logged with tag "LeanCloud", not sent.
public class AVUser extends AVObject {
    private static final Random RANDOM = new Random();
    // pending SMS codes -> objectId of the user (touched only on the worker thread)
    private static final Map<String, String> VERIFY_CODES = new HashMap<>();
    private static final Map<String, String> RESET_CODES = new HashMap<>();
    /**
     * Kept only in this static field, so the signed-in user is lost when the process ends, whereas
     * LeanCloud stores the current user on the device and restores it after a restart.
     */
    private static volatile AVUser currentUser;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        return currentUser;
    }

    public static void logOut() {
        currentUser = null;
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        put("mobilePhoneNumber", mobilePhoneNumber);
    }

    public void signUpInBackground(final SignUpCallback callback) {
        final Map<String, Object> fields = new HashMap<>(data);
        WORKER.execute(new Runnable() {
            public void run() {
                callback.internalDone(null, signUp(fields));
            }
        });
    }

    private AVException signUp(Map<String, Object> fields) {
        String password = (String) fields.get("password");
        String email = (String) fields.get("email");
        String phone = (String) fields.get("mobilePhoneNumber");
        if (password == null || password.trim().isEmpty()) {
            return new AVException(218, "Invalid password, it must be a non-blank string.");
        }
        if (email != null && findUser("email", email) != null) {
            return new AVException(203, "This email address has already been taken.");
        }
        if (phone != null && findUser("mobilePhoneNumber", phone) != null) {
            return new AVException(214, "Mobile phone number has already been taken.");
        }
        // A missing username passes this check because findUser never matches null, so the sign-up
        // succeeds; LeanCloud refuses a sign-up without a username.
        if (findUser("username", fields.get("username")) != null) {
            return new AVException(202, "Username has already been taken.");
        }
        objectId = newId();
        table(className).put(objectId, fields);
        currentUser = this;
        if (email != null) {
            Log.i("LeanCloud", "Mail to " + email + ": please verify your email address");
        }
        if (phone != null) {
            sendSms(VERIFY_CODES, objectId, phone, "verification");
        }
        return null;
    }

    public static void logInInBackground(final String username, final String password, final LogInCallback<AVUser> callback) {
        WORKER.execute(new Runnable() {
            public void run() {
                String id = findUser("username", username);
                if (id == null) {
                    callback.internalDone(null, new AVException(211, "Could not find user."));
                } else if (!table("_User").get(id).get("password").equals(password)) {
                    callback.internalDone(null, new AVException(210, "The username and password mismatch."));
                } else {
                    AVUser user = new AVUser();
                    user.objectId = id;
                    user.data.putAll(table("_User").get(id));
                    currentUser = user;
                    callback.internalDone(user, null);
                }
            }
        });
    }

    public static void requestEmailVerfiyInBackground(final String email, final RequestEmailVerifyCallback callback) {
        WORKER.execute(new Runnable() {
            public void run() {
                if (findUser("email", email) == null) {
                    callback.internalDone(null, new AVException(205, "Could not find user with that email."));
                } else {
                    Log.i("LeanCloud", "Mail to " + email + ": please verify your email address");
                    callback.internalDone(null, null);
                }
            }
        });
    }

    // the reset mail carries a new password, which replaces the old one at once
    public static void requestPasswordResetInBackground(final String email, final RequestPasswordResetCallback callback) {
        // LeanCloud instead mails a link to a page where the user picks the new password, and the
        // old password keeps working until then.
        WORKER.execute(new Runnable() {
            public void run() {
                String id = findUser("email", email);
                if (id == null) {
                    callback.internalDone(null, new AVException(205, "Could not find user with that email."));
                } else {
                    String password = code();
                    table("_User").get(id).put("password", password);
                    Log.i("LeanCloud", "Mail to " + email + ": password reset, new password " + password);
                    callback.internalDone(null, null);
                }
            }
        });
    }

    public static void requestMobilePhoneVerifyInBackground(final String phone, final RequestMobileCodeCallback callback) {
        WORKER.execute(new Runnable() {
            public void run() {
                String id = findUser("mobilePhoneNumber", phone);
                if (id == null) {
                    callback.internalDone(null, new AVException(213, "Could not find user with that mobile phone number."));
                } else {
                    sendSms(VERIFY_CODES, id, phone, "verification");
                    callback.internalDone(null, null);
                }
            }
        });
    }

    public static void verifyMobilePhoneInBackground(final String code, final AVMobilePhoneVerifyCallback callback) {
        WORKER.execute(new Runnable() {
            public void run() {
                String id = VERIFY_CODES.remove(code);
                if (id == null) {
                    callback.internalDone(null, new AVException(603, "Invalid SMS code."));
                } else {
                    table("_User").get(id).put("mobilePhoneVerified", Boolean.TRUE);
                    callback.internalDone(null, null);
                }
            }
        });
    }

    public static void requestPasswordResetBySmsCodeInBackground(final String phone, final RequestMobileCodeCallback callback) {
        WORKER.execute(new Runnable() {
            public void run() {
                String id = findUser("mobilePhoneNumber", phone);
                if (id == null) {
                    callback.internalDone(null, new AVException(213, "Could not find user with that mobile phone number."));
                } else if (!Boolean.TRUE.equals(table("_User").get(id).get("mobilePhoneVerified"))) {
                    callback.internalDone(null, new AVException(215, "Mobile phone number is not verified."));
                } else {
                    sendSms(RESET_CODES, id, phone, "password reset");
                    callback.internalDone(null, null);
                }
            }
        });
    }

    public static void resetPasswordBySmsCodeInBackground(final String code, final String newPassword, final UpdatePasswordCallback callback) {
        WORKER.execute(new Runnable() {
            public void run() {
                String id = RESET_CODES.remove(code);
                if (id == null) {
                    callback.internalDone(null, new AVException(603, "Invalid SMS code."));
                } else {
                    table("_User").get(id).put("password", newPassword);
                    callback.internalDone(null, null);
                }
            }
        });
    }

    private static String findUser(String key, Object value) {
        for (Map.Entry<String, Map<String, Object>> row : table("_User").entrySet()) {
            if (value != null && value.equals(row.getValue().get(key))) {
                return row.getKey();
            }
        }
        return null;
    }

    private static void sendSms(Map<String, String> codes, String id, String phone, String purpose) {
        String code = code();
        codes.put(code, id);
        Log.i("LeanCloud", "SMS to " + phone + ": " + purpose + " code " + code);
    }

    private static String code() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }
}
