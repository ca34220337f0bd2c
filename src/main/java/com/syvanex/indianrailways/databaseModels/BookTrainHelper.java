/*
 * Keeps booking details in an ActiveAndroid row, with the address and contact fields stored as
 * JSON in BookingData. getBookTrainHelper loads the first row or returns a new unsaved object.
 * getBookingData decodes that JSON, and saveBookingDataPreferences encodes it and writes the row.
 */
package com.syvanex.indianrailways.databaseModels;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;

@Table(name = "BookTrainHelper")
public class BookTrainHelper extends Model {

    @Column(name = "UserName")
    public String UserName;

    @Column(name = "Password")
    public String Password;



    @Column(name = "BookingData")
    public String BookingData;

    public static BookTrainHelper getBookTrainHelper(){
        // When the table is empty, the fresh instance lives only in memory until it is saved.
        BookTrainHelper executeSingle = new Select().from(BookTrainHelper.class).executeSingle();

        if(executeSingle==null) {
            executeSingle = new BookTrainHelper();
        }

        return executeSingle;
    }


    public BookingDataPreferences getBookingData(){

        // Empty or unparsable JSON yields a new object whose fields are all null, rather than an
        // exception.
        if(!TextUtils.isEmpty(BookingData)) {
            try {
                return (new Gson()).fromJson( BookingData, BookingDataPreferences.class);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }

        return new BookingDataPreferences();

    }

    public void saveBookingDataPreferences(BookingDataPreferences objectToSave){
        // Replaces the whole JSON text and saves at once; a new helper becomes a stored row here.
        BookingData = new Gson().toJson(objectToSave);
        save();
    }

    /**
     * Gson writes these field names as the JSON keys, so renaming one orphans values that are
     * already stored.
     */
    public static class BookingDataPreferences {
        public String flatDoorText;
        public String streetText;
        public String pinCodeText;
        public String companyText;
        public String gstNumberText;
        public String mobileNM;
    }

}
