// Stand-in for the OneSignal SDK's OSNotificationPayload: a notification's content, with the
// sender's additionalData as a JSONObject; toJSONObject() gives the set fields under their names.
package com.onesignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
    public String launchURL;
    public List<ActionButton> actionButtons;

    public static class ActionButton {
        public String id;
        public String text;
        public String icon;

        public JSONObject toJSONObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                json.put("text", text);
                json.put("icon", icon);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("notificationID", notificationID);
            json.put("title", title);
            json.put("body", body);
            json.put("additionalData", additionalData);
            json.put("launchURL", launchURL);
            if (actionButtons != null) {
                JSONArray buttons = new JSONArray();
                for (ActionButton button : actionButtons) {
                    buttons.put(button.toJSONObject());
                }
                json.put("actionButtons", buttons);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
