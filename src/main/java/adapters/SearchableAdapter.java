package adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose rows the search box and the filter can replace with a matching subset.
 */
public abstract class SearchableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract void updateItems(List items);
}
