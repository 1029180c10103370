/*
 * Checked exception carrying a message and a cause; both constructors hand the message and cause
 * to Exception, so getMessage and getCause return them.
 */
package com.pelnetro.wellapp.utils;

public class MobileException extends Exception {

    public MobileException(ExceptionType type, Throwable cause, String message) {
        super(message, cause);
    }

    public MobileException(ExceptionType type, Throwable cause, String code, String message) {
        super(message, cause);
    }
}
