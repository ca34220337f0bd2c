/*
 * Represents one station row in the live train view, with scheduled and expected times as `Date`,
 * display strings and list-state flags. A row can also carry the whole row list and its
 * intermediate rows, and `parentOptimizedModel` links an intermediate row to its main row.
 * `getDelayTime` compares an expected time with a scheduled one and returns a late flag plus
 * display text. The schedule helpers move the clock time of `SchArrival`/`SchDeparture` onto a
 * given date plus Day-1 days. `checkForIntermediateAdded` removes expanded intermediate rows and
 * then calls `refreshPosition` to renumber.
 */
package com.syvanex.indianrailways.models;

import textutil.StringUtils;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveOptimizedModel implements Serializable {
    public String StationCode;
    public String StationName;
    public Date SchArrival;
    public Date SchDeparture;
    public String intermediateArrivalTime;
    public String Day;
    public Date ExpArrival;
    public Date ExpDeparture;
    public long gpsDelay;
    public Date routeJourneyDate;
    public String delay;
    public String halt;
    public String distance;
    public String platform;
    public String Latitude;
    public String Longitude;
    public Date LastUpdated;
    public Date JourneyDate;
    public boolean Wifi;
    public boolean isSource;
    public boolean isDestination;

    public boolean alarmEnabled;
    public List<com.syvanex.indianrailways.models.LiveOptimizedModel> liveOptimizedModels;
    public List<com.syvanex.indianrailways.models.LiveOptimizedModel> intermediateModels;
    public boolean isExpanded;
    public boolean lastIntermediate;
    public boolean firstIntermediate;
    public boolean intermediateAnimation;
    public boolean currentStationAnimation;
    public int positionInList;
    public boolean arr;
    public boolean dep;
    public String TrainName;
    public String TrainNumber;
    public LiveOptimizedModel parentOptimizedModel;
    public LiveOptimizedModel currentStationInterParent;
    public LiveOptimizedModel currentStation;
    public LiveOptimizedModel nextToCurrentStation;

    /**
     * `DELAY` compares departure for the source row and arrival for every other row. The other two
     * values force one side.
     */
    public enum DelayTime {
        DELAY,
        ARRIVAL_DELAY,
        DEPARTURE_DELAY
    }

    /**
     * Uses this row's own expected and scheduled times.
     */
    public Pair<Boolean, String> getDelayTime(DelayTime delayTime, LiveTrainOptimized.LocationMode locationMode) {
        return getDelayTime(delayTime, ExpArrival, ExpDeparture, SchArrival, SchDeparture, locationMode);
    }

    /**
     * Keeps `positionInList` equal to the row's index; call it after any insert or removal.
     */
    public void refreshPosition() {
        if (liveOptimizedModels != null) {
            int pos = 0;
            for (com.syvanex.indianrailways.models.LiveOptimizedModel model : liveOptimizedModels) {
                model.positionInList = pos++;
            }
        }
    }

    /**
     * Runs from the end, so each removal only shifts rows already visited. It clears
     * `routeJourneyDate` on every row, collapses each removed row's parent, and then renumbers.
     */
    public void checkForIntermediateAdded() {
        if (liveOptimizedModels != null) {
            for (int j = liveOptimizedModels.size() - 1; j >= 0; j--) {
                com.syvanex.indianrailways.models.LiveOptimizedModel model = liveOptimizedModels.get(j);
                model.routeJourneyDate = null;//Reset
                if (model.parentOptimizedModel != null) {
                    com.syvanex.indianrailways.models.LiveOptimizedModel currentModel = liveOptimizedModels.remove(j);
                    currentModel.parentOptimizedModel.isExpanded = false;
                }
            }
            refreshPosition();
        }
    }

    /**
     * Returns null if either chosen date is null or a step throws; otherwise it returns a late
     * flag and text. If 95 minutes late, it returns true with "1 h 35 m " and the delay word. If
     * less than a minute late, it returns false with the "no delay" text.
     */
    public Pair<Boolean, String> getDelayTime(DelayTime delayTime, Date expArrival, Date expDeparture, Date schArrival, Date schDeparture, LiveTrainOptimized.LocationMode locationMode) {
        try {
            Date expDate;
            Date expDateRef;
            switch (delayTime) {
                case DELAY:
                    if (isSource) {
                        expDate = expDeparture;
                        expDateRef = schDeparture;
                    } else {
                        expDate = expArrival;
                        expDateRef = schArrival;
                    }
                    break;
                case ARRIVAL_DELAY:
                    expDate = expArrival;
                    expDateRef = schArrival;
                    break;
                case DEPARTURE_DELAY:
                    expDate = expDeparture;
                    expDateRef = schDeparture;
                    break;
                default:
                    if (isSource) {
                        expDate = expDeparture;
                        expDateRef = schDeparture;
                    } else {
                        expDate = expArrival;
                        expDateRef = schArrival;
                    }
                    break;

            }
            if (expDateRef != null && expDate != null) {
                long expRef = expDateRef.getTime();
                long exp = expDate.getTime();
                boolean delay = false;
                String delayTxt = "";
                if (exp > expRef) {
                    delay = true;
                    long diff = exp - expRef;
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                    long hours = minutes / 60;
                    minutes %= 60;
                    String hrstr = "";
                    String minstr = "";
                    if (hours != 0) {
                        hrstr = hours + " h ";
                    }
                    if (minutes != 0) {
                        minstr = minutes + " m ";
                    }
                    delayTxt = hrstr + minstr;
                    if (!TextUtils.isEmpty(delayTxt)) {
                        delayTxt += MyApplication.appContext.getString(R.string.delay).toLowerCase();
                        return new Pair<>(delay, delayTxt);
                    } else {
                        delayTxt = MyApplication.appContext.getString(R.string.no_delay);
                        delay = false;
                        return new Pair<>(delay, delayTxt);
                    }
                } else if (expRef > exp) {
                    long diff = expRef - exp;
                    long hours = TimeUnit.MILLISECONDS.toMinutes(diff) / 60;
                    String beforeTxt = MyApplication.appContext.getString(R.string.before).toLowerCase();
                    // Three or more hours early in INTERNET mode is read as late into the next
                    // day. A reference of 23:30 and an expected 02:10 on the same date gives 02:10
                    // + 24h − 23:30, which is a 2h 40m delay.
                    if (hours > 2 && locationMode == LiveTrainOptimized.LocationMode.INTERNET) {
                        delay = true;
                        beforeTxt = MyApplication.appContext.getString(R.string.delay).toLowerCase();
                        diff = exp + TimeUnit.DAYS.toMillis(1) - expRef;
                    }
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                    hours = minutes / 60;
                    minutes %= 60;
                    String hrstr = "";
                    String minstr = "";
                    if (hours != 0) {
                        hrstr = hours + "h ";
                    }
                    if (minutes != 0) {
                        minstr = minutes + "m ";
                    }
                    delayTxt = hrstr + minstr + beforeTxt;
                    return new Pair<>(delay, delayTxt);
                } else {
                    delayTxt = MyApplication.appContext.getString(R.string.no_delay);
                    return new Pair<>(delay, delayTxt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the date of `d` and takes hour, minute and second from `SchArrival` in the device
     * zone; the milliseconds of `d` are left as they are. It then adds Day-1 days. A `Day` value
     * that cannot be parsed throws `NumberFormatException` to the caller.
     */
    public Date getCurrentSchArr(Date d) {
        if (SchArrival != null) {
            Calendar dateAsCalendar = Calendar.getInstance();
            dateAsCalendar.setTime(d);

            Calendar srcCalTmp = Calendar.getInstance();
            srcCalTmp.setTime(SchArrival);
            dateAsCalendar.set(Calendar.HOUR_OF_DAY, srcCalTmp.get(Calendar.HOUR_OF_DAY));
            dateAsCalendar.set(Calendar.MINUTE, srcCalTmp.get(Calendar.MINUTE));
            dateAsCalendar.set(Calendar.SECOND, srcCalTmp.get(Calendar.SECOND));

            long time = dateAsCalendar.getTimeInMillis();
            int days = Integer.parseInt(Day);
            time = time + (days - 1) * 60 * 60 * 24 * 1000L;
            return new Date(time);
        }
        return null;
    }

    /**
     * Does the same as `getCurrentSchArr`, but takes the clock time from `SchDeparture`.
     */
    public Date getCurrentSchDep(Date date) {
        if (SchDeparture != null) {
            Calendar dateAsCalendar = Calendar.getInstance();
            dateAsCalendar.setTime(date);

            Calendar srcCalTmp = Calendar.getInstance();
            srcCalTmp.setTime(SchDeparture);
            dateAsCalendar.set(Calendar.HOUR_OF_DAY, srcCalTmp.get(Calendar.HOUR_OF_DAY));
            dateAsCalendar.set(Calendar.MINUTE, srcCalTmp.get(Calendar.MINUTE));
            dateAsCalendar.set(Calendar.SECOND, srcCalTmp.get(Calendar.SECOND));

            long time = dateAsCalendar.getTimeInMillis();
            int days = Integer.parseInt(Day);
            time = time + (days - 1) * 60 * 60 * 24 * 1000L;
            return new Date(time);
        }
        return null;
    }

    /**
     * When both name and code are present, passes the name with " (", the code and ")" to
     * `StringUtils.wrap`. With only a code it returns the code; otherwise it returns `StationName`
     * as it is.
     */
    public String getStationNameWithCode() {
        if (!TextUtils.isEmpty(StationName) && !TextUtils.isEmpty(StationCode)) {
            return StringUtils.wrap(new StringBuilder().append(StationName).append(" ("), StationCode, ")");
        } else if (TextUtils.isEmpty(StationName) && !TextUtils.isEmpty(StationCode)) {
            return StationCode;
        }
        return StationName;
    }

    /**
     * The source row takes the journey date unchanged. Other rows take their clock time from
     * `ExpArrival` if it is set. Otherwise they use `SchArrival` shifted by `gpsDelay`
     * milliseconds, so 10:00 plus 900000 gives 10:15. That time is placed on the source date plus
     * Day-1 days. A null `SchArrival` or an unparsable `Day` throws, and the exception is caught,
     * leaving `routeJourneyDate` unchanged.
     */
    public void setRouteJourneyDate(Date sourceJourneyDate) {
        try {
            if (isSource) {
                routeJourneyDate = sourceJourneyDate;
            } else {
                Calendar dateAsCalendar = Calendar.getInstance();
                dateAsCalendar.setTime(sourceJourneyDate);

                Calendar srcCalTmp = Calendar.getInstance();
                srcCalTmp.setTime(SchArrival);
                if (ExpArrival != null) {
                    srcCalTmp.setTime(ExpArrival);
                } else if (gpsDelay != 0) {
                    long currGpsDelay = SchArrival.getTime() + gpsDelay;
                    srcCalTmp.setTime(new Date(currGpsDelay));
                }
                dateAsCalendar.set(Calendar.HOUR_OF_DAY, srcCalTmp.get(Calendar.HOUR_OF_DAY));
                dateAsCalendar.set(Calendar.MINUTE, srcCalTmp.get(Calendar.MINUTE));
                dateAsCalendar.set(Calendar.SECOND, srcCalTmp.get(Calendar.SECOND));
                long time = dateAsCalendar.getTimeInMillis();
                int days = Integer.parseInt(Day);
                time = time + (days - 1) * 60 * 60 * 24 * 1000L;
                routeJourneyDate = new Date(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
