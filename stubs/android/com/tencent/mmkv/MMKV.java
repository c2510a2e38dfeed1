// Stand-in for Tencent MMKV, written from the app's calls: the served com.tencent:mmkv(-static) keeps
// its store in native code that cannot load on the JVM. This one really stores, in the context's
// SharedPreferences (one file per MMKV id), so values survive as long as the app's preferences do.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MMKV {
    private static Context appContext;

    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /** Remembers the application context; returns the root folder name, as the library does. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv." + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) { return store.edit().putString(key, value).commit(); }
    public boolean encode(String key, boolean value) { return store.edit().putBoolean(key, value).commit(); }
    public boolean encode(String key, int value) { return store.edit().putInt(key, value).commit(); }
    public boolean encode(String key, long value) { return store.edit().putLong(key, value).commit(); }
    public boolean encode(String key, float value) { return store.edit().putFloat(key, value).commit(); }
    public boolean encode(String key, Set<String> value) { return store.edit().putStringSet(key, value).commit(); }

    public String decodeString(String key) { return store.getString(key, null); }
    public String decodeString(String key, String defaultValue) { return store.getString(key, defaultValue); }
    public boolean decodeBool(String key) { return store.getBoolean(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) { return store.getBoolean(key, defaultValue); }
    public int decodeInt(String key) { return store.getInt(key, 0); }
    public int decodeInt(String key, int defaultValue) { return store.getInt(key, defaultValue); }
    public long decodeLong(String key) { return store.getLong(key, 0L); }
    public long decodeLong(String key, long defaultValue) { return store.getLong(key, defaultValue); }
    public float decodeFloat(String key) { return store.getFloat(key, 0f); }
    public float decodeFloat(String key, float defaultValue) { return store.getFloat(key, defaultValue); }
    public Set<String> decodeStringSet(String key) { return store.getStringSet(key, null); }

    public boolean containsKey(String key) { return store.contains(key); }

    public void removeValueForKey(String key) { store.edit().remove(key).commit(); }

    public String[] allKeys() { return store.getAll().keySet().toArray(new String[0]); }

    public void clearAll() { store.edit().clear().commit(); }
}
