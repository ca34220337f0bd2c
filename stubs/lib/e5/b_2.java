// Stands in for the (obfuscated) Kotlin map builder; h() ends the building (this stand-in's map stays as it is).
package e5;

import java.util.HashMap;

public final class b_2 extends HashMap {
    public void h() {
    }
}
