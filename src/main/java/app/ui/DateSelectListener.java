package app.ui;

import java.util.Date;

/**
 * Receives the date picked in BaseSearchFragment's date picker.
 */
public interface DateSelectListener {
    void onDateSelected(Date date);
}
