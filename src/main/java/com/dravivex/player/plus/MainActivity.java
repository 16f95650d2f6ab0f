/*
 * Runs a two-page screen, a search page and a page of local mp3 files, that are swapped inside one
 * content frame, and streams search results through one static MediaPlayer. onCreate builds both
 * pages, fills the client ids, requests audio focus and starts an asynchronous config load; if
 * setting up that load throws, loadConfig runs at once on an empty config. loadConfig replaces the
 * client ids, ads, counters and rating values, and needs both pages already inflated. streamMusic
 * marks the tapped row and calls playStream, which adds the client id at clientIdIndex to the URL
 * and hands the results to player listeners. Two static counters show an interstitial when they
 * run out: one counts stream taps and downloads, the other counts resumes.
 */
package com.dravivex.player.plus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it outlives any one activity instance. onStart creates it when null, and
     * onDestroy releases it and sets it to null.
     */
    private static MediaPlayer mediaPlayer = null;
    /**
     * Set to the most recently started instance in onStart, and handed out by getContext for
     * toasts and dialogs.
     */
    static Context context = null;
    /**
     * onCreate fills all five slots from decrypted text. loadConfig then replaces the whole array
     * by splitting "cidList", so the length can differ from five afterwards.
     */
    String[] clientIds = {"", "", "", "", ""};
    /**
     * Picks the id that playStream adds to the URL. The failure path sets it back to 0.
     */
    int clientIdIndex = 0;
    FrameLayout resultsContainer = null;
    private FrameLayout contentContainer = null;
    ProgressDialog progressDialog = null;
    ImageButton currentPlayButton = null;
    /**
     * 0 is the search page and 1 is the file page. It indexes pageViews, bannerAds,
     * interstitialAds and nativeAds alike.
     */
    private int currentPageIndex = 0;
    /**
     * Both pages stay referenced here while detached, so swapping pages keeps their views and
     * state.
     */
    LinearLayout[] pageViews = {null, null};   // search view, file view
    String musicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
    /**
     * Replaced, never appended to, by refreshFileList. playFileAt hands it to Player as the
     * playlist.
     */
    List fileList = new ArrayList();
    private ListView fileListView = null;
    private FileListAdapter fileAdapter = new FileListAdapter(this);
    /**
     * Starts as the hasError resource in onCreate. loadConfig can replace it with a localized
     * config string.
     */
    String errorMessage = "";
    private JsonConfigLoader configLoader = new JsonConfigLoader();
    private BannerAdManager[] bannerAds = {null, null};
    private InterstitialLoader[] interstitialAds = {null, null};
    private AesDecryptor decryptor = new AesDecryptor("appfeedbackuser@");
    // Requested in onCreate and abandoned in onDestroy.
    private AudioFocusListener audioFocusListener = new AudioFocusListener(this);

    /**
     * Decrypted in onCreate to build the config URL.
     */
    private String configUrlCipher = "R1tonZT3fihnYjzE1Yr4AmmbdiGsPnoc+HH/tNRLKzAKnESoh8LzzBlwNwmKFRd5OkGckd/wVPFl\n" +
            "ecJ9fIT0jg==";

    private String nativeAdId = "";
    private NativeAd[] nativeAds = {null, null};
    private static MusicService musicService = null;
    /**
     * Static limits and counters. A counter starts at its limit and each countdown call takes one
     * off; the interstitial fires only when it drops below zero. With a limit of 5, calls one to
     * five bring it to 0, and the sixth makes it -1, resets it to 5 and shows the ad.
     */
    private static int shortSongLimit = 5;
    private static int longSongLimit = 6;
    private static int shortSongCounter = shortSongLimit;
    private static int longSongCounter = longSongLimit;
    private String rateTitle;
    private String rateMessage;
    /**
     * Defaults for the rating dialog, each overwritten only when its config key reads without
     * error.
     */
    int rateAfterCount = 5;
    int rateTopCount = 4;
    boolean rateNever = false;
    /**
     * Only loadConfig changes it, and only to one of the two values chosen in its switch.
     */
    com.b.a.f rateAction = com.b.a.f.SEND_MAIL;

    /**
     * Static slot for the service. streamMusic and deleteFile shut it down and set it back to
     * null.
     */
    public static void setMusicService(MusicService musicService) {
        MainActivity.musicService = musicService;
    }

    /**
     * Trims the text and form-encodes it as UTF-8, which turns spaces into '+'. Any literal '+'
     * has already become %2B, so the replace only rewrites spaces, for example "a b+c" becomes
     * "a%20b%2Bc". If encoding throws, the text keeps its surrounding spaces.
     */
    public static String urlEncode(String string) {
        try{
            string = URLEncoder.encode(string.trim(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return string.replace("+", "%20");
    }

    /**
     * Expects currentPlayButton and progressDialog to be set already, as streamMusic does.
     * Preparation is asynchronous, so success and errors arrive through the listeners set here,
     * not through this call's return.
     */
    final void playStream(String url) {
        // reset player only when try to play another song
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }

        try {
            // Adds the client id as a query parameter.
            mediaPlayer.setDataSource(this, Uri.parse(url + "?client_id=" + clientIds[clientIdIndex]));
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnErrorListener(new MediaErrorListener(this, url));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.prepareAsync();
        } catch(Exception e)
        {
            e.printStackTrace();
            // As when every client id fails: the dialog closes, the index starts over, and the row
            // shows play again so the next tap starts the stream anew.
            progressDialog.dismiss();
            clientIdIndex = 0;
            currentPlayButton.setBackgroundResource(android.R.drawable.ic_media_play);
            currentPlayButton = null;
            showMessage(errorMessage);
        }
    }

    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Reads the first object of the loaded JSON array. Each key sits in its own try, so a missing
     * or wrong-typed key keeps the earlier value; if loading failed, config stays an empty object
     * and every default holds.
     */
    final void loadConfig() {
        JSONObject config = new JSONObject();

        try {
            config = configLoader.getConfig().getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // load cid list
        String split = " ";

        try {
            split = config.getString("split");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Replaces the whole array. clientIdIndex is not reset here.
            clientIds = config.getString("cidList").split(split);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs once per page and needs both pageViews entries inflated, which onCreate does before
        // starting the load.
        for (int i = 0; i < 2; i += 1) {
            // load banner
            bannerAds[i] = new BannerAdManager(this, (ViewGroup) pageViews[i].findViewById(R.id.banner_ad),
                    (ViewGroup) pageViews[i].findViewById(R.id.crossbanner_ad));
            bannerAds[i].configure(config).showCurrent();

            // load interstitial ads
            interstitialAds[i] = new InterstitialLoader(this);
            interstitialAds[i].configure(config);
        }

        // Setting the counter to the new limit restarts the count.
        try {
            shortSongLimit = config.getInt("numShort");
            shortSongCounter = shortSongLimit;
        } catch (Exception e) {}

        try {
            longSongLimit = config.getInt("numLong");
            longSongCounter = longSongLimit;
        } catch (Exception e) {}

        // dialog
        try {
            rateTitle = JsonConfigLoader.getLocalizedString(config.getJSONObject("rateTitle"));
        } catch (Exception e) {}
        try {
            rateMessage = JsonConfigLoader.getLocalizedString(config.getJSONObject("rateMessage"));
        } catch (Exception e) {}
        try {
            errorMessage = JsonConfigLoader.getLocalizedString(config.getJSONObject("errorMessage"));
        } catch (Exception e) {}

        // native ad
        try {
            nativeAdId = config.getString("nativeId");
        } catch (Exception e) {}

        // Native ads load only for an id that is non-null and non-empty. Each listener gets its
        // page index i.
        if (!(nativeAdId == null || nativeAdId.isEmpty())) {
            for (int i = 0; i < 2; i += 1) {
                nativeAds[i] = new NativeAd(this, nativeAdId);
                nativeAds[i].setAdListener(new NativeAdListener(this, i, this));
                nativeAds[i].loadAd();
            }
        }

        // cross firing
        int viewCross = 0;

        try {
            viewCross = config.getInt("viewCross");
        } catch (Exception e) {}

        // viewCross acts as a percentage, because nextInt(100) returns 0–99. A value of 30 fires
        // about 30% of the time, 0 never fires, and 100 or more always fires, each time for the
        // current page.
        if (new Random().nextInt(100) < viewCross) {
            interstitialAds[currentPageIndex].showCrossPromo();
        }

        // pop ad
        boolean viewInter = false;

        try {
            viewInter = config.getBoolean("viewInter");
        } catch (Exception e) {}

        // The interstitial goes to the page shown now.
        if (viewInter) {
            showInterstitial();
        }

        // rate variables
        try {
            rateAfterCount = config.getInt("rate_after");
        } catch (Exception e) {}
        try {
            rateTopCount = config.getInt("rate_top");
        } catch (Exception e) {}
        try {
            rateNever = config.getBoolean("rate_never");
        } catch (Exception e) {}
        String strRateAction = "send_mail";
        try {
            strRateAction = config.getString("rate_action");
        } catch (Exception e) {}
        // Only "show_dialog" selects SHOW_COMMENT_DIALOG. Any other value, or a missing key that
        // keeps "send_mail", selects SEND_MAIL.
        switch (strRateAction) {
            case "show_dialog": rateAction = com.b.a.f.SHOW_COMMENT_DIALOG; break;
            default: rateAction = com.b.a.f.SEND_MAIL;
        }

        // rating dialog
        showRateDialog();
    }

    /**
     * Chains the rate fields and string resources into com.b.a.a_2. It runs at the end of
     * loadConfig so the loaded values are in place.
     */
    private void showRateDialog() {
        // rating dialog
        com.b.a.a_2 dialog = new com.b.a.a_2(this, "appfeedbackuser@mail.example");
        dialog.b(rateTopCount)
                .g(rateTitle)
                .h(rateMessage)
                .a(getResources().getString(R.string.rate_positive))
                .b(getResources().getString(R.string.rate_negative))
                .c(getResources().getString(R.string.rate_neutral))
                .d(getResources().getString(R.string.rate_comment))
                .e(getResources().getString(R.string.rate_post_comment))
                .f(getResources().getString(R.string.app_name) + " feedback")
                .a(rateAction)
                .a(rateNever)
                .a(rateAfterCount);
    }

    private void showInterstitial() {
        interstitialAds[currentPageIndex].loadCurrent();
    }

    /**
     * Called from streamMusic and downloadMusic.
     */
    private void countDownShortSong() {
        shortSongCounter -= 1;
        if (shortSongCounter < 0) {
            shortSongCounter = shortSongLimit;
            showInterstitial();
        }
    }

    /**
     * Called from each onResume.
     */
    private void countDownLongSong() {
        longSongCounter -= 1;
        if (longSongCounter < 0) {
            longSongCounter = longSongLimit;
            showInterstitial();
        }
    }

    /**
     * Resets the icon of the marked row but leaves currentPlayButton pointing at it. Callers
     * change or clear that field themselves.
     */
    private void stopPlayback() {
        if (currentPlayButton != null) {
            currentPlayButton.setBackgroundResource(android.R.drawable.ic_media_play);
        }
        mediaPlayer.stop();
        mediaPlayer.reset();
    }

    /**
     * Stops the current stream and clears AppState before SearchTask runs the query in the
     * background.
     */
    private void searchMusic(String query) {
        stopPlayback();
        AppState.resetState();
        new SearchTask(this, this).execute(query);
        FlurryAgent.logEvent("Search");
    }

    /**
     * Sends newPlay false, unlike playFileAt, and carries no position.
     */
    private void openPlayer() {
        Intent intent = new Intent(this, Player.class);
        intent.putExtra("newPlay", false);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the music directory and keeps only mp3 names. An exception leaves the previous list
     * and the adapter as they were.
     */
    final void refreshFileList() {
        try {
            fileList = FileUtils.filterByExtension(FileUtils.listFiles(musicDirectory), "mp3");
            fileAdapter.notifyDataSetChanged();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position indexes fileList. The list is set on Player before the activity starts, so it is in
     * place when Player opens.
     */
    public void playFileAt(int position) {
        if (mediaPlayer.isPlaying()) {
            stopPlayback();
        }

        Player.setPlaylist(fileList);
        Intent intent = new Intent(this, Player.class);
        intent.putExtra("newPlay", true);
        intent.putExtra("position", position);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the toast to the UI thread, so background callers can use it.
     */
    public void showMessage(String string) {
        runOnUiThread(new ToastRunnable(this, string));
    }

    /**
     * Shuts down any running service first; the finally block clears the field and refreshes the
     * menu even if shutdown throws. The file name is read from the sibling view tagged "name" in
     * the button's parent and resolved against musicDirectory.
     */
    public void deleteFile(View v) {

        if (MainActivity.musicService != null) {
            try {
                MainActivity.musicService.resetPlayer();
                MainActivity.musicService.setPlaylist(null);
                MainActivity.musicService.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                invalidateOptionsMenu();
                MainActivity.musicService = null;
            }
        }

        String fileName = ((TextView) ((ViewGroup) v.getParent()).findViewWithTag("name")).getText().toString();

        File file = new File(musicDirectory, fileName);
        // On success it shows a toast and reloads the list. On failure it only prints a line.
        if (file.delete()) {
            System.out.println("File deleted: " + fileName);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
            refreshFileList();
        } else {
            System.out.println("Error deleting file");
        }
    }

    /**
     * The row passed to SongDownloader is the button's parent LinearLayout. Each download counts
     * toward the short-song interstitial.
     */
    public void downloadMusic(View v) {
        SongDownloader songDownloader = new SongDownloader(this, this, (LinearLayout) v.getParent());
        songDownloader.execute();
        countDownShortSong();
        FlurryAgent.logEvent("Download");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // init member variables
        LayoutInflater inflater = getLayoutInflater();
        contentContainer = (FrameLayout) findViewById(R.id.content);
        errorMessage = getResources().getString(R.string.hasError);
        rateTitle = getResources().getString(R.string.rateTitle);
        rateMessage = getResources().getString(R.string.rateMessage);

        clientIds[0] = decryptor.decryptToString("PohXNjhevfsKafO5eYT9xDPhwjEWxqe5PYeRjpHTVTD6" +
                "4VOpi7YEFeIMJrR/JAca");
        clientIds[1] = decryptor.decryptToString("1IdB5rPcjNN7oLm5QD+mXroljZajsqyEdF4Q7oSwH036" +
                "4VOpi7YEFeIMJrR/JAca");
        clientIds[2] = decryptor.decryptToString("5Afzwkpnx/9g4sMuMl4soX8ZRcTBQBy7bGqmUuzvQ7v6" +
                "4VOpi7YEFeIMJrR/JAca");
        clientIds[3] = decryptor.decryptToString("0q6cTo5ZiqnxvtXxqMewPyUEbBcA09ilXxcfxu5GpDH6" +
                "4VOpi7YEFeIMJrR/JAca");
        clientIds[4] = decryptor.decryptToString("HyGfcZZ6CFj16qehHs5jg8AKxJBqr2Myh1JrzaI77LX6" +
                "4VOpi7YEFeIMJrR/JAca");

        // create views for dynamic content
        contentContainer.removeAllViews();
        // Inflates the file page first and keeps it, then clears the frame and inflates the search
        // page. The search page is left attached as the visible page, and the file page stays
        // detached in pageViews[1].
        inflater.inflate(R.layout.files, contentContainer);
        pageViews[1] = (LinearLayout) contentContainer.getChildAt(0);
        fileListView = (ListView) pageViews[1].findViewById(R.id.listView);
        fileListView.setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(new MainItemClickListener(this));
        contentContainer.removeAllViews();
        inflater.inflate(R.layout.search, contentContainer);
        pageViews[0] = (LinearLayout) contentContainer.getChildAt(0);
        // Looked up after the search layout is attached, because findViewById only searches the
        // attached views.
        resultsContainer = (FrameLayout) findViewById(R.id.results);

        // search field action
        EditText edit = (EditText) findViewById(R.id.edit);
        edit.setOnEditorActionListener(new SearchActionListener(this));

        // audio focus
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Matched by abandonAudioFocus in onDestroy.
        am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // load config
        try {
            // Any exception while decrypting, building the URL or starting the load sends control
            // to the catch, which runs loadConfig at once on an empty config.
            URL configUrl = new URL(decryptor.decryptToString(configUrlCipher));
            configLoader.load(configUrl, new MainConfigCallback(this), false);
        } catch (Exception e) {
            e.printStackTrace();
            loadConfig();
        }

        new FlurryAgent.Builder().withLogEnabled(true).build(this, "ANALYTICS_API_KEY");
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // The showPlayer item is shown only while the service's player is playing, and hidden when
        // it is paused or null. With no service at all, the item keeps its inflated visibility.
        MusicService musicService = MainActivity.musicService;

        // only show player menu item when there is a song is playing
        try {
            if (musicService != null) {
                if (MainActivity.musicService.getMediaPlayer() != null) {
                    if (MainActivity.musicService.getMediaPlayer().isPlaying()) {
                        menu.findItem(R.id.showPlayer).setVisible(true);
                    } else {
                        menu.findItem(R.id.showPlayer).setVisible(false);
                    }
                } else {
                    menu.findItem(R.id.showPlayer).setVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            menu.findItem(R.id.showPlayer).setVisible(false);
        }

        return true;
    }

    /**
     * Releases the static player and sets it to null, so the next onStart builds a new one.
     */
    @Override
    protected void onDestroy() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Stores the new intent so getIntent in onStart reads that intent's "page" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every menu selection, including ones that match no case.
        AppState.resetState();

        switch (item.getItemId()) {
            case R.id.showPlayer:
                openPlayer();
                break;

            case R.id.search:
                contentContainer.removeAllViews();
                currentPageIndex = 0;
                contentContainer.addView(pageViews[currentPageIndex]);
                break;

            case R.id.files:
                contentContainer.removeAllViews();
                currentPageIndex = 1;
                contentContainer.addView(pageViews[currentPageIndex]);
                // The file page reloads its list each time it is opened.
                refreshFileList();
                break;
        }

        return true;
    }

    /**
     * Banners stay null until loadConfig runs, hence the checks.
     */
    @Override
    protected void onPause() {
        if (bannerAds[0] != null) {
            bannerAds[0].pauseBanner();
        }

        if(bannerAds[1] != null) {
            bannerAds[1].pauseBanner();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (bannerAds[0] != null) {
            bannerAds[0].resumeBanner();
        }

        if(bannerAds[1] != null) {
            bannerAds[1].resumeBanner();
        }

        // Each resume counts toward the long-song interstitial.
        countDownLongSong();
    }

    /**
     * A page extra of -1 (or none) keeps the current page. Any other value indexes pageViews, so
     * it must be 0 or 1.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // receive intent
        int index = getIntent().getIntExtra("page", -1);

        if (index != -1) {
            contentContainer.removeAllViews();
            currentPageIndex = index;
            this.contentContainer.addView(pageViews[currentPageIndex]);
        }

        // Points the static context and AppState.activity at this instance each time it starts.
        context = this;
        AppState.activity = this;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // refresh list
        refreshFileList();

        // refresh player button
        invalidateOptionsMenu();
    }

    /**
     * Only a truly empty query is ignored. Text with only spaces still goes through.
     */
    public void searchMusic(View v) {
        EditText edit = (EditText) findViewById(R.id.edit);
        String query = edit.getText().toString();

        if (!query.isEmpty()) {
            searchMusic(query);
        }
    }

    /**
     * Shuts down any running service first. Tapping the marked row again toggles pause and resume;
     * tapping another row stops the old stream and starts the new one.
     */
    public void streamMusic(View v)
    {
        if (MainActivity.musicService != null) {
            try {
                MainActivity.musicService.resetPlayer();
                MainActivity.musicService.setPlaylist(null);
                MainActivity.musicService.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                invalidateOptionsMenu();
                MainActivity.musicService = null;
            }
        }

        if (currentPlayButton == v)
        {
            if (getMediaPlayer().isPlaying())
            {
                getMediaPlayer().pause();
                currentPlayButton.setBackgroundResource(android.R.drawable.ic_media_play);
            } else {
                getMediaPlayer().start();
                currentPlayButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            }
        } else {
            // stop the current song if any
            stopPlayback();

            if (currentPlayButton != null && currentPlayButton == v) {
                return;
            }

            // play the song at position
            Song song = (Song) ((ViewGroup) v.getParent()).getTag();
            // The Song is read from the tag on the button's parent row, and the button is marked
            // before playStream, which needs it.
            currentPlayButton = (ImageButton) v;
            currentPlayButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            progressDialog = ProgressDialog.show(
                    getContext(),
                    "",
                    getContext().getResources().getString(R.string.connecting),
                    true);
            playStream(song.getStreamUrl());
        }

        // Every tap counts, pause and resume included.
        countDownShortSong();
    }
}
