// Stands in for the ads SDK's (obfuscated) flag holder: the attestation-logging flag, off.
package app.core;

public final class dm {
    public static final dm i = new dm();

    public Object i() {
        return Boolean.FALSE;
    }
}
