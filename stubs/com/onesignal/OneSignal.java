// Stand-in for the OneSignal SDK's OneSignal: startInit(context).setNotificationOpenedHandler(h).init()
// keeps the handler. No push service is reached and the handler is never called from here; a test
// plays the push service by calling the app's handler itself.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
        }
    }
}
