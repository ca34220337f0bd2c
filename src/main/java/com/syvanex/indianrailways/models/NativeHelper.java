/*
 * A single eagerly created instance exposes two native methods, implemented outside Java, that
 * each take a Context and return a String.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;

public class NativeHelper {

    private static NativeHelper ourInstance = new NativeHelper();

    public static NativeHelper getInstance() {
        return ourInstance;
    }

    private NativeHelper() {
    }

    public native String pnrRequest(Context context, String urlPart, long uniqueID);

    public native String serverResponse(Context context, String data);
}
