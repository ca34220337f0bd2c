/*
 * Takes a received token and builds a JSON object holding the token, the current user's DeviceType
 * and, when non-zero, the user id. It then uploads that object with MainActivity's JsonUploadTask.
 * A null token sends nothing, and errors are printed and dropped.
 */
package com.syvanex.indianrailways.activities;

import com.syvanex.indianrailways.models.User;

import org.json.JSONObject;

import tasks.TaskSuccessListener;

public class TokenSendListener implements TaskSuccessListener {
	public final MainActivity activity;

	public TokenSendListener(MainActivity activity) { this.activity = activity; }

	@Override
	public void onSuccess(Object data) {
		String token = (String) data;
		if (token != null) try {
			User me = User.getMe(activity.activityInstance);
			JSONObject params = new JSONObject();
			params.put("token", token);
			params.put("DeviceType", me.DeviceType);
			if (me.id != 0) {
				params.put("id", me.id);
			}
			activity.new JsonUploadTask(params).execute2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
