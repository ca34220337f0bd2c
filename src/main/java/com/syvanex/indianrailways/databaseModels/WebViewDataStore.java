/*
 * Caches one WebViewData object per WebViewDataType as a JSON string. getWebViewData decodes the
 * stored row for a type, and storeWebViewData creates or overwrites it.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.syvanex.indianrailways.models.WebViewData;

@Table(name = "WebViewDataStore")
public class WebViewDataStore extends Model {
    /**
     * Holds the enum constant's ordinal, so reordering the enum constants would map stored rows to
     * different types.
     */
    @Column(name = "WebViewDataType", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, notNull = true)
    public int WebViewDataType;

    @Column(name = "Data", notNull = true)
    public String Data;

    /**
     * Returns null when nothing has been stored for this type yet.
     */
    public static WebViewData getWebViewData(WebViewData.WebViewDataType type) {
        WebViewDataStore webViewDataStore = new Select().from(WebViewDataStore.class)
                .where("WebViewDataType=?", type.ordinal())
                .executeSingle();

        if (webViewDataStore != null) {
            return new Gson().fromJson(webViewDataStore.Data, WebViewData.class);
        }
        return null;
    }

    public static void storeWebViewData(WebViewData webViewData, WebViewData.WebViewDataType type) {
        // A null object is ignored, so the stored data is never cleared through this method.
        if (webViewData != null) {
            WebViewDataStore webViewDataStore = new Select().from(WebViewDataStore.class)
                    .where("WebViewDataType=?", type.ordinal())
                    .executeSingle();
            // Updates the existing row in place so its id is kept; without a row, a new one is
            // inserted for this ordinal.
            if (webViewDataStore != null) {
                webViewDataStore.Data = new Gson().toJson(webViewData);
                webViewDataStore.save();
            } else {
                webViewDataStore = new WebViewDataStore();
                webViewDataStore.WebViewDataType = type.ordinal();
                webViewDataStore.Data = new Gson().toJson(webViewData);
                webViewDataStore.save();
            }
        }
    }
}
