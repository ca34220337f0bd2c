package app.rail;

import android.view.View;
import android.widget.AdapterView;

import com.syvanex.indianrailways.fragments.PlatformLocator;

/**
 * Shows the platform of the stop picked in the station spinner; the rows follow selectedTrain.routes.
 */
public class PlatformSelectListener implements AdapterView.OnItemSelectedListener {
    public final PlatformLocator locator;

    public PlatformSelectListener(PlatformLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        locator.showPlatform(locator.selectedTrain.routes.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
