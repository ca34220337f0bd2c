/*
 * Holds refund rules grouped by booking or disruption case, each group a serializable list of
 * rows. setupInitials labels the first row of six of these lists with a localized heading, so a
 * list can show one heading per group. PartialConfirmedRefund and showDetailPage are not touched
 * there.
 */
package com.syvanex.indianrailways.models;

import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RefundModel implements Serializable {
    public List<RefundData> ConfirmedRefund;
    public List<RefundData> PartialConfirmedRefund;
    public List<RefundData> WaitingRacRefund;
    public List<RefundData> TatkalRefund;
    public List<RefundData> PremiumTatkalRefund;
    public List<RefundData> TrainCancelled;
    public List<RefundData> DelayMoreThreeHrs;
    public List<RefundData> showDetailPage;

    /**
     * Needs MyApplication.appContext to be set before it runs. Lists that are null or empty are
     * skipped, and only index 0 gets a heading, so later rows keep whatever headingText they
     * already had.
     */
    public void setupInitials() {
        if (ConfirmedRefund != null && ConfirmedRefund.size() > 0) {
            ConfirmedRefund.get(0).headingText = MyApplication.appContext.getString(R.string.reserved_prs_tickets);
        }
        if (TatkalRefund != null && TatkalRefund.size() > 0) {
            TatkalRefund.get(0).headingText = MyApplication.appContext.getString(R.string.tatkal);
        }
        if (PremiumTatkalRefund != null && PremiumTatkalRefund.size() > 0) {
            PremiumTatkalRefund.get(0).headingText = MyApplication.appContext.getString(R.string.premium_tatkal);
        }
        if (WaitingRacRefund != null && WaitingRacRefund.size() > 0) {
            WaitingRacRefund.get(0).headingText = MyApplication.appContext.getString(R.string.wait_list_heading);
        }
        if (DelayMoreThreeHrs != null && DelayMoreThreeHrs.size() > 0) {
            DelayMoreThreeHrs.get(0).headingText = MyApplication.appContext.getString(R.string.delay_more_than_hours);
        }
        if (TrainCancelled != null && TrainCancelled.size() > 0) {
            TrainCancelled.get(0).headingText = MyApplication.appContext.getString(R.string.train_cancelled);
        }
    }

    public static class RefundData implements Serializable {
        public int MinClerkCharges;
        public int Charges;
        public int Refund;
        public Date AfterTime;
        /**
         * Filled by setupInitials on the first row of a group; other rows keep the value they came
         * with.
         */
        public String headingText;
    }

}
