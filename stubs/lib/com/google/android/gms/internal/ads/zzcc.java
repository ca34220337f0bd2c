// Stands in for the ads SDK's (obfuscated) parser exception that CryptoHelpers.checkOrFail throws.
package com.google.android.gms.internal.ads;

public class zzcc extends Exception {
    public zzcc(String message, Throwable cause) {
        super(message, cause);
    }

    public static zzcc a(String message, Throwable cause) {
        return new zzcc(message, cause);
    }
}
