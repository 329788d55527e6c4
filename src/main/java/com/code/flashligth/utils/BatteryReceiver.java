/*
 * Broadcast receiver whose onReceive body is empty, so every delivered intent is ignored.
 */
package com.code.flashligth.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver 
{
	
	public void onReceive(Context context, Intent intent) 
	{
	}
}
