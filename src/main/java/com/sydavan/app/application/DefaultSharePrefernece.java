/*
 * Wraps one SharedPreferences file as a lazily created singleton with typed getters and putters.
 * Each getter returns a fixed default when the key is missing ("" for strings, false, -1, -1f, an
 * empty list), and each putter writes one key and commits it at once. Two helpers store a string
 * map as separate keys and a string list as a string set.
 */
package com.sydavan.app.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefaultSharePrefernece {
    /**
     * Static and set by the constructor, so every instance reads and writes the same file.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Created on the first getInstance call; later calls return it and ignore their Context.
     */
    public static DefaultSharePrefernece instance = null;

    public static DefaultSharePrefernece getInstance(Context ctx) {
        if (instance == null) {
            instance = new DefaultSharePrefernece(ctx);
        }
        return instance;
    }

    public DefaultSharePrefernece(Context ctx) {
        // The file name is the application's package name with dots turned into underscores, for
        // example "a.b.c" becomes "a_b_c".
        sharedPreferences = ctx.getSharedPreferences(ctx.getApplicationInfo().packageName.replace(".", "_"),
                Context.MODE_PRIVATE);
    }

    public String getString(String spKey) {
        return sharedPreferences.getString(spKey, "");
    }

    public boolean getBoolean(String spKey) {
        return sharedPreferences.getBoolean(spKey, false);
    }

    public int getInt(String spKey) {
        return sharedPreferences.getInt(spKey, -1);
    }

    public void putString(String spKey, String spValue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(spKey, spValue);
        // commit writes synchronously and returns whether it succeeded, but that result is ignored
        // here and in the other putters.
        editor.commit();
    }

    public void putBoolean(String spKey, boolean spValue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(spKey, spValue);
        editor.commit();
    }

    public void putInt(String spKey, int spValue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(spKey, spValue);
        editor.commit();
    }

    public void putFloat(String spKey, float spValue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(spKey, spValue);
        editor.commit();
    }

    public float getFloat(String spKey) {
        return sharedPreferences.getFloat(spKey, -1);
    }

    /**
     * Each entry's key and value become strings through toString and are written under separate
     * keys in a single commit; a null key or value throws NullPointerException.
     */
    public void putHashMapStringSharePreferences(HashMap<String, String> spmap) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<?> set = spmap.entrySet();

        Iterator<?> i = set.iterator();

        while (i.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry mEntry = (Map.Entry) i.next();
            editor.putString(mEntry.getKey().toString(), mEntry.getValue().toString());
        }
        editor.commit();
    }

    /**
     * Going through a set drops duplicates and order, for example ["a", "b", "a"] is stored as
     * {"a", "b"}.
     */
    public void putArrayStringSharePreference(String spKey, ArrayList<String> spArrayList) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> spSet = new HashSet<>();
        spSet.addAll(spArrayList);
        editor.putStringSet(spKey, spSet);
        editor.commit();
    }

    /**
     * Returns an empty list when the key is missing; the order follows the stored set's iteration,
     * not the order the list was saved in.
     */
    public ArrayList<String> getArrayStringSharePreference(String spKey) throws Exception {
        Set<String> spSet = sharedPreferences.getStringSet(spKey, new HashSet<>());
        ArrayList<String> spArrayList = new ArrayList<>();
        Iterator<String> i = spSet.iterator();
        while (i.hasNext()) {
            spArrayList.add(i.next());
        }
        return spArrayList;
    }
}
