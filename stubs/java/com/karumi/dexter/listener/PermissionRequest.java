package com.karumi.dexter.listener;

/**
 * Stand-in for Dexter's PermissionRequest: a permission whose rationale should be shown.
 */
public final class PermissionRequest {
    private final String name;

    public PermissionRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
