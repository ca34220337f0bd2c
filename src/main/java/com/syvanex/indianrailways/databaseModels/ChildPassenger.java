/*
 * Stores child passengers in an ActiveAndroid table, one row per unique name, with details kept as
 * PassModel JSON in Data. Reads decode that JSON into the passModel field. Saving first trims the
 * table once it holds more than 50 rows.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.syvanex.indianrailways.models.PassModel;

import java.util.List;

@Table(name = "ChildPassenger")
public class ChildPassenger extends Model {
    /**
     * Saving a name that already exists replaces that row instead of adding another.
     */
    @Column(name = "Name", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String Name;

    @Column(name = "Data")
    public String Data;


    public static List<ChildPassenger> getLatestChildPassenger(int top){

        // Newest first by descending Id, at most top rows.
        List<ChildPassenger> execute = new Select().from(ChildPassenger.class).orderBy("Id DESC").limit(top).execute();

        if(execute!=null && execute.size()>0) {
            fillPassModel(execute);
        }

        return execute;

    }

    /**
     * Rows whose Data is null keep passModel null; malformed JSON lets Gson's exception reach the
     * caller.
     */
    public static void fillPassModel(List<ChildPassenger> execute){
        if(execute!=null) {
            for(ChildPassenger passenger1 : execute) {
                if(passenger1.Data!=null) {
                    passenger1.passModel = (new Gson()).fromJson( passenger1.Data, PassModel.class);
                }
            }
        }
    }

    /**
     * Not a column; only fillPassModel fills it.
     */
    public PassModel passModel;

    @Override
    public Long save() {
        try {
            List<ChildPassenger> execute = new Select().from(ChildPassenger.class).execute();
            // Pruning begins at 51 rows. The loop deletes a row before testing i, so it removes
            // the rows returned at i = 0 through 21, which is 22 rows, from an unordered select.
            if(execute!=null && execute.size()>50) {

                int i = 0;

                for(ChildPassenger alarm : execute) {
                    alarm.delete();
                    if(i >20)  {
                        break;
                    }
                    i++;
                }
            }

        } catch ( Exception e) {
            e.printStackTrace();
        }
        // A failed prune is printed, and the save still goes ahead.
        return super.save();
    }
}
