// Compile-only shell (pending/): replaced when its issue writes the class.
package com.zxing.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
