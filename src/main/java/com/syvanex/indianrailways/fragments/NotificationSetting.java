/*
 * Lets the user turn two notification feeds on or off with switches. Each switch starts from its
 * stored setting, where checked means not blocked. Toggling a switch reloads the setting, saves
 * the new blocked flag, and then subscribes to or unsubscribes from the matching Firebase Cloud
 * Messaging topic. The back button pops the back stack or finishes the activity.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.messaging.FirebaseMessaging;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.models.JokeSetting;
import com.syvanex.indianrailways.models.MotivationalSetting;

import app.rail.BaseSearchFragment;
import app.live.TrainHelperUtils;

public class NotificationSetting extends BaseSearchFragment {
    @BindView(R.id.motivationSwitch)
    public SwitchCompat motivationSwitch;
    @BindView(R.id.jokeSwitch)
    public SwitchCompat jokeSwitch;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The initial states are set before the listeners are attached, so loading them does not
        // itself trigger a save or a topic change.
        motivationSwitch.setChecked(!MotivationalSetting.getMe(activity).blocked);
        jokeSwitch.setChecked(!JokeSetting.getMe(activity).blocked);
        motivationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MotivationalSetting motivationalSetting = MotivationalSetting.getMe(activity);
                // For example, switching off gives isChecked false, so blocked becomes true and
                // the MotivationalQuote topic is unsubscribed below.
                motivationalSetting.blocked = !isChecked;
                // The setting is saved before the topic call, so the stored preference changes
                // even if the messaging call then throws and is only printed.
                motivationalSetting.save(activity);
                Object lock = TrainHelperUtils.dbLock;
                try {
                    if (!motivationalSetting.blocked)
                        FirebaseMessaging.getInstance().subscribeToTopic("MotivationalQuote");
                    else
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MotivationalQuote");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        jokeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Follows the same load, save and subscribe order as the motivation switch, using
                // the JOKE topic.
                JokeSetting jokeSetting = JokeSetting.getMe(activity);
                jokeSetting.blocked = !isChecked;
                jokeSetting.save(activity);
                Object lock = TrainHelperUtils.dbLock;
                try {
                    if (!jokeSetting.blocked)
                        FirebaseMessaging.getInstance().subscribeToTopic("JOKE");
                    else
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("JOKE");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.backButton})
    public void onViewsClicked(View view) {
        // Only the back button is routed here, by the binding class, so any other id falls through
        // without effect.
        switch (view.getId()) {
            case R.id.backButton:
                BaseActivity.popBackOrFinish(activity);
                break;
        }
    }
}
