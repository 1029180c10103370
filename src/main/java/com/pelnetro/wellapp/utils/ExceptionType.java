/*
 * Enumeration of exception kinds, holding the single constant ERROR.
 */
package com.pelnetro.wellapp.utils;

public enum ExceptionType {
    ERROR
}
