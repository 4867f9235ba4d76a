/*
 * Stand-in for Huawei HMS Core (com.huawei.hms.common), which no registry serves: a failure that
 * the user can resolve in the system settings (for example location switched off).
 */
package com.huawei.hms.common;

/**
 * Unlike the HMS Core class, it has no startResolutionForResult, so it cannot open the settings
 * dialog for the user.
 */
public class ResolvableApiException extends ApiException {
    public ResolvableApiException(int statusCode, String message) {
        super(statusCode, message);
    }
}
