/*
 * Keeps the user's most recent station and train searches in one table, each stored as JSON in
 * Data and tagged with a ForeignKey value taken from the ForiegnKeys enum. The two getters decode
 * one kind each, newest first, and save caps how many rows of one kind are kept.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.syvanex.indianrailways.models.Train;

import java.util.ArrayList;
import java.util.List;

@Table(name = "RecentSearches")
public class RecentSearches extends Model {
    @Column(name = "Data")
    public String Data;

    /**
     * Unique with REPLACE, so searching the same item again replaces its old row instead of adding
     * a duplicate.
     */
    @Column(name = "UniqueCode", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, notNull = true)
    public String UniqueCode;

    @Column(name = "ForeignKey", notNull = true)
    public Integer ForeignKey;

    public static List<Stations> getRecentStation() {
        List<RecentSearches> list = new Select().from(RecentSearches.class)
                .where("ForeignKey = ?", ForiegnKeys.STATION.getValue())
                .orderBy("Id DESC")
                .execute();
        // Returns null rather than an empty list when there are no stored searches of this kind,
        // so callers must check for null.
        if (list != null && list.size() > 0) {
            List<Stations> stations = new ArrayList<>();
            for (RecentSearches s : list) {
                stations.add(new Gson().fromJson(s.Data, Stations.class));
            }
            return stations;
        }
        return null;
    }

    public static List<Train> getRecentTrain() {
        List<RecentSearches> list = new Select().from(RecentSearches.class)
                .where("ForeignKey = ?", ForiegnKeys.TRAIN.getValue())
                .orderBy("Id DESC")
                .execute();
        if (list != null && list.size() > 0) {
            List<Train> trains = new ArrayList<>();
            for (RecentSearches s : list) {
                trains.add(new Gson().fromJson(s.Data, Train.class));
            }
            return trains;
        }
        return null;
    }

    @Override
    public Long save() {
        // Rows are read in ascending Id order, so index 0 is the oldest of this kind; when ten or
        // more exist it is deleted before the insert, which keeps the count near ten.
        if (ForeignKey != null) {
            List<RecentSearches> list = new Select().from(RecentSearches.class)
                    .where("ForeignKey = ?", ForeignKey)
                    .orderBy("Id")
                    .execute();

            if (list != null && list.size() > 9) {
                // Only one row is removed per save, so a kind that already holds more than ten
                // rows shrinks by one each time rather than all at once.
                list.get(0).delete();
            }
        }
        return super.save();
    }

    public enum ForiegnKeys {
        /**
         * These ints are what the ForeignKey column stores; changing them would detach rows that
         * are already saved.
         */
        STATION(0), TRAIN(1);
        private final int value;

        ForiegnKeys(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
