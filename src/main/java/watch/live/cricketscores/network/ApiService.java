package watch.live.cricketscores.network;

import c.b.f;
import c.b.s;
import c.b.t;

import watch.live.cricketscores.model.HomeFeed;
import watch.live.cricketscores.model.NewsItem;
import watch.live.cricketscores.model.Poll;

/**
 * Placeholders in braces pair with the same names on the parameters, so rename both sides
 * together.
 */
public interface ApiService {
    /**
     * The page number goes in as a String, so callers convert it first.
     */
    @f(a = "news/{lang_id}")
    c.b_2<HomeFeed> fetchNewsPage(@s(a = "lang_id") String langId,
                         @t(a = "page") String page);

    @f(a = "news/{lang_id}/{id}")
    c.b_2<NewsItem> fetchNewsItem(@s(a = "lang_id") String langId,
                                @s(a = "id") String id);

    @f(a = "poll")
    c.b_2<HomeFeed> fetchPoll();

    @f(a = "poll/{poll_id}/{id}/vote")
    c.b_2<Poll> votePoll(@s(a = "poll_id") String pollId,
                         @s(a = "id") String id);
}
