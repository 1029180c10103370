// Stand-in for afinal's reflection helper (net.tsz.afinal.utils.FieldUtils); own code.
package net.tsz.afinal.utils;

import java.lang.reflect.Field;

public class FieldUtils {
    public static void setFieldValue(Object entity, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
