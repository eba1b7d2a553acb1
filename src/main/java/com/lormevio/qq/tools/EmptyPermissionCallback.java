/*
 * Implements PermissionUtils.PermissionCallback with empty methods, so callers override only the
 * outcome they need.
 */
package com.lormevio.qq.tools;

/**
 * <p> 描述：空的权限请求回调 </p>
 */

public class EmptyPermissionCallback implements PermissionUtils.PermissionCallback {
    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied(String[] deniedPermissions, boolean neverAsk) {

    }
}
