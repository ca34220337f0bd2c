// Stands in for the ads SDK's (obfuscated) list helper that BandwidthTrackSelection hands its checkpoints to.
package app.core;

import java.util.List;

public final class ws1 {
    public static void s(List list) {
    }
}
