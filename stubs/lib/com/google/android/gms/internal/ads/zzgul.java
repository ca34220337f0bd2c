// Stands in for the ads SDK's (obfuscated) invalid protocol buffer exception.
package com.google.android.gms.internal.ads;

public class zzgul extends Exception {
    public zzgul(String message) {
        super(message);
    }
}
