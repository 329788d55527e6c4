/*
 * Checks what RateMyAppDialog's buttons store, as read through its static getters, and which
 * callbacks its listener hears. Each test starts the activity on Host's device. show builds a
 * dialog whose listener records every callback into heard, and press clicks a button and then
 * idles the main looper so the click's work finishes before assertions.
 */
package com.code.flashligth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.code.flashligth.utils.RateMyAppDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateMyAppDialogTest {

	private FlashligthActivity activity;
	private final List<String> heard = new ArrayList<>();

	@Before
	public void launch() {
		Host.device();
		activity = Robolectric.setupActivity(FlashligthActivity.class);
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets the listener and dismiss callbacks posted by the click run.
		shadowOf(activity.getMainLooper()).idle();
	}

	private AlertDialog show() {
		RateMyAppDialog dialog = new RateMyAppDialog();
		dialog.setRateMyAppDialog(new RateMyAppDialog.OnDismissRateDialogListener() {
			public void onClickLater() { heard.add("later"); }
			public void onClickNow() { heard.add("now"); }
			public void onClickNever() { heard.add("never"); }
			public void onDismiss() { heard.add("dismiss"); }
		});
		dialog.show(activity.getSupportFragmentManager(), "rate");
		// The fragment transaction commits on the looper, so getDialog returns the dialog only
		// after this idle.
		shadowOf(activity.getMainLooper()).idle();
		return (AlertDialog) dialog.getDialog();
	}

	@Test
	public void nowStoresTheRatingAndOpensTheStorePage() {
		// Turning the torch off shows the activity's own rating dialog, which this test uses
		// instead of show.
		activity.findViewById(R.id.btnSwitch).performClick();
		shadowOf(activity.getMainLooper()).idle();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(RateMyAppDialog.isRateReady(activity));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.code.flashligth", store.getDataString());
	}

	@Test
	public void laterStoresNothingNeverStoresAndTheListenerHearsBoth() {
		press(show(), AlertDialog.BUTTON_NEUTRAL);
		// Later leaves isRateReady false.
		assertFalse(RateMyAppDialog.isRateReady(activity));
		press(show(), AlertDialog.BUTTON_NEGATIVE);
		// Never also makes isRateReady true.
		assertTrue(RateMyAppDialog.isRateReady(activity));
		// Each button's callback is heard before onDismiss.
		assertEquals(List.of("later", "dismiss", "never", "dismiss"), heard);
		// The launch flag starts false here, and setStatusLaunch sets it.
		assertFalse(RateMyAppDialog.isLaunchDialog(activity));
		RateMyAppDialog.setStatusLaunch(activity, true);
		assertTrue(RateMyAppDialog.isLaunchDialog(activity));
	}
}
