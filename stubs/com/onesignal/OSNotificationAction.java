// Stand-in for the OneSignal SDK's OSNotificationAction: how the notification was opened.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened
    }

    public ActionType type;
}
