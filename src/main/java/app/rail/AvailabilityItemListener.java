package app.rail;

import com.syvanex.indianrailways.adapter.AvailabilitySmallAdapter;
import com.syvanex.indianrailways.fragments.AvailabilitySmall;

/**
 * Pairs the availability fragment with the quota it was created for; defines no methods itself.
 */
public class AvailabilityItemListener implements AvailabilitySmallAdapter.BookingListener {
    public final AvailabilitySmall availabilitySmall;
    public final String quota;

    public AvailabilityItemListener(AvailabilitySmall fragment, String quota) {
        this.availabilitySmall = fragment;
        this.quota = quota;
    }
}
