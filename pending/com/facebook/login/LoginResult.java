// Compile-only shell (pending/): replaced when its issue writes the class.
package com.facebook.login;

public class LoginResult {
}
