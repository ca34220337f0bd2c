/*
 * Exposes native-lib through one shared instance; each method runs in native code. The methods
 * return configuration strings, or extract data from an asset or a file, reporting through an
 * ExtractCallback and using a buffer size the caller chooses.
 */
package com.syvanex.indianrailways.apiModel;

import android.content.res.AssetManager;

public class StringHelper {
    static {
        // Runs once, on first use of the class; if the library can't be loaded, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    private  StringHelper (){

    }

    public static StringHelper getInstance(){
        return ourInstance;
    }

    /**
     * Static initializers run in textual order, so this instance is built after the library has
     * loaded.
     */
    private static StringHelper ourInstance = new StringHelper();

    public native String getServiceUrl();
    public native String key();
    public native String salt();
    public native String testimony();


    public native boolean nExtractAsset(AssetManager assetManager, String outFile, String assetPathName,
                                        ExtractCallback extractCallback, long bufferSize);

    public native byte[] nExtractStringFromAsset(AssetManager assetManager, String assetPathName, ExtractCallback extractCallback, long bufferSize);

    public native boolean nExtractFile(String from, String to, ExtractCallback extractCallback, long bufferSize);

    public native byte[] nExtractStringFromFile(String from, ExtractCallback extractCallback, long bufferSize);

}
