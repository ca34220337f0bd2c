package app.ui;

import com.syvanex.indianrailways.models.DataKeyValue;

/**
 * Receives the option picked in a choice dialog and its index; the option may be null.
 */
public interface OptionSelectListener {
    void onOptionSelected(DataKeyValue option, int position);
}
