package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx appcompat's AppCompatActivity (not served here): a platform Activity.
 */
public class AppCompatActivity extends Activity {
}
