/*
 * Shows a three-button prompt asking the user to rate the app, and passes each choice to a
 * listener. It keeps two boolean flags in a private preferences file. Choosing rate-now or never
 * sets the rate flag, and rate-now also opens the app's store page. Static helpers read and write
 * both flags, so callers can check them before deciding to show the dialog.
 */
package com.code.flashligth.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.code.flashligth.R;

@SuppressLint("ValidFragment")
public class RateMyAppDialog extends DialogFragment {
	
	/**
	 * Name of the preferences file used by all four static helpers, so both flags live together.
	 */
	private static final String PREFERENCES_RATE = "preferences_rate";
	private static final String KEY_IS_RATE = "is_rate";
	private static final String KEY_LAUNCH = "launch_rate_dialog";
	
	/**
	 * Set through setRateMyAppDialog; every button handler and onDismiss call it, so it must be
	 * set before the dialog is shown.
	 */
	private OnDismissRateDialogListener mListener;
	
	public static interface OnDismissRateDialogListener {
		public void onClickLater();
		public void onClickNow();
		public void onClickNever();
		public void onDismiss();
	}
	
	public void setRateMyAppDialog(OnDismissRateDialogListener listener) {
		mListener = listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setMessage(R.string.write_your_review);
        builder.setPositiveButton(R.string.rate_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is committed before the store opens, so it is already saved when the
                // user leaves for the store.
                RateMyAppDialog.setRateStatus(getActivity(), true);
                Social.openPlayStoreAtApp(getActivity(), getActivity().getPackageName());
                mListener.onClickNow();
            }
        });
		
        builder.setNeutralButton(R.string.rate_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Later leaves both stored flags unchanged, so isRateReady still returns its
            	// earlier value.
            	mListener.onClickLater();
            }
        });
		
        builder.setNegativeButton(R.string.rate_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RateMyAppDialog.setRateStatus(getActivity(), true);
                mListener.onClickNever();
            }
        });
        
        return builder.create();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		mListener.onDismiss();
		super.onDismiss(dialog);
	}
	
	/**
	 * Returns the rate flag, which is false when nothing has been stored yet.
	 */
	public static boolean isRateReady(Context context) {
        return context.getSharedPreferences(PREFERENCES_RATE, Context.MODE_PRIVATE).getBoolean(KEY_IS_RATE, false);
    }
	
	public static boolean isLaunchDialog(Context context) {
		return context.getSharedPreferences(PREFERENCES_RATE, Context.MODE_PRIVATE).getBoolean(KEY_LAUNCH, false);
	}
	
	public static void setStatusLaunch(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_RATE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_LAUNCH, value);
        // commit writes synchronously, so a read made right after this returns the new value.
        editor.commit();
    }
	
    public static void setRateStatus(Context context, boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_RATE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_IS_RATE, status);
        editor.commit();
    }
}
