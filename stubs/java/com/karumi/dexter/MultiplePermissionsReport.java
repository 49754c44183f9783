package com.karumi.dexter;

/**
 * Stand-in for Dexter's MultiplePermissionsReport: the outcome of one check().
 */
public final class MultiplePermissionsReport {
    private final boolean allGranted;
    private final boolean anyPermanentlyDenied;

    MultiplePermissionsReport(boolean allGranted, boolean anyPermanentlyDenied) {
        this.allGranted = allGranted;
        this.anyPermanentlyDenied = anyPermanentlyDenied;
    }

    public boolean areAllPermissionsGranted() {
        return allGranted;
    }

    /** A permission that was denied and whose rationale the platform no longer offers to show. */
    public boolean isAnyPermissionPermanentlyDenied() {
        return anyPermanentlyDenied;
    }
}
