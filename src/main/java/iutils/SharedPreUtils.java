/*
 * Static wrapper over one private SharedPreferences file, mei_lin, held in a lazily set static
 * field. Every accessor except clear first calls getSharedPreferencesInstance with its Context to
 * fill that field. clear reads the field directly, so another call must have run before it. Writes
 * pick the editor method from an explicit type code or from the value's runtime class, then commit
 * synchronously. Reads use the matching getter with a fixed or caller-given default.
 */
package iutils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.Arrays;

public class SharedPreUtils {

    /**
     * Set from the first Context passed in; later Contexts are ignored.
     */
    private static SharedPreferences preferences;

    /**
     * Type codes for putValue and getValue; any other byte hits the default branch, which writes
     * nothing but still commits, or reads null.
     */
    public static final byte STRING = 0;
    public static final byte INT = 1;
    public static final byte BOOLEAN = 2;
    public static final byte LONG = 3;


    /**
     * 获取默认SharedPreferences实例
     */
    public static synchronized void getSharedPreferencesInstance(Context context) {

        // synchronized makes the null check and assignment atomic, so concurrent first calls open
        // the file once.
        if (preferences == null) {
            preferences = context.getSharedPreferences("mei_lin",
                    Context.MODE_PRIVATE);
        }

    }

    /**
     * 写入
     * <p/>
     * key 存储节点名称
     * value 存储节点值
     * type 存储节点的类型
     */
    public static void putValue(String key, Object value, byte type, Context context) {
        getSharedPreferencesInstance(context);
        SharedPreferences.Editor edit = preferences.edit();

        // The value must match the code: e.g. INT with a Long value throws ClassCastException, and
        // a null value for INT, BOOLEAN or LONG fails on unboxing.
        switch (type) {
            case STRING:
                edit.putString(key, (String) value);
                break;
            case INT:
                edit.putInt(key, (Integer) value);
                break;
            case BOOLEAN:
                edit.putBoolean(key, (Boolean) value);
                break;
            case LONG:
                edit.putLong(key, (Long) value);
                break;
            default:
                break;
        }
        // commit writes on the calling thread and blocks until the write finishes.
        edit.commit();
    }

    private static void putValue(String key, Object value, Context context) {
        getSharedPreferencesInstance(context);
        SharedPreferences.Editor edit = preferences.edit();

        // Branch is chosen by runtime class. A String[] such as {"a","b"} is stored as the JSON
        // text ["a","b"]. Anything else is cast to String, so an unsupported type throws
        // ClassCastException, and a null value removes the key.
        if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof String[]) {
            edit.putString(key, new JSONArray(Arrays.asList((String[]) value)).toString());
        } else {
            edit.putString(key, (String) value);
        }
        edit.commit();
    }


    public static void putString(String key, String value, Context context) {
        putValue(key, value, context);
    }

    public static void putString(String key, String[] value, Context context) {
        putValue(key, value, context);
    }

    public static void getString(String key, String[] value, Context context) {
        putValue(key, value, context);
    }

    public static void putInt(String key, int value, Context context) {
        // The int is boxed to Integer, so putValue takes its Integer branch; the other primitive
        // overloads route the same way.
        putValue(key, value, context);
    }

    public static void putLong(String key, long value, Context context) {
        putValue(key, value, context);
    }

    public static void putFloat(String key, float value, Context context) {
        putValue(key, value, context);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        putValue(key, value, context);
    }


    public static String getString(String key, String defValue, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getString(key, defValue);
    }

    public static String getString(String key, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getString(key, "");
    }

    public static int getInt(String key, int defValue, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getInt(key, defValue);
    }

    public static int getInt(String key, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getInt(key, 0);
    }

    public static long getLong(String key, long defValue, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getLong(key, defValue);
    }

    public static long getLong(String key, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getLong(key, 0);
    }

    public static float getFloat(String key, float defValue, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getFloat(key, defValue);
    }

    public static float getFloat(String key, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getFloat(key, 0);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.getBoolean(key, false);
    }

    public static boolean contains(String key, Context context) {
        getSharedPreferencesInstance(context);
        return preferences.contains(key);
    }

    /**
     * Defaults for a missing key differ by code: empty string, -1, true or 0. Reading a key stored
     * under another type makes SharedPreferences throw ClassCastException.
     */
    public static Object getValue(String key, byte type, Context context) {
        Object value = null;
        getSharedPreferencesInstance(context);
        switch (type) {
            case STRING:
                value = preferences.getString(key, "");
                break;
            case INT:
                value = preferences.getInt(key, -1);
                break;
            case BOOLEAN:
                value = preferences.getBoolean(key, true);
                break;
            case LONG:
                value = preferences.getLong(key, 0);
                break;
            default:
                break;
        }

        return value;
    }

    public static Object getValue(String key, byte type, Object defValue, Context context) {
        Object value = null;
        getSharedPreferencesInstance(context);
        switch (type) {
            case STRING:
                // defValue must match the code; a null default for INT, BOOLEAN or LONG fails on
                // unboxing.
                value = preferences.getString(key, (String) defValue);
                break;
            case INT:
                value = preferences.getInt(key, (Integer) defValue);
                break;
            case BOOLEAN:
                value = preferences.getBoolean(key, (Boolean) defValue);
                break;
            case LONG:
                value = preferences.getLong(key, (Long) defValue);
                break;
            default:
                break;
        }

        return value;
    }

    /**
     * Removes every key in the file and takes no Context, so preferences must already have been
     * set.
     */
    public static void clear() {
        SharedPreferences.Editor et = preferences.edit();
        et.clear();
        et.commit();
    }
}
