/*
 * Orders PnrHistory entries by departure date, earliest first. The constructor argument is
 * ignored.
 */
package app.rail;

import com.syvanex.indianrailways.databaseModels.PnrHistory;

import java.util.Comparator;
import java.util.Date;

public class DepartureAscComparator implements Comparator {
    public DepartureAscComparator(PnrLoadTask pnrLoadTask) {
    }

    public int compare(Object lhs, Object rhs) {
        PnrHistory one = (PnrHistory) lhs;
        PnrHistory other = (PnrHistory) rhs;
        int ret = 0;
        try {
            Date temp = one.getDepartureDate();
            Date date = other.getDepartureDate();
            // Entries with a null date, or any exception, compare as equal (0), so they keep no
            // defined place in the order.
            if (!(temp == null || date == null)) {
                ret = temp.compareTo(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
