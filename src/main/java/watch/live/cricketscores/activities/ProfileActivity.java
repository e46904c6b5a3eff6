/*
 * Shows one player's profile. The player and team ids come from the launching intent and the
 * team's colors tint the header. loadProfile fetches the player's JSON, fills the header texts and
 * photo, and builds batting and bowling stat rows. displayedItems is the list the adapter draws;
 * the two toggle handlers copy battingItems or bowlingItems into it and notify the adapter. A
 * parse failure shows the no-data view, and an empty response shows the retry view.
 */
package watch.live.cricketscores.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import watch.live.cricketscores.R;
import watch.live.cricketscores.adapters.FeedAdapter;
import watch.live.cricketscores.model.CareerStats;
import watch.live.cricketscores.model.KeyValueItem;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;

public class ProfileActivity extends BaseActivity {

    TextView matchesText, runsText, wicketsText, playerName, roleText, nationalityText, dobText, debutText, batStyleText, bowlStyleText;
    TextView battingButton, bowlingButton;
    LinearLayout playerContainer, noDataContainer;
    NestedScrollView scrollView;
    ImageView playerImage, playerBackground;
    CardView profileCard;
    RecyclerView statsList;
    FeedAdapter statsAdapter;
    CareerStats playerStats;
    /**
     * These contents are changed in place and the adapter is notified after each change; this
     * instance is the one passed to FeedAdapter.
     */
    List<ListItem> displayedItems = new ArrayList<>();
    List<KeyValueItem> battingItems = new ArrayList<>();
    List<KeyValueItem> bowlingItems = new ArrayList<>();
    String playerId, teamCode;
    /**
     * Read by position. Index 0 is the header background color, index 1 an image resource id, and
     * index 2 the accent color for buttons and card, so CricketUtils.getTeamColors must return at
     * least three entries.
     */
    int[] teamColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();


        // Starts hidden and is shown only from the catch blocks in loadProfile, when the response
        // cannot be parsed.
        noDataContainer.setVisibility(View.GONE);

        playerId = getIntent().getStringExtra("id");
        teamCode = getIntent().getStringExtra("team");
        String title = getIntent().getStringExtra("title");
        teamColors = CricketUtils.getTeamColors(this, teamCode);

        playerContainer.setBackgroundColor(teamColors[0]);
        playerBackground.setImageResource(teamColors[1]);
        // Batting starts as the selected tab, matching loadProfile, which first fills
        // displayedItems with batting rows.
        battingButton.setBackgroundColor(teamColors[2]);
        battingButton.setTextColor(Color.parseColor("#FFFFFF"));
        profileCard.setCardBackgroundColor(teamColors[2]);

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        statsAdapter = new FeedAdapter(this, displayedItems);
        statsList.setLayoutManager(new LinearLayoutManager(this));
        statsList.setHasFixedSize(true);
        // Nested scrolling is off so the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        statsList.setNestedScrollingEnabled(false);
        statsList.setAdapter(statsAdapter);

        // The loader goes up before the request, and every callback path in loadProfile calls
        // hideLoader.
        showLoader();
        loadProfile();

        loadAds();

        // The error view doubles as a retry button; it is made visible only by onEmpty.
        errorContainer.setOnClickListener(this::onRetryClick);
        battingButton.setOnClickListener(this::showBattingStats);
        bowlingButton.setOnClickListener(this::showBowlingStats);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_profile;
    }

    private void onRetryClick(View view) {
        showLoader();
        loadProfile();
    }

    /**
     * The selected button gets white text on the team accent color, and the other gets black on
     * white; showBowlingStats mirrors this.
     */
    private void showBattingStats(View view) {
        battingButton.setTextColor(Color.parseColor("#FFFFFF"));
        battingButton.setBackgroundColor(teamColors[2]);
        bowlingButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        bowlingButton.setTextColor(Color.parseColor("#000000"));

        // Clear then addAll swaps the rows inside the same list that was given to the adapter, and
        // notifyDataSetChanged redraws them.
        displayedItems.clear();
        displayedItems.addAll(battingItems);
        statsAdapter.notifyDataSetChanged();
    }

    private void showBowlingStats(View view) {
        bowlingButton.setTextColor(Color.parseColor("#FFFFFF"));
        bowlingButton.setBackgroundColor(teamColors[2]);
        battingButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        battingButton.setTextColor(Color.parseColor("#000000"));

        displayedItems.clear();
        displayedItems.addAll(bowlingItems);
        statsAdapter.notifyDataSetChanged();
    }

    /**
     * Called from BaseActivity.onCreate and again from this onCreate; super binds the shared
     * loader, error and banner views.
     */
    @Override
    public void bindViews() {
        super.bindViews();

        scrollView = findViewById(R.id.nestedScroll);
        profileCard = findViewById(R.id.profileCard);
        playerBackground = findViewById(R.id.iv_player_bg);
        playerContainer = findViewById(R.id.ll_player_container);
        playerImage = findViewById(R.id.iv_player);
        playerName = findViewById(R.id.tv_player_name);
        matchesText = findViewById(R.id.matches);
        runsText = findViewById(R.id.runs);
        wicketsText = findViewById(R.id.wickets);
        roleText = findViewById(R.id.tv_player_role);
        batStyleText = findViewById(R.id.tv_player_batStyle);
        bowlStyleText = findViewById(R.id.tv_player_bowlStyle);
        nationalityText = findViewById(R.id.tv_player_nationality);
        dobText = findViewById(R.id.tv_player_dob);
        debutText = findViewById(R.id.tv_player_debut);
        battingButton = findViewById(R.id.batting);
        bowlingButton = findViewById(R.id.bowling);
        statsList = findViewById(R.id.statsRV);
        noDataContainer = findViewById(R.id.nodata);
    }

    public void loadProfile() {
        // The "profile" tag is the one onDestroy cancels, and the URL is the profile endpoint with
        // playerId appended.
        CricketUtils.requestJson("profile", ApiClient.profileUrl + playerId, new DataListener() {
            @Override
            public void onData(String rawJson, Gson gson) {
                try {
                    // The loader is hidden first, so it is gone whichever way parsing ends.
                    hideLoader();

                    JSONObject jsonObject = new JSONObject(rawJson);
                    // getJSONObject and getString throw JSONException on a missing key, so any
                    // absent field, including each "ipl" entry, lands in the no-data branch.
                    JSONObject info = jsonObject.getJSONObject("info");
                    String name = info.getString("name");
                    String nationality = info.getString("nationality");
                    String role = info.getString("role");
                    String dob = info.getString("DoB");
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // The date is read as yyyy-MM-dd and printed as dd MMM yyyy in the default
                    // locale, so 1990-03-07 becomes 07 Mar 1990 in English. Text in another
                    // pattern throws ParseException.
                    String formattedDob = new SimpleDateFormat("dd MMM yyyy").format(dateFormat.parse(dob));
                    String battingStyle = info.getJSONObject("style").getString("bat");
                    String bowlingStyle = info.getJSONObject("style").getString("bowl");
                    // Only the year is kept: a debut date of 2010-04-12 splits on '-' into 2010.
                    String debut = jsonObject.getJSONObject("debut").getJSONObject("ipl").getString("date").split("-")[0];
                    String matches = jsonObject.getJSONObject("batting").getJSONObject("stats").getJSONObject("ipl").getString("matches");
                    String runs = jsonObject.getJSONObject("batting").getJSONObject("stats").getJSONObject("ipl").getString("runs");
                    String wickets = jsonObject.getJSONObject("bowling").getJSONObject("stats").getJSONObject("ipl").getString("wickets");

                    // Glide loads the photo from the player image base URL plus playerId plus
                    // ".jpg", bound to the application context.
                    com.bumptech.glide.Glide.with(ProfileActivity.this.getApplicationContext()).load(ApiClient.playerImageUrl + playerId + ".jpg").into(playerImage);
                    matchesText.setText(matches);
                    runsText.setText(runs);
                    wicketsText.setText(wickets);
                    playerName.setText(name);
                    nationalityText.setText(nationality);
                    roleText.setText(role);
                    dobText.setText(formattedDob);
                    batStyleText.setText(battingStyle);
                    bowlStyleText.setText(bowlingStyle);
                    debutText.setText(debut);

                    // The same batting "ipl" object read for the header counts is mapped by Gson
                    // into CareerStats for the detailed rows.
                    JSONObject battingStats = jsonObject.getJSONObject("batting").getJSONObject("stats").getJSONObject("ipl");
                    playerStats = gson.fromJson(battingStats.toString(), CareerStats.class);
                    fillBattingItems(playerStats);
                    // Batting rows are copied into the shown list right away, so the batting tab
                    // is filled as soon as data arrives.
                    displayedItems.addAll(battingItems);
                    statsAdapter.notifyDataSetChanged();

                    bowlingItems.clear();
                    JSONObject bowlingStats = jsonObject.getJSONObject("bowling").getJSONObject("stats").getJSONObject("ipl");

                    // playerStats is reused, so after this line it holds the bowling figures
                    // rather than the batting ones.
                    playerStats = gson.fromJson(bowlingStats.toString(), CareerStats.class);
                    fillBowlingItems(playerStats);
                } catch (JSONException e) {
                    hideLoader();
                    noDataContainer.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                    hideLoader();
                    noDataContainer.setVisibility(View.VISIBLE);
                }
            }

            // This path shows the error view instead, and clicking it runs onRetryClick and a
            // fresh request.
            @Override
            public void onEmpty() {
                hideLoader();
                errorContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each row is a label and a value string, appended in call order, which is the order the list
     * shows.
     */
    public void addBattingItem(String label, String stat) {
        KeyValueItem item = new KeyValueItem();
        item.setLabel(label);
        item.setValue(stat);
        battingItems.add(item);
    }

    public void addBowlingItem(String label, String stat) {
        KeyValueItem item = new KeyValueItem();
        item.setLabel(label);
        item.setValue(stat);
        bowlingItems.add(item);
    }

    public void fillBattingItems(CareerStats playerStats) {
        // Clearing first keeps repeated loads from stacking rows. The first row is a header
        // pairing "Batting" with "IPL".
        battingItems.clear();
        addBattingItem("Batting", "IPL");
        addBattingItem("Matches", playerStats.getMatches());
        addBattingItem("Innings", playerStats.getInnings());
        addBattingItem("Runs", playerStats.getRuns());
        addBattingItem("Avg", playerStats.getAvg());
        addBattingItem("SR", playerStats.getSr());
        addBattingItem("N.O", playerStats.getNotOuts());
        addBattingItem("Highest", playerStats.getHighest());
        addBattingItem("Balls", playerStats.getBalls());
        addBattingItem("4s", playerStats.getFours());
        addBattingItem("6s", playerStats.getSixes());
        addBattingItem("Ducks", playerStats.getDucks());
        addBattingItem("50s", playerStats.getFifties());
        addBattingItem("100s", playerStats.getHundreds());
    }

    /**
     * Rebuilds the bowling rows from scratch in display order, with the same kind of header row.
     */
    public void fillBowlingItems(CareerStats playerStats) {
        bowlingItems.clear();
        addBowlingItem("Bowling", "IPL");
        addBowlingItem("Matches", playerStats.getMatches());
        addBowlingItem("Innings", playerStats.getInnings());
        addBowlingItem("Runs", playerStats.getRuns());
        addBowlingItem("Avg", playerStats.getAvg());
        addBowlingItem("SR", playerStats.getSr());
        addBowlingItem("Maidens", playerStats.getMaidens());
        addBowlingItem("Eco", playerStats.getEconomy());
        addBowlingItem("bbi", playerStats.getBestBowlingInnings());
        addBowlingItem("bbm", playerStats.getBestBowlingMatch());
        addBowlingItem("4w", playerStats.getFourWickets());
        addBowlingItem("5w", playerStats.getFiveWickets());
    }

    @Override
    protected void onDestroy() {
        // Cancels requests queued under the "profile" tag that loadProfile uses, before the views
        // its callback writes to go away.
        AppController.getInstance().cancelPendingRequests("profile");
        super.onDestroy();
    }
}
