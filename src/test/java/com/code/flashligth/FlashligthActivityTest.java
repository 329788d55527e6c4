package com.code.flashligth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlashligthActivityTest {

	/** A device whose back camera can't be had: Camera.open() gives null, as Android's does. */
	@Implements(Camera.class)
	public static class ShadowNoCamera {
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	private ActivityController<FlashligthActivity> controller;
	private FlashligthActivity activity;

	@Before
	public void device() {
		Host.device();
	}

	private void launch() {
		controller = Robolectric.buildActivity(FlashligthActivity.class).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void launchLightsTheTorchAndPostsTheNotification() {
		launch();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.torch());
		assertEquals(R.drawable.on, image(R.id.btnSwitch));
		Notification notification = notifications().get(0);
		assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(activity.getString(R.string.notification_text), notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(FlashligthActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(activity.getString(R.string.velocidad) + "0/10", text(R.id.velocidad));
		activity.sendBroadcast(Host.battery(45));
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("45%", text(R.id.batteryPercent));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("Mint").isEmpty());
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertTrue(activity.onCreateOptionsMenu(shadowOf(activity).getOptionsMenu()));
	}

	@Test
	@Config(shadows = ShadowNoCamera.class)
	public void launchWithoutCameraShowsTheErrorAndFinishes() {
		launch();
		assertEquals(activity.getString(R.string.text_error), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
