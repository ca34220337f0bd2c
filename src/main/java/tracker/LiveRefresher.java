package tracker;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvanex.indianrailways.R;

import app.live.BackgroundTask;
import network.RequestWrapper;

/**
 * The train's marker over the live route list: a dot on the track with the current-station label
 * beside it. It is added to the list's container and moved with scrollTo; it stays hidden until
 * the first scrollTo.
 */
public class LiveRefresher {
    public Handler handler = new Handler();
    public boolean running;
    public boolean refreshing;
    public BackgroundTask task;
    public RefreshListener listener;
    /**
     * The moving marker: trackOverlay and labelContainer side by side.
     */
    public View view;
    public View trackOverlay;
    public View labelContainer;
    public TextView label;

    public LiveRefresher(View container) {
        Context context = container.getContext();
        LinearLayout movingView = new LinearLayout(context);
        movingView.setOrientation(LinearLayout.HORIZONTAL);
        movingView.setGravity(Gravity.CENTER_VERTICAL);

        trackOverlay = new View(context);
        trackOverlay.setBackgroundResource(R.drawable.blue_circle_dot);
        int dot = context.getResources().getDimensionPixelSize(R.dimen.dot_size);
        movingView.addView(trackOverlay, new LinearLayout.LayoutParams(dot, dot));

        LinearLayout labelLayout = new LinearLayout(context);
        labelLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        label = new TextView(context);
        label.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        int padding = RequestWrapper.dpToPx(4);
        label.setPadding(padding, padding, padding, padding);
        labelLayout.addView(label);
        labelContainer = labelLayout;
        movingView.addView(labelContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view = movingView;
        view.setVisibility(View.GONE);
        ((ViewGroup) container).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Places the marker with its left edge at x and its middle at y of the container and shows it.
     */
    public void scrollTo(int x, int y) {
        view.setTranslationX(x);
        view.setTranslationY(y - view.getHeight() / 2f);
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
    }

    public interface RefreshListener {
    }
}
