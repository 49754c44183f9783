package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx fragment's FragmentActivity (not served here): a platform Activity with
 * a FragmentManager for the fragments its pagers show.
 */
public class FragmentActivity extends Activity {
    private FragmentManager fragments;

    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManager(this);
        }
        return fragments;
    }
}
