package app.rail;

import com.syvanex.indianrailways.fragments.TrainListFragment;
import com.syvanex.indianrailways.models.Train;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

/**
 * Compares Trains by DepartureTime parsed with the "HH.mm" pattern. Order 3 sorts ascending, and
 * any other value sorts descending.
 */
public class TrainTimeComparator implements Comparator {
    public final int order;
    public SimpleDateFormat formatter;

    public TrainTimeComparator(TrainListFragment fragment, int order) {
        this.order = order;
        this.formatter = new SimpleDateFormat("HH.mm", Locale.UK);
    }

    public int compare(Object lhs, Object rhs) {
        Train one = (Train) lhs;
        Train other = (Train) rhs;
        int ret = 0;
        try {
            // With order 3, "09.30" sorts before "18.05"; with any other order the operands are
            // swapped and it sorts after.
            if (this.order == 3) {
                ret = this.formatter.parse(one.DepartureTime).compareTo(this.formatter.parse(other.DepartureTime));
            } else {
                ret = this.formatter.parse(other.DepartureTime).compareTo(this.formatter.parse(one.DepartureTime));
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
    }
}
