// Stand-in for the OneSignal SDK's OSNotificationPayload: the sender's additionalData as a
// JSONObject; toJSONObject() gives it under "additionalData" (nothing when it is null).
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;

    /**
     * Only additionalData is put, whereas the SDK's JSON also has title, body and more.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("additionalData", additionalData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
