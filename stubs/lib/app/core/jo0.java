// Stands in for the ads SDK's (obfuscated) native-ad controller; k is the part it forwards view clicks to.
package app.core;

public class jo0 {
    public jo0 k;

    public void L(String viewKey) {
    }
}
