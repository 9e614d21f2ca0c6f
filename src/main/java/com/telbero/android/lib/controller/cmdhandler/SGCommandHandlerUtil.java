package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.lib.controller.logging.LocalLogger;

import java.util.List;
import java.util.Map;

/**
 * Version names of the command handlers and the check of command parameters against their specification.
 */
public final class SGCommandHandlerUtil {

    private static String TAG = "SGCommandHandlerUtil";

    private SGCommandHandlerUtil() {
    }

    /**
     * "2.0" -> "2_0", the suffix of the handler class of that version.
     */
    public static String createLocalVersionString(String version) {
        return version != null ? version.replace('.', '_') : null;
    }

    public static Object getCommandCollectionSpecification() {
        return new SGCommandHandlerUtilClosure();
    }

    /**
     * Checks a value against a specification: a Map spec names the keys of a Map value (a leading "+" marks an
     * optional key, keys the spec doesn't name are allowed), a one-element List spec applies to every element of a
     * List value, a Class spec is a type check in which any Number passes for a number class.
     */
    public static boolean isValidBySpecification(Object value, Object specification, String commandName) {
        if (specification instanceof Map) {
            if (!(value instanceof Map)) {
                LocalLogger.warning(TAG, commandName + ": expected a map, got " + value);
                return false;
            }
            Map<?, ?> values = (Map<?, ?>) value;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) specification).entrySet()) {
                String key = (String) entry.getKey();
                boolean optional = key.startsWith("+");
                if (optional) {
                    key = key.substring(1);
                }
                Object keyValue = values.get(key);
                if (keyValue == null) {
                    if (!optional) {
                        LocalLogger.warning(TAG, commandName + ": required parameter '" + key + "' is missing");
                        return false;
                    }
                } else if (!isValidBySpecification(keyValue, entry.getValue(), commandName + "." + key)) {
                    return false;
                }
            }
            return true;
        }
        if (specification instanceof List) {
            if (!(value instanceof List)) {
                LocalLogger.warning(TAG, commandName + ": expected a list, got " + value);
                return false;
            }
            List<?> specifications = (List<?>) specification;
            if (!specifications.isEmpty()) {
                for (Object element : (List<?>) value) {
                    if (!isValidBySpecification(element, specifications.get(0), commandName + "[]")) {
                        return false;
                    }
                }
            }
            return true;
        }
        if (specification instanceof Class) {
            Class<?> type = (Class<?>) specification;
            boolean valid = type.isInstance(value)
                    || (Number.class.isAssignableFrom(type) && value instanceof Number);
            if (!valid) {
                LocalLogger.warning(TAG, commandName + ": expected " + type.getSimpleName() + ", got " + value);
            }
            return valid;
        }
        return true;
    }
}
