/*
 * Keeps one Typeface per font number in a static map and loads it from assets only on the first
 * request for that number.
 */
package com.evdavik.compatibility;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each of the app's fonts from assets/fonts/&lt;number&gt;.ttf once and keeps it.
 */
public class TypeFaces {
    private static final Map<Integer, Typeface> cache = new HashMap<>();

    /**
     * Synchronized, so two threads cannot both miss the cache and load the same font twice.
     */
    public static synchronized Typeface get(Context context, int number) {
        Typeface typeface = cache.get(number);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + number + ".ttf");
            cache.put(number, typeface);
        }
        return typeface;
    }
}
