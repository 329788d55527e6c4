/*
 * Sets up the simulated device on which every test in the package launches FlashligthActivity, and
 * offers two readings the tests share: the camera's flash mode and a battery broadcast. Tests call
 * device in their Before method before building the activity. start is itself a test that grants
 * the camera permission, launches once and prints the torch, notification, speed label and battery
 * text.
 */
package com.code.flashligth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The app's host: a device with a camera flash, an orientation sensor and sound, on which
 * FlashligthActivity is launched. `mvn test -Dtest=Host` starts the app and prints what it shows;
 * the tests start it on the same device.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

	static void device() {
		Application app = RuntimeEnvironment.getApplication();
		// Makes the package manager report a camera flash.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Registers the orientation sensor that the compass test looks up with getDefaultSensor.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		// Robolectric's MediaPlayer needs media info for any data source it is given; every source
		// gets a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** The flash mode the camera was last set to. */
	static String torch() {
		return Camera.open().getParameters().getFlashMode();
	}

	static Intent battery(int level) {
		// Scale 100 makes the level the percentage, so battery(45) reads as 45%.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100);
	}

	@Test
	public void start() {
		device();
		// Grants CAMERA up front; the other tests launch without this grant.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		FlashligthActivity activity = Robolectric.setupActivity(FlashligthActivity.class);
		activity.sendBroadcast(battery(80));
		// Idling lets the battery receiver run before its text is read.
		shadowOf(activity.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		System.out.println("torch: " + torch());
		System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
				+ " / " + notification.extras.getString(Notification.EXTRA_TEXT));
		System.out.println(((TextView) activity.findViewById(R.id.velocidad)).getText());
		System.out.println("battery: " + ((TextView) activity.findViewById(R.id.batteryPercent)).getText());
	}
}
