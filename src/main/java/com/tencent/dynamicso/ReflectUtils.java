package com.tencent.dynamicso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Reflective auxiliary tool
 */
public abstract class ReflectUtils {
    /**
     * Get a field from the specified object by reflecting its name
     *
     * @param object    The object being reflected
     * @param fieldName Field Name
     * @return The field object that has been reflected
     * @throws NoSuchFieldException If the specified field is not found, a NoSuchFieldException exception will be thrown
     */
    public static Field getField(Object object, String fieldName) throws NoSuchFieldException {
        // Walks from the runtime class up through each superclass, so private fields declared in a
        // parent are found. The first match wins, so a subclass field hides a parent field with
        // the same name. Interfaces are not searched.
        Class<?> clazz = object.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                // Needed for private or package-level members. The change applies to the returned
                // Field object.
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + object.getClass());
    }

    /**
     * Get a method from the specified object by reflecting its name
     *
     * @param object         The object being reflected
     * @param methodName     Method name
     * @param parameterTypes Parameter type array (used to distinguish between overloaded methods)
     * @return The method object that has been reflected
     * @throws NoSuchMethodException If the specified method is not found, a NoSuchMethodException exception will be thrown
     */
    public static Method getMethod(Object object, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        // Same walk as getField. parameterTypes must match the declared types exactly, because
        // getDeclaredMethod does no widening or boxing.
        Class<?> clazz = object.getClass();
        while (clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Method " + methodName + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + object.getClass());
    }
}
