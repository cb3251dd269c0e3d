// Compile-only shell (pending/): replaced when its issue writes the class.
package com.facebook;

public class FacebookException extends RuntimeException {
}
