/*
 * Loads a font from the app's assets and writes it into a named static field of Typeface by
 * reflection, so later reads of that field get the new font. A missing field or refused access is
 * only printed.
 */
package api;

import android.app.Activity;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontHelper {
    public static String robotoFontPath = "fonts/Roboto-Regular.ttf";
    public static String economicaFontPath = "fonts/Economica-Regular-OTF.otf";

    protected static void setTypefaceField(String fieldName, Typeface newValue) {
        try {
            Field f = Typeface.class.getDeclaredField(fieldName);
            f.setAccessible(true);
            // The null receiver only works for a static field.
            f.set(null, newValue);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public static void setFontFromAsset(Activity activity, String fieldName, String fontPath){
        Typeface res = Typeface.createFromAsset(activity.getAssets(), fontPath);
        setTypefaceField(fieldName , res);
    }

}
