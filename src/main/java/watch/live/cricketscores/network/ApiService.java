/*
 * Declares Retrofit endpoints for news pages, single news items, polls and poll votes. Path values
 * are substituted into the URL, and each call runs only when it is executed or enqueued.
 */
package watch.live.cricketscores.network;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import watch.live.cricketscores.model.HomeFeed;
import watch.live.cricketscores.model.NewsItem;
import watch.live.cricketscores.model.Poll;

public interface ApiService {
    /**
     * The page argument goes out as the page query parameter, and Retrofit leaves it off when it
     * is null.
     */
    @GET("news/{lang_id}")
    retrofit2.Call<HomeFeed> fetchNewsPage(@Path("lang_id") String langId,
                         @Query("page") String page);

    @GET("news/{lang_id}/{id}")
    retrofit2.Call<NewsItem> fetchNewsItem(@Path("lang_id") String langId,
                                @Path("id") String id);

    @GET("poll")
    retrofit2.Call<HomeFeed> fetchPoll();

    @GET("poll/{poll_id}/{id}/vote")
    retrofit2.Call<Poll> votePoll(@Path("poll_id") String pollId,
                         @Path("id") String id);
}
