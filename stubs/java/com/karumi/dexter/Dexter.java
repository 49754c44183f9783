/*
 * Asks through a headless platform Fragment added to the activity, where Dexter uses its own
 * activity. The platform's answer reaches Asker.onRequestPermissionsResult, which builds the
 * report from the list saved in asked.
 */
package com.karumi.dexter;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Dexter (not served here): check() reads the platform's permission state, asks the
 * platform for what is not granted through a headless Fragment, and reports the answer to the
 * listener. Before API 23 every permission is granted at install.
 */
public final class Dexter {
    private final Activity activity;
    private String[] permissions;
    private MultiplePermissionsListener listener;
    private List<String> asked;

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        final List<String> denied = new ArrayList<>();
        List<PermissionRequest> rationale = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                    if (activity.shouldShowRequestPermissionRationale(permission)) {
                        rationale.add(new PermissionRequest(permission));
                    }
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionsChecked(new MultiplePermissionsReport(true, false));
        } else if (rationale.isEmpty()) {
            ask(denied);
        } else {
            // This token can only continue the request; Dexter's token can also cancel it.
            listener.onPermissionRationaleShouldBeShown(rationale, () -> ask(denied));
        }
    }

    private void ask(List<String> denied) {
        asked = denied;
        Asker asker = new Asker();
        asker.dexter = this;
        activity.getFragmentManager().beginTransaction().add(asker, "dexter").commit();
        activity.getFragmentManager().executePendingTransactions();
        asker.requestPermissions(denied.toArray(new String[0]), 1);
    }

    /** Receives the platform's answer; a permission missing from it counts as denied. */
    public static class Asker extends Fragment {
        Dexter dexter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commit();
            if (dexter == null) {
                return;
            }
            boolean allGranted = true;
            boolean anyPermanentlyDenied = false;
            for (String permission : dexter.asked) {
                int i = Arrays.asList(permissions).indexOf(permission);
                if (i < 0 || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    anyPermanentlyDenied |= !activity.shouldShowRequestPermissionRationale(permission);
                }
            }
            dexter.listener.onPermissionsChecked(new MultiplePermissionsReport(allGranted, anyPermanentlyDenied));
        }
    }
}
