// Stand-in for the OneSignal SDK's OSNotification: a received notification's payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
