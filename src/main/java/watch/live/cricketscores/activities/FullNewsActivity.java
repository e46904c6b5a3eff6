/*
 * Shows one news story, fetched by the id passed in the starting intent. onCreate binds the views,
 * starts an asynchronous fetch through ApiClient with the language stored in Prefs, and tints the
 * spinner. On a successful response the callback fills the title, the HTML body, a cleaned-up date
 * and the thumbnail. On a failed or unsuccessful call it hides the progress container and shows a
 * tap-to-retry layout, and tapping that layout starts the same fetch again.
 */
package watch.live.cricketscores.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;

import watch.live.cricketscores.R;
import watch.live.cricketscores.model.NewsItem;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.Prefs;

/**
 * to show full news contents
 * gets the news id and loads the news from the apiService
 */
public class FullNewsActivity extends AppCompatActivity {


    TextView title;
    TextView date;
    ImageView image;
    TextView content;
    ProgressBar progressBar;
    RelativeLayout retryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_post_layout);


        // Views must be bound before loadNews and the spinner tint run, because both the callback
        // and the tint use these fields.
        bindViews();
        String id = getIntent().getStringExtra("id");


        loadNews(id);

        // Tints the indeterminate spinner with the primary colour, using SRC_IN so only the
        // drawable's own pixels take the colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        // The lambda captures the same id, so every retry asks for the same story.
        retryLayout.setOnClickListener(view -> retryLoad(id, view));
    }


    /**
     * Undoes the failure state by hiding the retry layout and showing the progress container, then
     * fetches again; the callbacks decide which one shows next.
     */
    private void retryLoad(String id, View view) {
        retryLayout.setVisibility(View.GONE);
        findViewById(R.id.PBcontainerFullpost).setVisibility(View.VISIBLE);
        loadNews(id);
    }


    private void bindViews() {
        title = findViewById(R.id.fullpostTitle);
        date = findViewById(R.id.fullpostDate);
        image = findViewById(R.id.fullpostImg);
        content = findViewById(R.id.newsText);
        progressBar = findViewById(R.id.progress);
        retryLayout = findViewById(R.id.tapretry);
    }


    /**
     * to load news, called from onCreate and on retry
     *
     * @param id of the news
     */
    public void loadNews(String id) {

        ApiClient.getApiService()
                .fetchNewsItem(Prefs.getInstance().getLanguage(), id)
                .enqueue(new Callback<NewsItem>() {
                    @Override
                    public void onResponse(Call<NewsItem> call, Response<NewsItem> response) {

                        // Only a successful response fills the story; any other answer offers the retry.
                        if (response.isSuccessful()) {

                            NewsItem news = response.body();


                            findViewById(R.id.PBcontainerFullpost).setVisibility(View.GONE);
                            retryLayout.setVisibility(View.GONE);

                            title.setText(news.getTitle());

                            String text = news.getDescription();

                            // Replaces the literal text slash-n-slash-n (not a newline escape)
                            // with two HTML breaks before Html.fromHtml renders it, so "A/n/nB"
                            // becomes "A<br><br>B". The replaceAll pattern has no regex special
                            // characters.
                            if (text.contains("/n/n"))
                                text = text.replaceAll("/n/n", "<br><br>");
                            content.setText(Html.fromHtml(text));

                            // Only the first matching prefix is removed. For example, "Published:
                            // 10:30 IST" becomes "10:30 IST" after the trim. The "| Updated : "
                            // branch is the only one that is not trimmed.
                            String dateText = news.getDate();
                            if (dateText.contains("| Updated : "))
                                dateText = dateText.replace("| Updated : ", "");
                            else if (dateText.contains("Published:")) {
                                dateText = dateText.replace("Published:", "").trim();
                            } else if (dateText.contains("Updated:")) {
                                dateText = dateText.replace("Updated:", "").trim();
                            } else if (dateText.contains("| Published : ")) {
                                dateText = dateText.replace("| Published : ", "").trim();
                            }

                            // Removes "IST" wherever it appears, with no trim afterwards, so
                            // "10:30 IST" becomes "10:30 " with a trailing space.
                            dateText = dateText.replace("IST", "");

                            date.setText(dateText);
                            // Glide is tied to the application context, not to this activity, when
                            // it loads the thumbnail URL into the image.
                            Glide.with(getApplicationContext())
                                    .load(news.getThumb())
                                    .into(image);

                        } else {
                            // A non-success response goes down the same path as a network failure,
                            // passing a null throwable that onFailure never reads.
                            onFailure(call, null);
                        }

                    }

                    @Override
                    public void onFailure(Call<NewsItem> call, Throwable t) {
                        findViewById(R.id.PBcontainerFullpost).setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                });

    }
}
