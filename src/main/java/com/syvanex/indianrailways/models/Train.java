/*
 * Holds one train's timetable, station, quota, class and fare data on top of Availability, and
 * derives dates from a running-day string of seven comma-separated flags with Monday first.
 * fillDefaults sets quota and class names from MetaData, and the date helpers walk a Calendar
 * forward or back until a flag reads "1". initiateSeatAvailability builds one GetSeatAvailaiblity
 * per class, each holding its own Gson copy of the train. GetSeatAvailaiblity.getAvailability then
 * runs a background task through TaskExecutor. The task fills that copy's defaults, queries
 * RailApiClient, stores the answer in responseGlobal and passes it to the callback.
 */
package com.syvanex.indianrailways.models;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.activeandroid.Cache;
import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.live.RailApiClient;
import app.live.TaskExecutor;
import app.live.TrainHelperUtils;

public class Train extends Availability implements Cloneable {
    public String TrainName;
    public String TrainNumber;
    public String TravelTime;
    public String Fare;
    public String Quota;
    public String QuotaCode;
    public String FirstDeparture;
    public String LastArrival;
    public String Pantry;
    public String RunningDays;
    public String DepartingDays;

    public String DepartureTime;
    public String ArrivalTime;
    public String DepartureTimeShow;
    public String ArrivalTimeShow;
    public String ViaStation;
    public String Distance;

    public int train_id;
    public String AverageSpeed;
    public String heading;
    public boolean IsPassengerTrain;
    public String FromStation;
    public String ToStation;
    public String StationFromCode;
    public String StationToCode;
    public String TrainSource;
    public String TrainSourceStation;
    public String TrainSourceStationCode;
    public String TrainDestination;
    public String TrainDestCode;
    public String TrainDestStation;

    public String TrainNo;
    public String TrainType;

    public String trainClassClicked;


    public MetaData metaData;

    public List<Train> trains;

    public String TrainClassesAndFare;
    public List<TrainClassAndFare> trainClassAndFares;
    public Map<String, TrainClassAndFare> trainClassAndFareMap;

    public boolean fareDone;
    public transient List<GetSeatAvailaiblity> getSeatAvailaiblities;
    public int containSleeper;
    public Date date;
    public BookingMetaData bookingMetaData;
    public boolean executedErailAvailability;
    public Map<String, Train> trainMap;
    public String runningDaysHtmlString;
    public boolean checkAvailability;


    /**
     * Returns true when date is null, when the check throws, or when date (time cleared) is not
     * after tomorrow; with today Monday, a Tuesday date gives true and a Wednesday date gives
     * false.
     */
    public boolean checkForTatkal() {
        try {
            if (date != null) {
                Calendar calendarClear = Calendar.getInstance();
                TrainHelperUtils.clearTime(calendarClear);
                // Moves the limit to tomorrow at midnight, so both today and tomorrow pass the
                // check.
                calendarClear.add(Calendar.DATE, 1);
                Calendar calendarClone = Calendar.getInstance();
                calendarClone.setTime(date);
                TrainHelperUtils.clearTime(calendarClone);
                return !calendarClone.after(calendarClear);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Quota and QuotaCode come from the first "name-code" entry of fare_quota, so an entry "X-Y"
     * gives Quota "X" and QuotaCode "Y"; a null argument is swapped for a new MetaData before that
     * split.
     */
    public void fillDefaults(MetaData metaData) {
        if (metaData == null) {
            metaData = new MetaData();
        }
        this.metaData = metaData;
        // Throws if fare_quota is empty or its first entry has no hyphen.
        String[] defDefault = metaData.fare_quota[0].split("-");
        this.Quota = defDefault[0];
        this.QuotaCode = defDefault[1];

        // Class names are only looked up when a fare list exists; quota is set either way.
        if (this.trainClassAndFares != null) {
            Map<String, Integer> classes = new HashMap<>();
            List<String> classNames = new ArrayList<>();
            List<String> classCodes = new ArrayList<>();
            for (String aClasses : metaData.classes) {
                String[] split = aClasses.split("-");
                classNames.add(split[0]);
                classCodes.add(split[1]);
            }


            // Maps each class code to its index, so the display name at the same index in
            // classNames can be found.
            for (int u = 0; u < classCodes.size(); u++) {
                String className = classCodes.get(u);
                classes.put(className, u);
            }

            // containSleeper ends as the index of the last "SL" entry; with no such entry it keeps
            // its earlier value, 0 for a new object.
            int pos = 0;
            for (TrainClassAndFare trainClassAndFare : this.trainClassAndFares) {
                if (trainClassAndFare.TrainClass.equalsIgnoreCase("SL")) {
                    this.containSleeper = pos;
                }
                if (classes.containsKey(trainClassAndFare.TrainClass)) {
                    trainClassAndFare.TrainClassNames = classNames.get(classes.get(trainClassAndFare.TrainClass));
                }
                pos++;
            }
        }
    }

    /**
     * Scans at most seven days from date; the pair's first value is true only when the train runs
     * on date itself, and the second is the first running day found. Returns null when date or
     * RunningDays is null, or when no flag is "1".
     */
    public Pair<Boolean, Date> checkIfTrainRunOnSelectedDate() {
        if (this.date != null && this.RunningDays != null) {
            String s = this.RunningDays;
            String[] split = s.split(",");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.date);
            // Only changes how weeks are counted; DAY_OF_WEEK still gives 1 for Sunday through 7
            // for Saturday.
            calendar.setFirstDayOfWeek(Calendar.MONDAY); // sun 1 , mon 2, tue 3//
            int i = 0;
            while (i < 7) {
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Maps Calendar days to flag indexes 0 (Monday) to 6 (Sunday); Wednesday, 4,
                // becomes 2, and Sunday, 1, becomes 6.
                if (dayOfWeek == 1) dayOfWeek = 6;
                else dayOfWeek = dayOfWeek - 2;
                /* mon -0 tue -1 wed 2 etc */
                if (split[dayOfWeek].equals("1")) {
                    return new Pair<>(i == 0, calendar.getTime());
                }
                calendar.add(Calendar.DATE, 1);
                i++;
            }
        }
        return null;
    }

    /**
     * Walks forward from travelDate one day at a time, counting running days. It returns the
     * running day met after totalHolts + 1 running days have been counted: with a daily train
     * starting on a Monday, 0 returns Tuesday and -1 returns Monday. The loop has no day limit, so
     * it relies on RunningDays holding at least one "1".
     */
    public Date addDaysToTravelDate(int totalHolts, Date travelDate) {
        if (travelDate != null && this.RunningDays != null) {
            String s = this.RunningDays;
            String[] split = s.split(",");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(travelDate);
            calendar.setFirstDayOfWeek(Calendar.MONDAY); // sun 1 , mon 2, tue 3//
            int totalHolders = 0;
            while (true) {
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek == 1) dayOfWeek = 6;
                else dayOfWeek = dayOfWeek - 2;
                 /* mon -0 tue -1 wed 2 etc */
                if (split[dayOfWeek].equals("1")) {
                    if (totalHolders > totalHolts) {
                        return calendar.getTime();
                    }
                    totalHolders++;
                }
                calendar.add(Calendar.DATE, 1);
            }
        }
        return null;
    }

    /**
     * Steps backward at most seven days through DepartingDays and returns the nearest flagged date
     * on or before travelDate, or null if none is found.
     */
    public Date getDepartingDate(Date travelDate) {
        if (travelDate != null && this.DepartingDays != null) {
            String s = this.DepartingDays;
            String[] split = s.split(",");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(travelDate);
            calendar.setFirstDayOfWeek(Calendar.MONDAY); // sun 1 , mon 2, tue 3//
            int i = 0;
            while (i < 7) {
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek == 1) dayOfWeek = 6;
                else dayOfWeek = dayOfWeek - 2;
                /* mon -0 tue -1 wed 2 etc */
                if (split[dayOfWeek].equals("1")) {
                    return calendar.getTime();
                }
                calendar.add(Calendar.DATE, -1);
                i++;
            }
        }
        return null;
    }

    /**
     * Built on the first call and kept after that, so later edits to trainClassAndFares don't show
     * in it; a class code that appears twice keeps its last entry. Returns null while the list is
     * null.
     */
    public Map<String, TrainClassAndFare> getTrainClassAndFareMap() {
        if (this.trainClassAndFareMap == null && this.trainClassAndFares != null) {
            this.trainClassAndFareMap = new HashMap<>();
            for (TrainClassAndFare trainClassAndFare : this.trainClassAndFares) {
                this.trainClassAndFareMap.put(trainClassAndFare.TrainClass, trainClassAndFare);
            }
        }
        return this.trainClassAndFareMap;
    }

    /**
     * Returns nothing; it copies TrainNo into TrainNumber only when TrainNumber is empty and
     * TrainNo is not.
     */
    public void getTrainNumber() {
        if (TextUtils.isEmpty(this.TrainNumber) && !TextUtils.isEmpty(this.TrainNo)) {
            this.TrainNumber = this.TrainNo;
        }
    }

    /**
     * Runs once, only while getSeatAvailaiblities is null and the fare list exists, and skips
     * empty and "GEN" classes. The train argument is kept by each fetcher and later supplies its
     * metaData and date.
     */
    public void initiateSeatAvailability(Train train) {
        if (this.getSeatAvailaiblities == null && this.trainClassAndFares != null) {
            this.getSeatAvailaiblities = new ArrayList<>();
            // Serialized once before the loop, and each fetcher parses it into its own Train, so
            // the copies don't share state. getSeatAvailaiblities is transient, so Gson leaves it
            // out of the JSON.
            String trainJson = new Gson().toJson(this);
            for (TrainClassAndFare trainClassAndFare : this.trainClassAndFares) {
                if (!TextUtils.isEmpty(trainClassAndFare.TrainClass) && !trainClassAndFare.TrainClass.equalsIgnoreCase("GEN")) {
                    try {
                        this.getSeatAvailaiblities.add(new GetSeatAvailaiblity(trainClassAndFare.TrainClass, trainJson, train));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public Train clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the lists, maps and nested objects stay shared
        // with the original.
        return (Train) super.clone();
    }

    /**
     * The Show value wins when it is non-empty; otherwise the raw ArrivalTime is returned, even if
     * it is null.
     */
    public String getArrivalTime() {
        return TextUtils.isEmpty(this.ArrivalTimeShow) ? this.ArrivalTime : this.ArrivalTimeShow;
    }

    /**
     * When the inherited fareDatas has more than one row, the first row's FareValue is a
     * ";"-separated list of class names. The first name containing trainClass (case-insensitive)
     * gives an index into the last row. For example, "SL;3A;2A" with "3a" gives index 1, the last
     * row's second field. Failing that, the sleeper-index fare is returned for the "GN" quota
     * only.
     */
    public String getClassFare(String trainClass) {
        if (this.trainClassAndFares == null) {
            return null;
        }
        try {
            if (this.fareDatas != null && this.fareDatas.size() > 1) {
                int fareIn = 0;
                String[] trainClasses = this.fareDatas.get(0).FareValue.split(";");
                for (String className : trainClasses) {
                    if (className.toLowerCase().contains(trainClass.toLowerCase()))
                        break;
                    // With no match, fareIn ends one past the end; the read below then throws and
                    // falls through to the quota rule.
                    fareIn++;
                }
                String[] claseFare = this.fareDatas.get(this.fareDatas.size() - 1).FareValue.split(";");
                return claseFare[fareIn];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(this.QuotaCode) || !this.QuotaCode.equalsIgnoreCase("GN")) {
            return null;
        }
        // containSleeper is the index set by fillDefaults, or by the availability task for its
        // requested class.
        return this.trainClassAndFares.get(this.containSleeper).Fare;
    }

    public String getDepartureTime() {
        return TextUtils.isEmpty(this.DepartureTimeShow) ? this.DepartureTime : this.DepartureTimeShow;
    }


    public interface GetAvailabilityInterface {
        void  getAvailabilityData(Pair<String, String> Response);
    }

    /**
     * A Serializable class row with its fare, availability text and display name.
     */
    public static class TrainClassAndFare implements Serializable {
        public String TrainClass;
        public String Fare;
        public String Availability;
        public int priority;
        public String TrainClassNames;
        public String TrainClassWithName;
        public Date modified;

        /**
         * Built once and cached as "CODE - Capitalized Name" when the map has the code, or as the
         * bare code otherwise. A null map throws after the code is set, so the bare code is still
         * returned.
         */
        public String getTrainClassWithName(Map<String, String> stringStringMap) {
            try {
                if (TextUtils.isEmpty(TrainClassWithName) && !TextUtils.isEmpty(TrainClass)) {
                    this.TrainClassWithName = TrainClass;
                    if ((stringStringMap.containsKey(TrainClassWithName))) {
                        TrainClassWithName += " - " + TrainHelperUtils.capitalizeWords(stringStringMap.get(TrainClass));
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return this.TrainClassWithName;
        }
    }


    /**
     * Fetches availability for one class. trainLocal is the working copy sent to the server,
     * refresh keeps the first parsed copy for resets, and train is the shared train read for
     * metaData and date.
     */
    public static class GetSeatAvailaiblity implements Serializable {
        public String trainClass;
        public Train trainLocal;
        public Train train;
        public boolean isStarted;
        public String message;
        public GetAvailabilityInterface getAvailabilityInterface;
        public Pair<String, String> responseGlobal;
        public boolean broadCastData;
        public boolean isDefaultsFilled;
        public Train refresh;
        public List<Date> dateTracker = new ArrayList<>();
        public Set<String> savedToServer = new HashSet<>();

        /**
         * The String argument is the train's JSON; at first, trainLocal and refresh are the same
         * object.
         */
        public GetSeatAvailaiblity(String trainClass, String refresh, Train train) {
            this.trainClass = trainClass;
            this.trainLocal = (Train) new Gson().fromJson(refresh, Train.class);
            this.train = train;
            this.refresh = trainLocal;
        }

        /**
         * Runs once for each fetcher. train.date wins over trainLocal's own date, which wins over
         * the current time. The date is then moved forward to the first running day within a week.
         */
        private void fillMyDefaults() {
            if (!isDefaultsFilled) {
                isDefaultsFilled = true;
                trainLocal.fillDefaults(train.metaData);
                if (trainLocal.date == null)
                    trainLocal.date = new Date();
                if (train.date != null)
                    trainLocal.date = train.date;
                Pair<Boolean, Date> booleanDatePair = trainLocal.checkIfTrainRunOnSelectedDate();
                if (booleanDatePair != null) {
                    trainLocal.date = booleanDatePair.second;
                }

            }
        }

        /**
         * True for a stored message without a second value; both fallback messages set by the task
         * take this form.
         */
        public boolean shouldRefresh() {
            return responseGlobal != null && responseGlobal.second == null && responseGlobal.first != null;
        }


        @SuppressLint("StaticFieldLeak")
        public void getAvailability(Train trainLocal, final GetAvailabilityInterface getAvailabilityInterface, boolean refresh) {
            this.getAvailabilityInterface = getAvailabilityInterface;
            if (!isStarted) {
                if (trainLocal != null) {
                    this.responseGlobal = null;
                    this.trainLocal = trainLocal;
                }
                // Goes back to the first parsed copy but keeps the quota of any train passed in,
                // so a refresh keeps the user's quota choice.
                if (refresh) {
                    this.responseGlobal = null;
                    this.trainLocal = this.refresh;
                    if (trainLocal != null) {
                        this.refresh.Quota = trainLocal.Quota;
                        this.refresh.QuotaCode = trainLocal.QuotaCode;
                    }
                }
                if (this.responseGlobal != null && getAvailabilityInterface != null) {
                    getAvailabilityInterface.getAvailabilityData(this.responseGlobal);
                } else {
                    TaskExecutor.execute(new AsyncTask<Void, Void, Pair<String, String>>() {
                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            // Set before the background work starts, so repeated calls are ignored
                            // until onPostExecute clears it.
                            isStarted = true;
                            // Defaults and the date must be in place before doInBackground
                            // serializes trainLocal.
                            fillMyDefaults();
                        }

                        @Override
                        public Pair<String, String> doInBackground(Void... voids) {
                            Pair<String, String> responseGlobal = null;

                            try {
                                Train trainLocal = GetSeatAvailaiblity.this.trainLocal;
                                // index of the requested class within the fare list
                                if (trainLocal.trainClassAndFares != null) {
                                    int pos = 0;
                                    for (TrainClassAndFare trainClassAndFare : trainLocal.trainClassAndFares) {
                                        // A class that isn't found leaves containSleeper at its
                                        // earlier value.
                                        if (trainClassAndFare.TrainClass.equalsIgnoreCase(trainClass)) {
                                            trainLocal.containSleeper = pos;
                                            break;
                                        }
                                        pos++;
                                    }
                                }
                                RailApiClient client = MyApplication.getClient();
                                // Other-quota path. The first reply whose first value is null is
                                // returned at once. If maxRetries is 0, responseGlobal stays null;
                                // the check below then throws, the catch returns null, and the
                                // task reports no response.
                                if (client.isOtherQuota(trainLocal.QuotaCode)) {
                                    String payload;
                                    payload = new Gson().toJson(trainLocal);
                                    for (int i = 0; i < client.maxRetries; i++) {
                                        responseGlobal = client.fetchSeatAvailability(payload);
                                        if (responseGlobal.first == null) {
                                            return responseGlobal;
                                        } else {
                                            try {
                                                // No wait after the last attempt.
                                                if (i < client.maxRetries - 1) {
                                                    Thread.sleep(client.retryDelay); // wait and retry
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Once every attempt has failed, a non-empty error is replaced
                                    // by a fixed message with a null second value.
                                    if (!TextUtils.isEmpty(responseGlobal.first)) {
                                        responseGlobal = new Pair<>(Cache.getContext().getString(R.string.avl_info_selected_quota), null);
                                    }
                                } else {
                                    // General quota path: a single call, with no retries.
                                    responseGlobal = client.getTrainAvailability(new Gson().toJson(trainLocal));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A null result makes onPostExecute store and deliver the
                                // not-responding message.
                                return null;
                            }
                            return responseGlobal;
                        }

                        @Override
                        public void onPostExecute(Pair<String, String> responseGlobal) {
                            super.onPostExecute(responseGlobal);
                            try {
                                // Cleared before the callback runs, so the callback can start a
                                // new request.
                                isStarted = false;
                                // Stored even without a callback, so a later call can return it
                                // from the cache; with no callback, a null result stays stored as
                                // null.
                                GetSeatAvailaiblity.this.responseGlobal = responseGlobal;
                                if (GetSeatAvailaiblity.this.getAvailabilityInterface != null) {
                                    if (responseGlobal != null) {
                                        GetSeatAvailaiblity.this.getAvailabilityInterface.getAvailabilityData(responseGlobal);
                                    } else {
                                        GetSeatAvailaiblity.this.responseGlobal = new Pair<>(Cache.getContext().getString(R.string.railway_not_responding), null);
                                        GetSeatAvailaiblity.this.getAvailabilityInterface.getAvailabilityData(GetSeatAvailaiblity.this.responseGlobal);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Void[0]);
                }
            }
        }
    }
}
