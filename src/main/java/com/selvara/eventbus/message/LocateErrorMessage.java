/*
 * A mutable holder that pairs an integer error code with an optional Huawei HMS
 * ResolvableApiException. Fields are set through the constructors or the setters.
 */
package com.selvara.eventbus.message;

import com.huawei.hms.common.ResolvableApiException;

public class LocateErrorMessage {
    /**
     * Stays 0 when the no-argument constructor is used and setErrorCode is never called.
     */
    private int errorCode;
    private ResolvableApiException exception;

    public LocateErrorMessage() {
    }

    /**
     * Leaves exception null; getException then returns null.
     */
    public LocateErrorMessage(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public LocateErrorMessage(int errorCode, ResolvableApiException exception) {
        super();
        this.errorCode = errorCode;
        this.exception = exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns null unless the exception came from the two-argument constructor or setException.
     */
    public ResolvableApiException getException() {
        return exception;
    }

    public void setException(ResolvableApiException exception) {
        this.exception = exception;
    }

}
