package androidx.fragment.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for androidx fragment's FragmentManager (not served here): keeps an activity's
 * fragments by tag and attaches each one to the activity when it is added.
 */
public class FragmentManager {
    private final FragmentActivity host;
    private final Map<String, Fragment> byTag = new HashMap<>();

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public Fragment findFragmentByTag(String tag) {
        return byTag.get(tag);
    }

    void add(Fragment fragment, String tag) {
        fragment.activity = host;
        byTag.put(tag, fragment);
        fragment.onCreate(null);
    }
}
