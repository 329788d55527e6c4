package com.code.flashligth.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the camera permission that Android M and later grant at run time.
 */
public class MarshMallowPermission {

	private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
	private Activity activity;

	public MarshMallowPermission(Activity activity) {
		this.activity = activity;
	}

	public boolean checkPermissionForCamera() {
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestPermissionForCamera() {
		ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA },
				CAMERA_PERMISSION_REQUEST_CODE);
	}
}
