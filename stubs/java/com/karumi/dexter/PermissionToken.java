package com.karumi.dexter;

/**
 * Stand-in for Dexter's PermissionToken: given with a rationale; continuing asks the platform.
 */
public interface PermissionToken {
    void continuePermissionRequest();
}
