/*
 * Tests the remote JSON config and the ad code it drives. Each test writes config.json and a promo
 * image into the served folder, loads them through JsonConfigLoader, and then checks that
 * MainActivity, Player, BannerAdManager and InterstitialLoader apply the values. Every waterfall
 * is expected to end at its cross entry, which is filled from the config's cross section. The
 * native-ad listeners are tested by calling their callbacks directly.
 */
package com.dravivex.player.plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Remote config, banner and interstitial waterfalls, counters, native ads. */
@RunWith(RobolectricTestRunner.class)
public class ConfigAdsTest extends ServedAppTest {
	/**
	 * Store link carried by both promos; clicking either promo must start an activity with exactly
	 * this data string.
	 */
	private static final String LINK = "market://details?id=promo";

	@Before
	public void setUp() throws Exception {
		// An 8x4 PNG is enough to give the promo ImageViews a drawable, which promoTexts and the
		// banner test check is not null.
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", served.newFile("promo.png"));
	}

	/**
	 * Builds a config whose cross section sets always on the banner and gives both the banner and
	 * the interstitial the promo image and link as their default. The interstitial also gets a
	 * title and text. The pairs are added as string keys in name, value order, so an odd count
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static JSONObject config(String... pairs) throws Exception {
		JSONObject promo = new JSONObject().put("image", TestHost.API + "promo.png").put("link", LINK);
		// The interstitial's default copies promo through its JSON text, so adding title and text
		// leaves the banner's object unchanged.
		JSONObject config = new JSONObject().put("cross", new JSONObject()
				.put("banner", new JSONObject().put("always", true).put("default", promo))
				.put("interstitial", new JSONObject().put("default", new JSONObject(promo.toString())
						.put("title", "Promo").put("text", "Try it"))));
		for (int i = 0; i < pairs.length; i += 2) {
			config.put(pairs[i], pairs[i + 1]);
		}
		return config;
	}

	private JsonConfigLoader serve(Object target, JSONObject config, ConfigLoadedListener listener) throws Exception {
		// The file holds a one-element JSON array because getConfig returns an array and the tests
		// read element 0.
		Files.write(new File(served.getRoot(), "config.json").toPath(), ("[" + config + "]").getBytes("UTF-8"));
		JsonConfigLoader loader = new JsonConfigLoader();
		// The loader is written into the target's configLoader field so the activity or Player
		// under test sees this loader's config.
		ReflectionHelpers.setField(target, "configLoader", loader);
		loader.load(new URL(TestHost.API + "config.json"), listener, false);
		// Runs the fetch and the listener callback to completion before the caller makes its
		// checks.
		runTasks();
		return loader;
	}

	private static String promoTexts(AlertDialog dialog) {
		// Reads the cross-promo dialog's custom view. Child 0 must be the image with a loaded
		// drawable, and children 1 and 2 are the title and text, returned as "title/text".
		ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
		assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
		return ((TextView) layout.getChildAt(1)).getText() + "/" + ((TextView) layout.getChildAt(2)).getText();
	}

	@Test
	public void mainActivityAppliesFetchedConfig() throws Exception {
		// The cidList value split on "," should give two client ids. For rateTitle the exact en_US
		// key wins over default, for rateMessage the language key en does, and errorMessage falls
		// back to default.
		JSONObject config = config("split", ",", "cidList", "one,two", "interstitials", "cross", "interstitialIds", "x")
				.put("numLong", 0).put("rate_after", 2)
				.put("rateTitle", new JSONObject().put("en_US", "Rate us").put("default", "-"))
				.put("rateMessage", new JSONObject().put("en", "Please").put("default", "-"))
				.put("errorMessage", new JSONObject().put("default", "Oops"));
		// This index lies past the new two-id list, so the search menu click must bring it back to
		// 0 through AppState.resetState.
		activity.clientIdIndex = 4;
		JsonConfigLoader loader = serve(activity, config, new MainConfigCallback(activity));
		assertEquals("one,two", loader.getConfig().getJSONObject(0).getString("cidList"));
		assertArrayEquals(new String[] {"one", "two"}, activity.clientIds);
		shadowOf(activity).clickMenuItem(R.id.search);
		assertEquals(0, activity.clientIdIndex);
		assertEquals("Oops", activity.errorMessage);
		// After the menu click, the latest dialog must be the rate dialog carrying the
		// locale-chosen texts.
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate us", shadowOf(rate).getTitle());
		assertEquals("Please", shadowOf(rate).getMessage());

		// With numLong 0 and cross as the only interstitial network, one pause/resume cycle must
		// show the cross-promo dialog.
		controller.pause().resume();
		runTasks();
		assertEquals("Promo/Try it", promoTexts(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void missingConfigKeepsDefaults() throws Exception {
		// The default ids are captured before loading, so the check proves that a failed fetch
		// leaves the ids unchanged.
		String[] ids = activity.clientIds;
		JsonConfigLoader loader = new JsonConfigLoader();
		ReflectionHelpers.setField(activity, "configLoader", loader);
		loader.load(new URL(TestHost.API + "missing.json"), new MainConfigCallback(activity), false);
		runTasks();
		assertNull(loader.getConfig());
		assertArrayEquals(ids, activity.clientIds);
		assertEquals(activity.getString(R.string.hasError), activity.errorMessage);
	}

	@Test
	public void playerAppliesFetchedCounters() throws Exception {
		TestHost.startMusicService();
		ActivityController<Player> player = Robolectric.buildActivity(Player.class).setup();
		// Applying the config alone must not open a dialog; with numShortPlayer 0, the promo
		// appears only after the next pause/resume.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		serve(player.get(), config("interstitials", "cross", "interstitialIds", "x").put("numShortPlayer", 0),
				new PlayerConfigCallback(player.get()));
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		player.pause().resume();
		runTasks();
		assertEquals("Promo/Try it", promoTexts(ShadowAlertDialog.getLatestAlertDialog()));
		player.pause().stop().destroy();
	}

	@Test
	public void bannerWaterfallEndsOnPromo() throws Exception {
		// These are the banner and cross-banner slots of the search page. Six names are paired
		// with six ids, and the waterfall should end at cross, which fills both slots with a
		// BannerImageView.
		ViewGroup banner = (ViewGroup) activity.pageViews[0].findViewById(R.id.banner_ad);
		ViewGroup cross = (ViewGroup) activity.pageViews[0].findViewById(R.id.crossbanner_ad);
		new BannerAdManager(activity, banner, cross).configure(config("banners", "mopub facebook amazon admob appbrain cross",
				"bannerIds", "1 2 3 4 5 6")).showCurrent();
		runTasks();
		assertTrue(cross.getChildAt(0) instanceof BannerImageView);
		BannerImageView promo = (BannerImageView) banner.getChildAt(0);
		assertNotNull(promo.getDrawable());
		promo.performClick();
		assertEquals(LINK, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void bannerListsSkipUnknownNamesAndMustPair() throws Exception {
		ViewGroup banner = (ViewGroup) activity.pageViews[1].findViewById(R.id.banner_ad);
		// "nope" is not a known network name, yet the cross entry after it still fills the banner.
		new BannerAdManager(activity, banner, null).configure(config("banners", "nope cross", "bannerIds", "1 2")).showCurrent();
		runTasks();
		assertTrue(banner.getChildAt(0) instanceof BannerImageView);

		// The banner is cleared so the second manager's result is seen on its own.
		banner.removeAllViews();
		// One name against two ids must leave the banner empty, so the name and id lists are
		// expected to pair one to one.
		new BannerAdManager(activity, banner, null).configure(config("banners", "cross", "bannerIds", "1 2")).showCurrent();
		runTasks();
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void interstitialWaterfallEndsOnCrossPromoDialog() throws Exception {
		// Six names with six ids. After runTasks, the latest dialog must be the cross promo, and
		// its positive button both closes the dialog and opens LINK.
		new InterstitialLoader(activity).configure(config("interstitials", "admob amazon appnext facebook mopub cross",
				"interstitialIds", "1 2 3 4 5 6")).loadCurrent();
		runTasks();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Promo/Try it", promoTexts(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertFalse(dialog.isShowing());
		assertEquals(LINK, shadowOf(activity).getNextStartedActivity().getDataString());

		// With appbrain first, loading must not produce a new dialog; a fresh promo appears only
		// from an explicit showCrossPromo call.
		InterstitialLoader appbrain = new InterstitialLoader(activity).configure(config("interstitials", "appbrain cross",
				"interstitialIds", "1 2"));
		appbrain.loadCurrent();
		runTasks();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		appbrain.showCrossPromo();
		runTasks();
		AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(promo.isShowing());
		// The negative button dismisses the promo without starting any activity.
		promo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runTasks();
		assertFalse(promo.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void nativeAdsFillTheirContainerOnlyWhenLoaded() throws Exception {
		ViewGroup page = (ViewGroup) activity.pageViews[0].findViewById(R.id.native_ad);
		NativeAd ad = new NativeAd(activity, "id");
		NativeAdListener listener = new NativeAdListener(activity, 0, activity);
		// onError must leave the page's container empty. Two loads must still leave one child,
		// because each load clears the container first.
		listener.onError(ad, null);
		assertEquals(0, page.getChildCount());
		listener.onAdLoaded(ad);
		listener.onAdLoaded(ad);
		assertEquals(1, page.getChildCount());

		ViewGroup container = (ViewGroup) activity.pageViews[1].findViewById(R.id.native_ad);
		// This listener is given its container directly, so the native_ad view of any page can
		// serve as the container.
		PlayerNativeAdListener playerListener = new PlayerNativeAdListener(null, container, activity);
		playerListener.onError(ad, null);
		assertEquals(0, container.getChildCount());
		playerListener.onAdLoaded(ad);
		assertEquals(1, container.getChildCount());
	}
}
