/*
 * Caches train search results per source and destination pair with an expiry date. get looks up
 * the cached row for a route, and deleteExpired removes rows that are out of date.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;

@Table(name = "SearchTrainOffline")
public class SearchTrainOffline extends Model {
    /**
     * Source and Destination share this unique group, so the pair is unique and saving the same
     * route again replaces the earlier row.
     */
    public static final String unique_group = "my_group1";
    @Column(name = "Source", onUniqueConflict = Column.ConflictAction.REPLACE, uniqueGroups = unique_group)
    public String Source;
    @Column(name = "Destination", onUniqueConflict = Column.ConflictAction.REPLACE, uniqueGroups = unique_group)
    public String Destination;
    @Column(name = "Data")
    public String Data;
    @Column(name = "ExpiryDate")
    public Date ExpiryDate;

    public static void deleteExpired() {
        try {
            new Delete().from(SearchTrainOffline.class)
                    .where("ExpiryDate < ?", new Date().getTime())
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SearchTrainOffline get(String from, String to) {
        // Returns null when the route has no cached row; expiry is not checked here, so callers
        // rely on deleteExpired having run.
        return new Select().from(SearchTrainOffline.class)
                .where("Source=? and Destination=?", from, to)
                .executeSingle();
    }
}
