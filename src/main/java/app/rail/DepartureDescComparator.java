/*
 * Orders PnrHistory entries by departure date, latest first. The constructor argument is ignored.
 */
package app.rail;

import com.syvanex.indianrailways.databaseModels.PnrHistory;

import java.util.Comparator;
import java.util.Date;

public class DepartureDescComparator implements Comparator {
    public DepartureDescComparator(PnrLoadTask pnrLoadTask) {
    }

    public int compare(Object lhs, Object rhs) {
        PnrHistory one = (PnrHistory) lhs;
        PnrHistory other = (PnrHistory) rhs;
        int ret = 0;
        try {
            Date date = one.getDepartureDate();
            Date date2 = other.getDepartureDate();
            if (!(date == null || date2 == null)) {
                // The operands are swapped relative to the ascending comparator, which reverses
                // the order; null dates or exceptions still give 0.
                ret = date2.compareTo(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
