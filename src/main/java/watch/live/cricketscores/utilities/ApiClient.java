/*
 * Builds the single Retrofit ApiService for score requests and holds the URL templates. The URL
 * fields are static finals fixed once when the class loads. Each comes from the score_server
 * string resource or, when that is empty, from CryptoHelper.decrypt of a fixed hex string.
 * AppController and CryptoHelper must therefore be initialised before anything touches this class.
 * Every request passes through an interceptor that adds the token and access headers.
 */
package watch.live.cricketscores.utilities;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import watch.live.cricketscores.R;
import watch.live.cricketscores.network.ApiService;

public class ApiClient {

    private static ApiClient instance;

    /**
     * Only the first call builds the client; getApiService returns null before it.
     */
    public static void init() {
        if (instance == null) {
            instance = new ApiClient();
        }
    }

    /**
     * Static and shared by every caller of getApiService.
     */
    private static ApiService apiService;
    private static Retrofit retrofit;

    /**
     * The score server that the score_server setting names; when it is empty the encrypted addresses
     * below are used.
     */
    static final String server = AppController.getInstance().getString(R.string.score_server);

    /**
     * The trailing slash matters because Retrofit requires a base URL ending in "/"; with server
     * set to S the value is S + "/api/".
     */
    public static final String baseUrl = !server.isEmpty() ? server + "/api/" : CryptoHelper.getInstance().decrypt("4D89EAFAAE4507CB71211412336AB9264D58A538F141E35CEC5EF1AA4906D02CCCF96A8115320681D50D66DE3817AD87");
    public static final String encryptedB = CryptoHelper.getInstance().decrypt("774A3FF0833B28D223C6A84FEE2E7EFF37799C38587B0ACB23704B78131DB377B5B6628E6EE7DFC582E5E376053873DE72FCC016FDC43E518EEED45EBF2B5B7C");
    /**
     * MATCHID stays as literal text in the template.
     */
    public static final String matchUrl = !server.isEmpty() ? server + "/match/MATCHID" : CryptoHelper.getInstance().decrypt("774A3FF0833B28D223C6A84FEE2E7EFF24CC06290BF5034EA448453AA2A186AA85DFF86AE431C8F4301097C195E33D8F");
    public static final String encryptedD = CryptoHelper.getInstance().decrypt("774A3FF0833B28D223C6A84FEE2E7EFF16683B299BB87EF3AF428C31F7B9302B872BC3C5219F00C2D7C2B3E33EA143EE");
    public static final String teamImageUrl = !server.isEmpty() ? server + "/image/team/TEAMID.png" : CryptoHelper.getInstance().decrypt("CB15343BDD711174EF5CDF583E58BED6267C30DA244796B4819F1680C0BF28DED00FDC6CBA443E8A3E02A57EB3EE74C3F6523108598193E047E5EE2E184D2A3F");
    public static final String encryptedF = CryptoHelper.getInstance().decrypt("774A3FF0833B28D223C6A84FEE2E7EFF37799C38587B0ACB23704B78131DB377D0AE1F54F6D7DDCF0F2FA93DFE1994C1");
    public static final String encryptedG = CryptoHelper.getInstance().decrypt("774A3FF0833B28D223C6A84FEE2E7EFF208F8336796E8D996694761C6CBFD449130668985E51F6D2BA6B23CEC91D1300");
    public static final String encryptedH = CryptoHelper.getInstance().decrypt("774A3FF0833B28D223C6A84FEE2E7EFF208F8336796E8D996694761C6CBFD449893E820400CB5461E1DDD825C70DA40E");
    public static final String encryptedI = CryptoHelper.getInstance().decrypt("766E4912AF739AE75B7D951D84E2E69918EF6A6EEE8CB592A0E1EE84D5EC7CA4345254D6D02BB2CB879D5ECB3EEC41C5");
    /**
     * These five have no decrypted fallback, so with an empty server they are bare paths such as
     * "/lists/MATCHID".
     */
    public static final String listsUrl = server + "/lists/MATCHID";
    public static final String matchesUrl = server + "/matches/MATCHID";
    public static final String seriesUrl = server + "/series/SID";
    public static final String profileUrl = server + "/player/";
    public static final String playerImageUrl = server + "/image/player/";


    private ApiClient() {

        // Lenient Gson accepts slightly malformed JSON from the server instead of failing the
        // call.
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setLenient().create();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(chain -> addAuthParams(chain));

        // retrofit is static, so a second construction would keep the first Retrofit and
        // ApiService.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    // Callbacks on the main thread, as on a device (off Dalvik Retrofit uses its own threads).
                    .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                    .client(httpClient.build())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
    }

    // Adds the token and access headers to every request
    private static Response addAuthParams(Interceptor.Chain chain) throws IOException {
        // The token is read from CryptoHelper on every request, so a key set later through setKey
        // applies to the requests after it.
        Request request = chain.request().newBuilder()
                .header("token", String.valueOf(CryptoHelper.getInstance().getKey()))
                .header("access", "watch.live.cricketscores")
                .build();
        DebugLog.log(request.url().toString());
        return chain.proceed(request);
    }

    public static ApiService getApiService() {
        return apiService;
    }
}
