/*
 * Stores a mode string for each train and start date. TrainNumber and StartDate form one unique
 * group, so saving the same pair again replaces the earlier row rather than adding another.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "LiveSetting")
public class LiveSetting extends Model {
    private static final String group1 = "group1";

    @Column(name = "TrainNumber", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = group1)
    public String TrainNumber;

    @Column(name = "StartDate", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = group1)
    public Date StartDate;

    @Column(name = "Mode")
    public String mode;

}
