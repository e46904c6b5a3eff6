package watch.live.cricketscores.utilities;

import android.content.Intent;
import android.text.TextUtils;

import com.a.a.m;
import com.a.a.n;
import com.a.a.u;
import com.crashlytics.android.c.l;
import com.google.android.gms.ads.i;
import com.onesignal.ac;
import com.onesignal.ad;
import com.onesignal.ae;
import com.onesignal.ak;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.FullNewsActivity;
import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.model.IdReference;
import watch.live.cricketscores.model.ScreenExtras;

/**
 * Application class. getInstance returns null until onCreate has stored the instance, so callers
 * must not run before application start.
 */
public class AppController extends android.support.e.b_2 implements ak.j {

    private static AppController instance;
    public static int refreshIntervalMs;
    private n requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        u.a = null;
        i.a(this, getString(R.string.app_ads_id));
        com.facebook.ads.i.a(this);

        l crashlyticsKit = new l.a_2()
                .a(false)
                .a();
        a.a.a.a.c_2.a(this, new com.crashlytics.android.a_2.a_3().a(crashlyticsKit).a());

        u.b = false;

        Prefs.init(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/kingthings.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        ak.b(this).a(this).a();
        // liverate is stored in seconds; the default 25 gives 25000 ms. It is read only here, so a
        // changed rate applies from the next launch.
        refreshIntervalMs = Prefs.getInstance().getLiveRate() * 1000;
        // CryptoHelper must be initialised before ApiClient is first touched, because ApiClient's
        // static fields call CryptoHelper.getInstance().decrypt while the class loads.
        CryptoHelper.init(this);
        ApiClient.init();
        AdManager.initialize(this);
    }


    public <T> void addToRequestQueue(m<T> req, String tag) {
        req.a(new com.a.a.e(2500, 3, 1F));
        // Cast selects the tag setter rather than the String overload
        req.a(TextUtils.isEmpty(tag) ? "default" : (Object) tag);
        getRequestQueue().a(req);
    }

    public n getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.a.a.a.m.a(getApplicationContext());
        }
        return requestQueue;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void a(ad result) {
        ac.a_2 action = result.b.a;
        ae data = result.a.d;
        if (data != null) {
            com.google.gson.e gson = new com.google.gson.e();
            IdReference idReference = gson.a(data.a().toString(), ScreenExtras.class).getIdReference();
            if (action == ac.a_2.Opened) {
                if (idReference != null) {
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
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * This reads the field directly, so a request is dropped if getRequestQueue has never been
     * called.
     */
    public void addRequest(Object req) {
        DebugLog.log(req.toString());
        if (requestQueue != null) {
            requestQueue.a(req);
        }
    }
}
