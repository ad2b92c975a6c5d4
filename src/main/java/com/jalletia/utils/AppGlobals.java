/*
 * Holds static fields that any class can read and overwrite, with no locking: the current activity
 * and dialog, a grid column count starting at 0, and date-pattern strings.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import c.e.a.a.g;

public class AppGlobals {
    public static Activity currentActivity;
    public static ProgressDialog progressDialog;
    public static g appHelper;
    public static int screenColumns = 0;
    public static String dateTimeFormat = "EEE MMM dd HH:mm:ss z yyyy";
    public static String timeFormat = "hh:mm aa";
    public static String dateFormat = "MMMM dd";
    public static String isoDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
}
