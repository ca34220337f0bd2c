// Stands in for the old support library's android.support.v7.widget.RecyclerView (not served), which the served SlidingUpPanelLayout 3.4.0 tests with instanceof to find a list's scroll position; it is the AndroidX RecyclerView under the old name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    @Override
    public LayoutManager getLayoutManager() {
        return (LayoutManager) super.getLayoutManager();
    }

    public abstract static class Adapter<VH extends ViewHolder> extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {
    }

    public abstract static class LayoutManager extends androidx.recyclerview.widget.RecyclerView.LayoutManager {
    }
}
