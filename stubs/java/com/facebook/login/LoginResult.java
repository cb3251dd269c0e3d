// Stand-in for the Facebook SDK 4.x (its aar needs support libraries Central lacks): a signed-in user; posts kept and logged.
package com.facebook.login;

public class LoginResult {
}
