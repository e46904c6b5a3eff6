// Stand-in for the OneSignal SDK's OneSignal: startInit(context).setNotificationOpenedHandler(h).init()
// only keeps the handler. No push service is reached and the handler is never called from here;
// a test plays the push service by calling the app's handler itself.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static Builder initBuilder;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler notificationOpenedHandler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            initBuilder = this;
        }
    }
}
