package app.rail;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.adapter.PnrHistoryAdapter;
import app.live.ItemClickListener;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.fragments.PNRForm;

/**
 * Handles taps on rows of the PNR history list that PnrLoadTask built. A tap on the delete icon
 * asks for confirmation, then removes the entry from the adapter's list, deletes it, updates the
 * list and the clear-all control. Any other tap acts on the entry's state: it shows a notice while
 * the entry is being fetched, opens the stored result if one exists, or starts a new search by its
 * PNR number.
 */
public class PnrItemClickListener implements ItemClickListener {
    public final PnrLoadTask owner;

    public PnrItemClickListener(PnrLoadTask pnrLoadTask) {
        this.owner = pnrLoadTask;
    }

    @Override
    public void onItemClick(final int position, View view) {
        if (view.getId() == R.id.deletePnr) {
            new AlertDialog.Builder(owner.form.activity).setMessage(owner.form.getString(R.string.delete_for_sure))
                    .setPositiveButton(17039370, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The entry removed from the adapter's list is the one delete() is
                                // called on, so the list and the stored history drop the same
                                // record.
                                owner.form.presenter.items.remove(position).delete();
                                owner.form.presenter.notifyItemRemoved(position);
                                PnrHistoryAdapter adapter = owner.form.presenter;
                                // Rows from the removed position onward are rebound, so their
                                // click handlers receive their new positions.
                                adapter.notifyItemRangeChanged(position, adapter.items.size());
                                PNRForm pNRForm = owner.form;
                                // Clear-all visibility is recomputed from the remaining items, so
                                // it can change once the last entry is gone.
                                PNRForm.updateClearAllVisibility(pNRForm, pNRForm.presenter.items);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(17039360, (DialogInterface.OnClickListener) null).create().show();
        } else {
            PnrHistory pnrHistory = owner.form.presenter.items.get(position);
            // A fetch in progress takes priority, so a cached model is not opened and a second
            // search is not started while one is running.
            if (pnrHistory.showProgress) {
                Toast.makeText(owner.form.activity, owner.form.getString(R.string.fetching_pnr), 0).show();
            } else if (pnrHistory.pnrModel != null) {
                PNRForm.openPnrResult(owner.form, pnrHistory.pnrModel);
            } else {
                owner.form.searchPnr(pnrHistory.PnrNumber);
            }
        }
    }
}
