/*
 * Tests when MainActivity asks for a rating and what each answer starts. start launches a fresh
 * MainActivity and returns the latest dialog. rate sets the stars on the dialog's RatingBar and
 * presses the positive button. loadConfig swaps in a loader whose getConfig returns one given
 * object, then calls activity.loadConfig. The launch count is expected to carry over between
 * launches, since the fifth launch is the first to show the dialog.
 */
package com.dravivex.player.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The rating dialog as MainActivity sets it up. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
	private MainActivity activity;

	private AlertDialog start() throws Exception {
		activity = TestHost.<MainActivity>launch().get();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Returns the started intent, or null when the answer opens no activity, which the one-star
	 * show_dialog case expects.
	 */
	private Intent rate(AlertDialog dialog, int stars) {
		((RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setRating(stars);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private AlertDialog loadConfig(JSONObject config) {
		// An anonymous subclass, so loadConfig reads a fixed config without any fetch.
		ReflectionHelpers.setField(activity, "configLoader", new JsonConfigLoader() {
			@Override
			public JSONArray getConfig() {
				return new JSONArray().put(config);
			}
		});
		activity.loadConfig();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void fifthStartAsksAndGoodRatingOpensStore() throws Exception {
		// Launches one to four show no dialog; the fifth shows the rate dialog with its default
		// title.
		for (int i = 1; i < 5; i++) {
			assertNull(start());
		}
		AlertDialog dialog = start();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.rateTitle), shadowOf(dialog).getTitle());
		// Five stars must open the store page for the app's own package.
		Intent store = rate(dialog, 5);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dravivex.player.plus", store.getDataString());
	}

	@Test
	public void lowRatingSendsMail() throws Exception {
		for (int i = 1; i < 5; i++) {
			start();
		}
		// Two stars must instead compose a feedback mail with the app name in its subject.
		Intent mail = rate(start(), 2);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:appfeedbackuser@mail.example", mail.getDataString());
		assertEquals(activity.getString(R.string.app_name) + " feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void configCanAskForCommentOrNever() throws Exception {
		start();
		// rate_never true suppresses the dialog even with rate_after 1.
		assertNull(loadConfig(new JSONObject().put("rate_after", 1).put("rate_never", true)));

		// With rate_action set to show_dialog, a one-star rating opens no activity but a comment
		// box, and the comment's text becomes the mail body.
		AlertDialog rating = loadConfig(new JSONObject().put("rate_after", 1)
				.put("rate_never", false).put("rate_action", "show_dialog"));
		assertNull(rate(rating, 1));
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(comment).getView()).setText("More songs");
		comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("More songs", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
