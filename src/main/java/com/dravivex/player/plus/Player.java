/*
 * Player screen, tied to MusicService. It shows the playlist, seek bar and transport buttons and
 * runs banner, interstitial, native and cross-promo ads from a remote config. onCreate starts and
 * binds the service. When bound is true, onCreate and onStart publish the service to MainActivity
 * and call handleIntent, which hands over the playlist, plays a requested position once, refreshes
 * the list and starts the progress thread. onCreate also decrypts the config URL and loads it
 * asynchronously. applyConfig reads the first object of the loaded array, and is called directly
 * with defaults when the URL cannot be built. Static counters decide when a resume shows an
 * interstitial.
 */
package com.dravivex.player.plus;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class Player extends AppCompatActivity {
	MusicService musicService = null;
	ImageButton playButton = null;
	private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
	boolean bound = false;
	private ListView songList = null;
	private PlaylistAdapter songAdapter = new PlaylistAdapter(this);
	/**
	 * active is set in onStart and cleared in onPause and onDestroy. progressTaskRunning gates
	 * startProgressTask, which starts its thread only while this is false.
	 */
	AtomicBoolean active = new AtomicBoolean(true);
	AtomicBoolean progressTaskRunning = new AtomicBoolean(false);
	SeekBar seekBar = null;
	TextView durationText = null;
	TextView currentTimeText = null;
	TextView titleText = null;
	private JsonConfigLoader configLoader = new JsonConfigLoader();
	private BannerAdManager bannerAds = null;
	private InterstitialLoader interstitialAds = null;
	private AesDecryptor decryptor = new AesDecryptor("AES_KEY_16_BYTES");
	private String encryptedConfigUrl = "R1tonZT3fihnYjzE1Yr4AmmbdiGsPnoc+HH/tNRLKzAKnESoh8LzzBlwNwmKFRd5OkGckd/wVPFl\n" + 
	"ecJ9fIT0jg==";
	private String nativeAdId = "";
	private NativeAd nativeAd = null;
	
	/**
	 * Static, so it is shared by every Player. setPlaylist stores a new ArrayList, so later
	 * changes to the caller's list do not reach it.
	 */
	static List playlist = new ArrayList();
	
	public static void setPlaylist(List list) {
		playlist = new ArrayList(list);
	}
	
	final void handleIntent() {
		Intent intent = getIntent();
		
		// The newPlay and position extras are removed after use, so a later onStart with the same
		// intent does not restart playback. A position of -1 only sets the playlist.
		if(intent.getBooleanExtra("newPlay", false)) {
			intent.removeExtra("newPlay");
			musicService.setPlaylist(playlist);
			int pos = intent.getIntExtra("position", -1);
			if(pos != -1) {
				intent.removeExtra("position");
				musicService.playSong(pos);
			}
		}
		
		songAdapter.notifyDataSetInvalidated();
		startProgressTask();
	}
	
	final void applyConfig() {
		// Starts as an empty object, so if the loader has no config every lookup below throws and
		// the defaults stay in force.
		JSONObject config = new JSONObject();
		
		try {
			config = this.configLoader.getConfig().getJSONObject(0);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// No cross container is passed, so any cross promo cannot use one here.
		bannerAds = new BannerAdManager(this, (ViewGroup)findViewById(R.id.banner_ad), null);
		bannerAds.configure(config).showCurrent();
		
		interstitialAds = new InterstitialLoader(this);
		interstitialAds.configure(config);
		
		try {
			// Each counter restarts from its new limit, so the config takes effect on the next
			// tick.
			shortPlayerLimit = config.getInt("numShortPlayer");
			shortPlayerCounter = shortPlayerLimit;
		} catch(Exception e) { }
		try {
			longPlayerLimit = config.getInt("numLongPlayer");
			longPlayerCounter = longPlayerLimit;
		} catch(Exception e) { }
		try {
			nativeAdId = config.getString("nativeId");
		} catch(Exception e) { }
		
		// The native ad loads only when "nativeId" is present and non-empty.
		if(nativeAdId != null && !nativeAdId.isEmpty()) {
			ViewGroup vg = (ViewGroup)findViewById(R.id.native_ad);
			nativeAd = new NativeAd(this, nativeAdId);
			nativeAd.setAdListener(new PlayerNativeAdListener(this, vg, this));
			nativeAd.loadAd();
		}
		
		int crossProb = 0;
		
		try {
			crossProb = config.getInt("viewCrossPlayer");
		} catch(Exception e) { }
		
		// "viewCrossPlayer" is a percentage: 0 never shows the cross promo and 100 always does.
		// With 25, draws 0 to 24 show it.
		if(new Random().nextInt(100) < crossProb) {
			interstitialAds.showCrossPromo();
		}
		
		boolean showInter = false;
		try {
			showInter = config.getBoolean("viewInterPlayer");
		} catch(Exception e) { }
		
		if(showInter)
			showInterstitial();
	}
	
	/**
	 * Static, so limits and counters survive across Player instances in the process until
	 * applyConfig replaces them.
	 */
	private static int shortPlayerLimit = 5;
	private static int longPlayerLimit = 9;
	private static int shortPlayerCounter = shortPlayerLimit;
	private static int longPlayerCounter = longPlayerLimit;
	
	private void showInterstitial() {
		interstitialAds.loadCurrent();
	}
	
	/**
	 * Counts down and fires when the counter drops below zero. With limit 5 the counter goes 4, 3,
	 * 2, 1, 0, then -1, so every sixth call shows an interstitial and resets it to 5.
	 */
	private void tickShortCounter() {
		--shortPlayerCounter;
		if(shortPlayerCounter < 0) {
			shortPlayerCounter = shortPlayerLimit;
			showInterstitial();
		}
	}
	
	/**
	 * Same scheme as tickShortCounter: with limit 9, every tenth call shows an interstitial.
	 */
	final void tickLongCounter() {
		--longPlayerCounter;
		if(longPlayerCounter < 0) {
			longPlayerCounter = longPlayerLimit;
			showInterstitial();
		}
	}
	
	private void startProgressTask() {
		if(!progressTaskRunning.get()) {
			// The progress thread gets this activity, whose active flag is cleared in onPause and
			// onDestroy.
			Thread t = new Thread(new PlaybackProgressTask(this));
			t.start();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        if(!bound) {
        	System.out.println("Music service not set, initializing");
	    	// bindService is given flag 0 (no BIND_AUTO_CREATE), which does not create the
	    	// service, so startService runs first to bring it up.
	    	Intent listIntent = new Intent(this, MusicService.class);
	    	startService(listIntent);
        	bindService(listIntent, serviceConnection, 0);
        } else {
    		MainActivity.setMusicService(musicService);
    		handleIntent();
        }
        
        songList = (ListView)findViewById(R.id.playerSongList);
        songList.setAdapter(songAdapter);
        songList.setOnItemClickListener(new PlaylistItemClickListener(this));
        
        LinearLayout seek = (LinearLayout)findViewById(R.id.seek);
        seekBar = (SeekBar)seek.findViewWithTag("bar");
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        durationText = (TextView)seek.findViewWithTag("duration");
        currentTimeText = (TextView)seek.findViewWithTag("currentTime");
        titleText = (TextView)findViewById(R.id.title);
        playButton = (ImageButton)findViewById(R.id.play_button);
        
        try {
        	// A null from decryptToString makes new URL throw, which takes the fallback below.
        	URL configUrl = new URL(decryptor.decryptToString(encryptedConfigUrl));
        	this.configLoader.load(
        			configUrl, 
        			new PlayerConfigCallback(this), 
        			false
        	);
        } catch(Exception e) {
        	e.printStackTrace();
        	// Without a config URL, ads are still set up from built-in defaults.
        	applyConfig();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player_menu, menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
    	active.set(false);
    	if(bound) {
    		// A service that is not playing is stopped and torn down. One that is playing keeps
    		// running and is only unbound.
    		if(!musicService.getMediaPlayer().isPlaying()) {
    			musicService.resetPlayer();
    			musicService.stopSelf();
    			musicService.onDestroy();
    		}
    		unbindService(serviceConnection);
    	}
    	super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	// Stores the new intent so handleIntent reads its extras the next time onStart calls it.
    	this.setIntent(intent);
    	MainActivity.setMusicService(musicService);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens MainActivity on page 0 for search or page 1 for files. Any other item opens it
        // without a page extra.
        Intent intent = new Intent(this, MainActivity.class);
    	
    	switch(item.getItemId()) {
    	case R.id.search:
    		intent.putExtra("page", 0);
    		break;
    	case R.id.files:
    		intent.putExtra("page", 1);
    		break;
    	}
    	
    	try {
    		startActivity(intent);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	return true;
    }

    @Override
    protected void onPause() {
    	active.set(false);
    	// Pauses only an AdMob banner, matching resumeBanner in onResume.
    	if(bannerAds != null) bannerAds.pauseBanner();
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if(bannerAds != null) bannerAds.resumeBanner();
    	// Each resume moves the short counter one step closer to an interstitial.
    	tickShortCounter();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	active.set(true);
    	if(bound) {
    		MainActivity.setMusicService(musicService);
    		handleIntent();
    	}
    }

    public void playNext(View view) {
    	musicService.playNext();
    }
    
    public void playPause(View view) {
    	musicService.playPause();
    }
    
    public void playPrev(View view) {
    	musicService.playPrev();
    }
}
