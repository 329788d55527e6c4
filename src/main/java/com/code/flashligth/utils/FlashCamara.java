/*
 * Wraps the camera as a torch: the constructor opens the camera and starts preview, onFlash and
 * offFlash switch the flash mode, and releaseFlash stops preview and frees the camera.
 */
package com.code.flashligth.utils;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;

public class FlashCamara
{
	private Camera camara;
	private Parameters parameters;
	private boolean on;
	
	public FlashCamara()
	{
   		camara = Camera.open();
   		parameters = camara.getParameters();
   		
   		camara.startPreview();
   		
   		on = false;
	}

	public void onFlash() 
	{
		// The on flag skips rewriting the camera parameters when the torch is already lit, and
		// likewise in offFlash.
		if(on == false)
		{
			on = true;
	   		parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
	   		camara.setParameters(parameters);
		}
	}
	
	public void offFlash()
	{
		if(on)
		{
			on = false;
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
	   		camara.setParameters(parameters);
		}
	}
	
	public void releaseFlash()
	{
		camara.stopPreview();
		camara.release();
	}
	
	public boolean isOn()
	{
		return on;
	}
}
