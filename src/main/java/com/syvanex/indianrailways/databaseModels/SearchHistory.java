/*
 * Keeps one line of saved text per item id, so a search field can be filled back in later.
 * saveSearchHistoryText inserts or updates the row for an id, and setSearchHistoryText reads it
 * back.
 */
package com.syvanex.indianrailways.databaseModels;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "SearchHistory")
public class SearchHistory extends Model {
    @Column(name = "ItemId", unique = true)
    public String ItemId;

    @Column(name = "Text")
    public String Text;

    public static void saveSearchHistoryText(String id, String text) {
        try {
            SearchHistory history = new Select().from(SearchHistory.class)
                    .where("ItemId=?", id)
                    .executeSingle();
            // Reuses the row for this id when there is one, so each id keeps at most one text.
            if (history == null) {
                history = new SearchHistory();
                history.ItemId = id;
            }
            history.Text = text;
            history.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the part before the first "~~~~" separator, so "A~~~~B" gives "A"; text without a
     * separator is returned whole, and a missing row, empty text or an error gives "".
     */
    public static String setSearchHistoryText(String id) {
        try {
            SearchHistory history = new Select().from(SearchHistory.class)
                    .where("ItemId=?", id)
                    .executeSingle();
            if (history != null && !TextUtils.isEmpty(history.Text)) {
                String[] split = history.Text.split("\\~\\~\\~\\~");
                // split drops trailing empty strings, so "A~~~~" gives one element and is returned
                // unchanged.
                if (split.length > 1) {
                    return split[0];
                } else
                    return history.Text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
