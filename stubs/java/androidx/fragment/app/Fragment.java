/*
 * Before a FragmentManager attaches it, getString and startActivity fail with a
 * NullPointerException here, where androidx throws IllegalStateException for a fragment that is
 * not attached.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx fragment's Fragment (not served here): a plain object whose view is made
 * by onCreateView with the host activity's LayoutInflater once a FragmentManager has added it.
 */
public class Fragment {
    FragmentActivity activity;
    View view;
    private Bundle arguments;

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Fragment f = (Fragment) context.getClassLoader().loadClass(fname).getConstructor().newInstance();
            f.setArguments(args);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + fname, e);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public View getView() {
        return view;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }
}
