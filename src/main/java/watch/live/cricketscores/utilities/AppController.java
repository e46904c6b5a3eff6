/*
 * Application subclass that starts the ad, crash-reporting and push SDKs and the app's own
 * singletons in onCreate. It also owns a lazily created Volley queue and routes opened OneSignal
 * notifications. The order in onCreate matters: instance is set first because ApiClient's static
 * fields read it. Prefs comes before refreshIntervalMs and AdManager, and CryptoHelper comes
 * before ApiClient.
 */
package watch.live.cricketscores.utilities;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.FullNewsActivity;
import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.model.IdReference;
import watch.live.cricketscores.model.ScreenExtras;

public class AppController extends android.support.multidex.MultiDexApplication implements OneSignal.NotificationOpenedHandler {

    private static AppController instance;
    /**
     * Live refresh period in milliseconds, from the liverate setting in seconds; the default of 25
     * gives 25000. It is computed only in onCreate here, so a later setLiveRate is not reflected
     * in it.
     */
    public static int refreshIntervalMs;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        VolleyLog.TAG = null;
        MobileAds.initialize(this, getString(R.string.app_ads_id));
        com.facebook.ads.AudienceNetworkAds.initialize(this);

        CrashlyticsCore crashlyticsKit = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics.Builder().core(crashlyticsKit).build());

        VolleyLog.DEBUG = false;

        Prefs.init(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/kingthings.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        OneSignal.startInit(this).setNotificationOpenedHandler(this).init();
        refreshIntervalMs = Prefs.getInstance().getLiveRate() * 1000;
        CryptoHelper.init(this);
        ApiClient.init();
        AdManager.initialize(this);
    }


    /**
     * Each request gets a 2500 ms initial timeout, up to 3 retries and a backoff multiplier of 1.
     * An empty or null tag becomes "default", which is the tag to pass to cancelPendingRequests
     * for such requests.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 3, 1F));
        req.setTag(TextUtils.isEmpty(tag) ? "default" : tag);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The application context keeps the queue from holding on to an activity.
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Only an Opened action with a payload does anything. The payload's JSON is parsed as
     * ScreenExtras, whose additional data holds the id to open; without an id the main screen is
     * brought up.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType action = result.action.type;
        OSNotificationPayload data = result.notification.payload;
        if (data != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            IdReference idReference = gson.fromJson(data.toJSONObject().toString(), ScreenExtras.class).getAdditionalData();
            if (action == OSNotificationAction.ActionType.Opened) {
                if (idReference != null) {
                    // An id containing "com.", "fast." or "watch." is treated as an app package
                    // and opened in the store; any other id goes to FullNewsActivity as a news id.
                    if (idReference.getId().contains("com.") || idReference.getId().contains("fast.") || idReference.getId().contains("watch.")) {
                        CricketUtils.openInStore(getApplicationContext(), idReference.getId());
                    } else {
                        Intent intent = new Intent(getApplicationContext(), FullNewsActivity.class);
                        // Starting an activity from the application context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", idReference.getId());
                        intent.putExtra("flag", true);
                        startActivity(intent);
                    }
                } else {
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    // REORDER_TO_FRONT brings a running MainActivity to the front instead of
                    // stacking a new one.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * This reads the field directly, so nothing is cancelled if getRequestQueue has never been
     * called.
     */
    public void cancelPendingRequests(Object tag) {
        DebugLog.log(tag.toString());
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
