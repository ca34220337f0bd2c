/*
 * A wn2 over a track group: the constructor passes the group and track indices to wn2 with 0,
 * hands the checkpoint list to ws1.s and keeps only the qx0 selector. The static
 * updateBandwidthListeners sends each non-null listener a tn2 holding the two-entry total and that
 * listener's own entry.
 */
package app.core;

import java.util.List;

import app.core.gp2;
import app.core.ni0;
import app.core.qs1;
import app.core.qx0;
import app.core.tn2;
import app.core.ts1;
import app.core.wn2;
import app.core.ws1;

public final class BandwidthTrackSelection extends wn2 {
   public final qx0 trackSelector;

   public BandwidthTrackSelection(ni0 group, int[] tracks, gp2 meter, List checkpoints, qx0 trackSelector) {
      super(group, tracks, 0);
      ws1.s(checkpoints);
      this.trackSelector = trackSelector;
   }

   public static void updateBandwidthListeners(List listeners, long[] bandwidths) {
      long total = 0L;

      int index;
      // Only the first two entries are summed, whatever the list size, so bandwidths needs at
      // least two elements.
      for(index = 0; index < 2; ++index) {
         total += bandwidths[index];
      }

      // Listener i reads bandwidths[i], so the array must be at least as long as the list. For
      // example, {300, 500} gives listener 0 a tn2 of (800, 300).
      for(index = 0; index < listeners.size(); ++index) {
         qs1 listener = (ts1)listeners.get(index);
         if(listener != null) {
            tn2 update = new tn2(total, bandwidths[index]);
            listener.u(update);
         }
      }

   }
}
