/*
 * Replaces one of Typeface's static default fonts with a font file from the app's assets, so code
 * that reads that field afterwards gets the custom font. setFontFromAsset loads the typeface, and
 * overrideTypefaceField writes it into the named static field by reflection.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontLoader {

    public static String robotoFontPath = "fonts/Roboto-Regular.ttf";
    public static String economicaFontPath = "fonts/Economica-Regular-OTF.otf";

    /**
     * This function sets the custom fonts
     *
     * @param activity
     * @param defaultFontNameToOverride
     * @param customFontFileNameInAssets
     */
    public static void setFontFromAsset(Activity activity, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        Typeface customFontTypeFace = Typeface.createFromAsset(activity.getAssets(), customFontFileNameInAssets);
        overrideTypefaceField(defaultFontNameToOverride, customFontTypeFace);
    }

    protected static void overrideTypefaceField(String defaultFontNameToOverride, Typeface customFontTypeFace) {
        try {
            Field f;
            f = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            f.setAccessible(true);
            // The target object is null because the field is static. An unknown field name or
            // refused access is only printed, and the default font stays in place.
            f.set(null, customFontTypeFace);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
