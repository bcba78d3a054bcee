package stark.common.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stands in for the maker's preferences helper of this name: values in one SharedPreferences
 * file of the app; objects are stored as Gson JSON under a key made from their type, so the same
 * generic type gives the same key whichever TypeToken made it.
 */
public class SPUtil {

    private static final String NAME = "sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    /** The object stored for this type, or null when there is none. */
    public static <T> T getObject(Context context, Type type) {
        String json = sp(context).getString(type.toString(), null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }

    public static void putObject(Context context, Object value, Type type) {
        sp(context).edit().putString(type.toString(), new Gson().toJson(value, type)).apply();
    }
}
