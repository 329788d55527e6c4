/*
 * Drives FlashligthActivity through Robolectric on the device that Host.device builds. The tests
 * check what the screen, flash mode, notifications, wake lock, dialogs, sounds and log tags show
 * after clicks, seek bar changes, sensor events, battery broadcasts and lifecycle steps. Each test
 * calls launch first and then acts through the helpers, which idle the main looper so that posted
 * work runs before an assertion. Timed behaviour is checked by advancing the looper clock with
 * idle, so blink phases are measured in exact milliseconds.
 */
package com.code.flashligth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.code.flashligth.utils.RateMyAppDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FlashligthActivityTest {

	/** A device whose back camera can't be had: Camera.open() gives null, as Android's does. */
	@Implements(Camera.class)
	public static class ShadowNoCamera {
		/**
		 * Robolectric puts this body in place of Camera.open only in tests that name this class in
		 * their Config shadows.
		 */
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	/**
	 * Moves the activity through pause, stop, restart, resume and destroy; launch replaces both
	 * fields, so a second launch in one test gets a fresh instance.
	 */
	private ActivityController<FlashligthActivity> controller;
	private FlashligthActivity activity;
	/**
	 * The create listener in device adds one entry for each MediaPlayer the activity builds, so
	 * its size counts sounds and index 0 is the first one.
	 */
	private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

	@Before
	public void device() {
		// Robolectric rebuilds its environment for each test, so the flash feature, orientation
		// sensor and media info are set again before every launch.
		Host.device();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
	}

	private void launch() {
		// setup runs create, start, post-create and resume and makes the window visible, so the
		// torch, notification and views are ready when it returns.
		controller = Robolectric.buildActivity(FlashligthActivity.class).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		// Gives the R.drawable id that the ImageView's drawable was created from, so tests compare
		// icons by resource id.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Zero duration runs only main-looper tasks that are already due, so work posted by the
		// click runs but the timed blinks don't advance.
		idle(Duration.ZERO);
	}

	private void idle(Duration duration) {
		shadowOf(activity.getMainLooper()).idleFor(duration);
	}

	private SeekBar bar() {
		return (SeekBar) activity.findViewById(R.id.seekBar);
	}

	/** Whether the torch went both on and off within two seconds. */
	private boolean blinks() {
		// Collects the distinct flash modes seen over twenty samples 100 ms apart; a steady torch
		// yields one mode, and a blink yields two.
		Set<String> modes = new HashSet<>();
		for (int i = 0; i < 20; i++) {
			idle(Duration.ofMillis(100));
			modes.add(Host.torch());
		}
		return modes.size() == 2;
	}

	private void battery(int level) {
		activity.sendBroadcast(Host.battery(level));
		// Idling lets the receiver handle the broadcast before the caller reads the view.
		idle(Duration.ZERO);
	}

	private Camera camera() {
		// Reads the private camara field inside the activity's private flash field by reflection;
		// renaming either field makes this throw.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "flash"), "camara");
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void launchLightsTheTorchAndPostsTheNotification() {
		launch();
		// The torch is lit right after setup, with no click.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.torch());
		assertEquals(R.drawable.on, image(R.id.btnSwitch));
		Notification notification = notifications().get(0);
		assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(activity.getString(R.string.notification_text), notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(FlashligthActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The speed label starts at 0/10, matching the seek bar's initial progress.
		assertEquals(activity.getString(R.string.velocidad) + "0/10", text(R.id.velocidad));
		battery(45);
		// Host.battery sends scale 100, so level 45 shows as 45%.
		assertEquals("45%", text(R.id.batteryPercent));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The banner load and the crash session show only through what they log under these tags
		// at launch.
		assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("Mint").isEmpty());
		// Launch both lights the torch and requests a permission whose first entry is CAMERA.
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertTrue(activity.onCreateOptionsMenu(shadowOf(activity).getOptionsMenu()));
	}

	@Test
	@Config(shadows = ShadowNoCamera.class)
	public void launchWithoutCameraShowsTheErrorAndFinishes() {
		launch();
		// With Camera.open giving null, launch shows the text_error toast and finishes instead of
		// lighting anything.
		assertEquals(activity.getString(R.string.text_error), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void switchTurnsTheTorchOffAndOn() {
		launch();
		click(R.id.btnSwitch);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Host.torch());
		assertEquals(R.drawable.off, image(R.id.btnSwitch));
		// Each switch press with sound on creates one player, and this press's player has been
		// started.
		assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
		// Turning off cancels the notification that launch posted.
		assertTrue(notifications().isEmpty());
		// The first turn-off shows the interstitial, whose show logs once under this tag.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals(activity.getString(R.string.write_your_review),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		click(R.id.btnSwitch);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.torch());
		assertEquals(R.drawable.on, image(R.id.btnSwitch));
		// Turning back on posts the notification again, exactly once.
		assertEquals(1, notifications().size());
	}

	@Test
	public void interstitialAndRatingOnlyOnTheFirstTurnOffOfAScreenUnlessRated() {
		launch();
		// The presses go off, on and then off again; the dialog record is cleared before the
		// second turn-off.
		click(R.id.btnSwitch);
		click(R.id.btnSwitch);
		ShadowDialog.reset();
		click(R.id.btnSwitch);
		// Two turn-offs still leave one interstitial log, so only the first turn-off showed it.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		// The rating dialog came back on the second turn-off.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Once the rating is stored, a further on and off shows no dialog.
		RateMyAppDialog.setRateStatus(activity, true);
		ShadowDialog.reset();
		click(R.id.btnSwitch);
		click(R.id.btnSwitch);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void seekBarBlinksTheTorchAtItsSpeed() {
		launch();
		// At progress 5 the torch starts lit and blinks with a 600 ms lit phase and a 550 ms dark
		// phase.
		bar().setProgress(5);
		idle(Duration.ZERO);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.torch());
		// At 599 ms it is still lit; the next 1 ms reaches 600 ms and turns it off.
		idle(Duration.ofMillis(599));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.torch());
		idle(Duration.ofMillis(1));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Host.torch());
		// It stays dark from 600 to 1149 ms and lights again at 1150 ms.
		idle(Duration.ofMillis(549));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Host.torch());
		idle(Duration.ofMillis(1));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.torch());
		// onStopTrackingTouch is called directly, because setProgress doesn't end a touch; after
		// it the label reads 5/10.
		activity.onStopTrackingTouch(bar());
		assertEquals(activity.getString(R.string.velocidad) + "5/10", text(R.id.velocidad));
		idle(Duration.ofMillis(700));
		// Progress 0 ends blinking and leaves the torch steadily lit, which is checked 3 s later.
		bar().setProgress(0);
		idle(Duration.ofSeconds(3));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.torch());
		bar().setProgress(5);
		// Progress 5 restarts the cycle, and 600 ms brings it to the first turn-off before the
		// stop.
		idle(Duration.ofMillis(600));
		// Blinking goes on while the activity is stopped.
		controller.pause().stop();
		assertTrue(blinks());
		// blinks took 2000 ms, so the cycle stands at 2600 ms, lit since 2300 ms; 300 ms more
		// reaches 2900 ms, where it goes dark as asserted, so restart and resume keep the cycle
		// running.
		controller.restart().resume();
		idle(Duration.ofMillis(300));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Host.torch());
		// Turning the switch off also stops the blink and leaves the flash off.
		click(R.id.btnSwitch);
		assertFalse(blinks());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Host.torch());
	}

	@Test
	public void switchStartsAndStopsBlinkingWhileTheBarSnapsBackWhenOff() {
		launch();
		// Speed 3 is set while the torch is lit.
		bar().setProgress(3);
		idle(Duration.ZERO);
		click(R.id.btnSwitch);
		// While the switch is off, the bar snaps back: 7 is refused and progress stays at 3.
		bar().setProgress(7);
		assertEquals(3, bar().getProgress());
		// No blinking resumes while the switch is off.
		idle(Duration.ofSeconds(3));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Host.torch());
		// Switching on again resumes blinking at the kept speed 3, and each later press toggles
		// it.
		click(R.id.btnSwitch);
		assertTrue(blinks());
		click(R.id.btnSwitch);
		assertFalse(blinks());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Host.torch());
		click(R.id.btnSwitch);
		assertTrue(blinks());
	}

	@Test
	public void soundButtonMutesTheSwitchAndTheBar() {
		launch();
		// Muting swaps the sound icon to soundssoff.
		click(R.id.sound);
		assertEquals(R.drawable.soundssoff, image(R.id.sound));
		bar().setProgress(2);
		click(R.id.btnSwitch);
		// While muted, neither the bar change nor the switch press created a MediaPlayer.
		assertTrue(sounds.isEmpty());
		click(R.id.sound);
		assertEquals(R.drawable.soundson, image(R.id.sound));
		click(R.id.btnSwitch);
		// After unmuting, the single switch press adds exactly one player.
		assertEquals(1, sounds.size());
	}

	@Test
	public void compassShowsTheHeadingWhileInFront() {
		launch();
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		TextView heading = (TextView) activity.findViewById(R.id.tvHeading);
		// Sends azimuth 100 in values[0] of an orientation event to every registered listener.
		shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 100f, 0f, 0f }).build());
		// 100 degrees reads as 100° E, in a typeface other than a plain TextView's default.
		assertEquals("100\u00b0 E", heading.getText().toString());
		assertNotEquals(new TextView(activity).getTypeface(), heading.getTypeface());
		RotateAnimation turn = (RotateAnimation) activity.findViewById(R.id.compasscentroflecha).getAnimation();
		// The arrow's RotateAnimation ends at minus the heading, -100, read from the framework's
		// private mToDegrees field.
		assertEquals(-100f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0f);
		// 359.6 is shown rounded to 360 and labelled N.
		shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 359.6f, 0f, 0f }).build());
		assertEquals("360\u00b0 N", heading.getText().toString());
		controller.pause();
		// Pausing unregisters the activity as a sensor listener.
		assertFalse(shadowOf(manager).hasListener(activity));
	}

	@Test
	public void batteryBroadcastsSetTheIconAndAlertOnceAtEachLevel() {
		launch();
		// Each pair is a level sent and the icon expected; 20 is sent twice to check that a
		// repeated level raises no second alert.
		int[][] levels = { { 80, R.drawable.battery }, { 45, R.drawable.battery3rayitas },
				{ 20, R.drawable.battery2rayitasroja }, { 20, R.drawable.battery2rayitasroja },
				{ 10, R.drawable.battery1rayitaroja }, { 5, R.drawable.battery1rayitaroja } };
		List<String> alerts = new ArrayList<>();
		for (int[] level : levels) {
			battery(level[0]);
			assertEquals(level[0] + "%", text(R.id.batteryPercent));
			assertEquals(level[1], image(R.id.battery));
		}
		// Reads the dialogs in the order shown, so the expected list has one alert each for 20, 10
		// and 5 and none for 80 or 45.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			alerts.add(shadowOf((AlertDialog) dialog).getMessage().toString());
		}
		assertEquals(List.of(activity.getString(R.string.msj20), activity.getString(R.string.msj10),
				activity.getString(R.string.msj5)), alerts);
	}

	@Test
	public void stoppingWhileDarkReleasesTheCameraAndBackOrDestroyReleasesAll() {
		launch();
		// A full stop and restart while lit keeps the torch, the wake lock and one notification.
		controller.pause().stop().restart().resume();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.torch());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(1, notifications().size());
		click(R.id.btnSwitch);
		// Taken after the switch press, so it names the camera that the stop is expected to
		// release.
		Camera camera = camera();
		controller.pause().stop();
		// Stopping while dark releases the camera and the wake lock.
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.restart().resume();
		// Resume takes the wake lock again.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		click(R.id.btnSwitch);
		// Read again after the restart and the press, so the check below targets the camera then
		// in use.
		camera = camera();
		// Back releases the camera, the wake lock and the notification and finishes the activity.
		activity.onBackPressed();
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(notifications().isEmpty());
		assertTrue(activity.isFinishing());
		// A broadcast is sent just before destroy, and afterwards no receiver is left registered
		// with the application.
		battery(50);
		controller.pause().stop().destroy();
		assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
		// A fresh launch is destroyed while blinking at speed 5.
		launch();
		bar().setProgress(5);
		camera = camera();
		controller.pause().stop().destroy();
		// Two seconds after destroy covers more than one 1150 ms cycle, yet the camera stays
		// released, the wake lock stays free and no notification appears.
		idle(Duration.ofSeconds(2));
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(notifications().isEmpty());
	}
}
