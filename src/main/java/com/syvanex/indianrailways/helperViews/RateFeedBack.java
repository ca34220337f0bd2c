/*
 * Collects written feedback and hands it to an email app. The dialog opens with the text field
 * focused, and its first focus change asks the window to keep the soft keyboard visible. Send
 * closes the dialog and starts an email chooser with the typed text followed by device details.
 * Any dismissal hides the keyboard again.
 */
package com.syvanex.indianrailways.helperViews;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ShareCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;

import app.live.TrainHelperUtils;

public class RateFeedBack {

    /**
     * Set on the first focus change, so the soft input mode is applied only once.
     */
    public boolean inputModeSet;
    @BindView(R.id.editText)
    public AppCompatEditText editText;
    public AlertDialog dialog;
    public Activity activity;

    public RateFeedBack(final Activity activity) {

        this.activity = activity;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.rate_feedback, null);
        ButterKnife.bind(this, view);
        builder.setView(view);

        builder.setPositiveButton(activity.getString(R.string.send_review), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                RateFeedBack.this.dialog.dismiss();
                String body = editText.getText().toString();
                Activity mailActivity = RateFeedBack.this.activity;
                // A failure to start the chooser is printed and otherwise ignored; the dialog is
                // already closed by then.
                try {
                    ShareCompat.IntentBuilder.from(mailActivity).setType("message/rfc822").addEmailTo("feedback@developer.example")
                            .setSubject(mailActivity.getString(R.string.app_name) + " " + mailActivity.getString(R.string.suggestions))
                            .setText(body + "\n\n" + TrainHelperUtils.getDeviceInfo()).setChooserTitle(mailActivity.getString(R.string.send_email))
                            .startChooser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), null);

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TrainHelperUtils.hideKeyboard(RateFeedBack.this.activity, RateFeedBack.this.editText);
            }
        });

        builder.setTitle(activity.getString(R.string.your_sugg_are_welcome));
        dialog = builder.create();
        dialog.show();

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The flag makes later focus changes skip this step.
                if (!inputModeSet) {
                    inputModeSet = true;
                    try {
                        RateFeedBack.this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Focus is requested after the focus listener is attached, so gaining focus here runs that
        // listener.
        editText.requestFocus();
    }
}
