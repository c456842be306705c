package com.lb.library;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.math.BigInteger;

public final class CommonUtil {

    /**
     * Gets the field object.
     *
     * @param className   the class name.
     * @param staticField the name of the static field
     * @return the field object
     */
    public static Object getStaticField(String className, String staticField) {
		// The outer catch covers class lookup and the inner one field lookup or access. Both log
		// and return null. For a static field, the argument to get is ignored.
		try {
			Class<?> tmpdbVersionClass = Class.forName(className);
			Object object = null;
			try {
				Field fs = tmpdbVersionClass.getDeclaredField(staticField);
				fs.setAccessible(true);
				object = fs.get(tmpdbVersionClass);
			} catch (Exception e) {
				LogUtil.logException("ReflectHelper", e);
			}
			return object;
		} catch (Exception e2) {
			LogUtil.logException("ReflectHelper", e2);
			return null;
		}
	}

    /**
     * Like <code>Integer.parseInt()</code>
     *
     * @param raw The string containing the integer.
     * @param def The value returned if the parse fails.
     * @return String as integer or default.
     */
    public static int parseInt(String raw, int def) {
        // BigInteger accepts any number of digits. intValue keeps the low 32 bits, so "4294967297"
        // gives 1. Null or non-numeric input gives def.
        try {
            return new BigInteger(raw, 10).intValue();
        } catch (Exception ignored) {
            if (LogUtil.enabled) {
                ignored.printStackTrace();
            }
        }
        return def;
    }

    /**
     * Tells whether the character sequence is not <code>null</code> and blank.
     *
     * @param cs the character sequence to check
     * @return true if cs is not null and blank
     */
    public static boolean isBlank(CharSequence cs) {
        // Unlike isEmpty, null is not blank here.
        return cs != null && "".equals(cs.toString().trim());
    }

    /**
     * Checks that two objects are equal.
     *
     * @param a the comparison first object
     * @param b the comparison second object
     * @return true if both objects are <code>null</code> or equal
     * @see Object#equals(Object)
     */
    public static boolean objectEquals(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * Tells whether a string is <code>null</code> or blank.
     *
     * @param s the string to check
     * @return true if the string is <code>null</code> or blank
     */
    public static boolean isEmpty(String s) {
        return s == null || "".equals(s.trim());
    }

    public static void setViewHidden(View view, boolean hidden) {
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * A child the filter accepts is skipped with its whole subtree. An accepted root keeps its own
     * state, but its children are still visited.
     */
    public static void setViewEnabled(View view, boolean enabled, ObjectFilter filter) {
        if (filter == null || !filter.accept(view)) {
            view.setEnabled(enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (filter == null || !filter.accept(child)) {
                    setViewEnabled(child, enabled, filter);
                }
            }
        }
    }

    public static void setViewSelected(View view, boolean enabled, ObjectFilter filter) {
        if (filter == null || !filter.accept(view)) {
            view.setSelected(enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (filter == null || !filter.accept(child)) {
                    setViewSelected(child, enabled, filter);
                }
            }
        }
    }

    /**
     * Null or empty input returns defaultValue, and so does unparsable text.
     */
    public static float parseFloat(String value, float defaultValue) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return Float.parseFloat(value);
            }
        } catch (NumberFormatException e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
