package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx appcompat's AppCompatActivity (not served here): a platform Activity
 * that hosts fragments through FragmentActivity.
 */
public class AppCompatActivity extends FragmentActivity {
}
