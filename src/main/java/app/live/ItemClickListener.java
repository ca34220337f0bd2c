/*
 * Callback that receives a clicked item's position and its View.
 */
package app.live;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View v);
}
