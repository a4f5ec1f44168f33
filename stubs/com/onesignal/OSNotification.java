// Stand-in for OneSignal's notification (see OneSignal.java): the payload the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();

    public OSNotification(JSONObject additionalData) {
        payload.additionalData = additionalData;
    }
}
