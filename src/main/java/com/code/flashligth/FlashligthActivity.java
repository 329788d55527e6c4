/*
 * Runs a flashlight screen that drives the camera flash through FlashCamara, either steady or
 * blinking at a speed picked on a seek bar, next to a compass readout and a battery gauge. Button
 * clicks and seek bar events share the flags off, off_sos, sos_flag and progress to decide what
 * each tap means. Blinking is mRunnable rescheduling itself on mHander for as long as mActive
 * stays true. The flash and a partial wake lock are taken in onCreate and rebuilt in onStart
 * whenever flash has been cleared. An ongoing notification follows the light, and two battery
 * receivers update the percentage text and icon.
 */
package com.code.flashligth;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.code.flashligth.utils.FlashCamara;
import com.code.flashligth.utils.MarshMallowPermission;
import com.code.flashligth.utils.RateMyAppDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.splunk.mint.Mint;

import io.fabric.sdk.android.Fabric;

public class FlashligthActivity extends ActionBarActivity implements
		View.OnClickListener, SensorEventListener, SeekBar.OnSeekBarChangeListener,
		RateMyAppDialog.OnDismissRateDialogListener {

	/* Constantes y variables globales. */
	private int count = 0;
	/**
	 * Last seek bar value accepted while the light was on; 0 means a steady light and 1 to 10
	 * choose a blink speed through SOS.
	 */
	int progress = 0;
	/**
	 * True once the user has switched the light off; onStop and the seek bar handlers read it to
	 * decide whether to release the flash or ignore input.
	 */
	private boolean off = false;
	/**
	 * Set when blinking was started from the switch button, so the next tap stops the blink
	 * instead of going through the on and off branches.
	 */
	private boolean off_sos = false;
	private boolean state_sound = true;
	private FlashCamara flash;
	/**
	 * Set once the seek bar has started blinking, so later SOS calls clear pending posts of
	 * mRunnable before posting again.
	 */
	private Boolean sos_flag = false;
	boolean hasFlash = true;
	private ImageView btnSwitch, soundbtn;
	private static final int NOTIFICATION_ID = 1;
	private PowerManager.WakeLock wakeLock;
	private MediaPlayer sonido;
	private static final String WAKE_LOCK_TAG = "Linterna";
	/**
	 * Written by the blink thread before each sleep; 500 ms for a '2' character and 250 ms for '1'
	 * or '0'.
	 */
	private int sleepTime;
	private Thread t;
	private InterstitialAd interstitial;
	/**
	 * Starts at 1 and is bumped after the first interstitial, so only the first manual switch-off
	 * in a session requests an ad.
	 */
	private int contador = 1;
	String flashMode = null;
	private AdView adView;
	private int progressChanged;

	/* Notificacion */
	private NotificationManager notificationManager;

		/* Compas */
	private float currentDegree = 0f;
	private SensorManager mSensorManager;
	ImageView compasscentroflecha;
	TextView tvHeading;

		/* Progreso Carga Bateria */
	ProgressBar bpProgreso;
	int cargaBateria;
	TextView txtInfoBateria;
	boolean hasflash;

		/* Bateria */
	private TextView batteryPercent;
	boolean alerta1;
	boolean alerta2;
	AlertDialog btnAlerta;
	ImageView battery;
	
		/* Morse */
	private static final String myMorseString = "111000111"; 

	private ImageView sos;
	private Typeface tf;
	boolean alerta3 = false;
	
	Thread background;
	Thread onoff ;
		/* Codigo sos normal */
	private int freq;
	private SeekBar seekBar;
	TextView velocidad;
	private Handler mHander = new Handler();
	/**
	 * Gate for mRunnable; while false a run does nothing and schedules nothing, which ends the
	 * blink chain.
	 */
	private boolean mActive = false;
	/**
	 * Which half of the blink the next run performs: true turns the flash on, false turns it off.
	 */
	private boolean mSwap = true;
	
	
	

	/**
	 * Each run toggles the flash and posts itself again, so one post starts an endless chain until
	 * callbacks are removed or mActive is cleared.
	 */
	private final Runnable mRunnable = new Runnable() {
		public void run() {
			if (mActive) {

				// Aqui toogle.
				if (mSwap) {
					// The on phase lasts freq + 100 ms and the off phase freq + 50 ms; at progress
					// 5, freq is 500, giving 600 ms on and 550 ms off.
					mHander.postDelayed(mRunnable, freq + 100);
					flash.onFlash();
					mSwap = false;
				} else {
					mHander.postDelayed(mRunnable, freq + 50);
					flash.offFlash();
					mSwap = true;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_flashligth);
		/* Aprobar permiso de la camara para android  M */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			MarshMallowPermission marshMallowPermission = new MarshMallowPermission(
					this);
			if (!marshMallowPermission.checkPermissionForCamera()) {
				marshMallowPermission.requestPermissionForCamera();
			}
		}

		initializeVariables();
		// Without a camera flash feature the switch button is disabled below, though the remaining
		// UI is still set up.
		hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH);

		if (initTorch()) {

			// The light comes on as soon as the screen opens, which matches off starting as false.
			flash.onFlash();
			btnSwitch = (ImageView) findViewById(R.id.btnSwitch);
			btnSwitch.setOnClickListener(this);
			if (!hasFlash) {
				btnSwitch.setEnabled(false);
			}

			
			
			soundbtn = (ImageView) findViewById(R.id.sound);
			soundbtn.setOnClickListener(this);

			/* Recolectar errores */
			Mint.initAndStartSession(FlashligthActivity.this, "YOUR_MINT_API_KEY");
			Mint.enableDebug();
			Mint.startSession(this);

			compasscentroflecha = (ImageView) findViewById(R.id.compasscentroflecha);
			/* Texto Heading */
			tvHeading = (TextView) findViewById(R.id.tvHeading);
			/* Texto porcentaje de la bateria */
			batteryPercent = (TextView) findViewById(R.id.batteryPercent);

			bpProgreso = (ProgressBar) findViewById(R.id.bpProgreso);

			battery = (ImageView) this.findViewById(R.id.battery);
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					WAKE_LOCK_TAG);
			// With reference counting off, one release frees the lock however many times acquire
			// ran, so the repeated acquire in onStart cannot leave it held.
			wakeLock.setReferenceCounted(false);
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}

			// Look up the AdView as a resource and load a request.
			AdView mAdView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

			tf = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGII.TTF");

			notificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);

			createNotification();

			notificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			createNotification();

			// Mostramos velocidad promedio actual
			velocidad.setText(getString(R.string.velocidad)
					+ seekBar.getProgress() + "/" + seekBar.getMax());
			// Generamos escuchador para la barra de velocidad promedio
			seekBar.setOnSeekBarChangeListener(this);
			// One-shot read of the current level; mBatInfoReceiver below keeps following later
			// changes.
			getBatteryPercentage();
			try {
				// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
				// state right after registering and then every change.
				this.registerReceiver(this.mBatInfoReceiver, new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED));
			} catch (Exception e) {
				Mint.logException(e);
			}

		}

	}
		
	private void sos(){
			// Walks myMorseString forever, flashing per character: '2' is 500 ms on then 100 ms
			// off, '1' is 250 ms on then 100 ms off, '0' is 250 ms on with no off step.
			background = new Thread() {
				@Override
				public void run() {

					if (myMorseString != null) {
						for (int x = 0; x < myMorseString.length(); x++) {
							Log.d("termine",String.valueOf(x));
							// The string has 9 characters, so when x reaches 8 it is set to 0 and
							// that pass reads index 0; the loop condition never ends it and only
							// an interrupt does.
							if (x == 8) {
								Log.d("termine","la cadena");
								// here we reset...
								x = 0;
							}

							if (background.isInterrupted()) {
								return;
							}

							if (myMorseString.charAt(x) == '2') {
								sleepTime = 500;
								flash.onFlash();
								try {
									Thread.sleep(sleepTime);
								} catch (InterruptedException e) {
									background.interrupt();
									flash.offFlash();
									e.printStackTrace();
								}
								flash.offFlash();
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									background.interrupt();
									flash.offFlash();
									e.printStackTrace();
								}
							
							}

							if (myMorseString.charAt(x) == '1') {
								sleepTime = 250;
								flash.onFlash();
								try {
									Thread.sleep(sleepTime);
								} catch (InterruptedException e) {
									background.interrupt();
									flash.offFlash();
									e.printStackTrace();
								}

								flash.offFlash();
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									background.interrupt();
									flash.offFlash();
									e.printStackTrace();
								}
							}

							if (myMorseString.charAt(x) == '0') {
								sleepTime = 250;
								flash.onFlash();
								try {
									Thread.sleep(sleepTime);
								} catch (InterruptedException e) {
									background.interrupt();
									flash.offFlash();
									e.printStackTrace();
								}
							}
						}
					}
				}
			};
			background.start();
		
	}
		/* Inicia el flash */
	private boolean initTorch() {
		// If FlashCamara throws, the user sees an error toast and the activity finishes, and
		// onCreate skips all remaining setup because this returns false.
		try {
			flash = new FlashCamara();
		} catch (Exception e) {
			Toast.makeText(this,
					getResources().getString(R.string.text_error),
					Toast.LENGTH_LONG).show();
			finish();
			return false;
		}
		return true;
	}

	private void createNotification() {
		// Intent hacia esta activity
		Intent intent = new Intent(this, FlashligthActivity.class);
		
		// Accion de llamar la activity
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		/* Creacion de la notificacion */
		Notification notification = new NotificationCompat.Builder(
				this)
				.setSmallIcon(
						R.drawable.ic_launcher)
				/* Icono */
				.setContentTitle(
						this.getResources().getString(R.string.app_name))
				.setContentText(
						this.getResources().getString(
								R.string.notification_text)).setOngoing(true)
				/* No borrar la notificacion al dar clic */
				.setContentIntent(pendingIntent).build();

		// Mostramos notificacion
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	private void destroyNotification() {

		// Cancels by the same NOTIFICATION_ID used when posting, so only this screen's
		// notification is removed.
		notificationManager.cancel(NOTIFICATION_ID);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops any blink before releasing the camera so no queued run calls into a released
		// flash.
		mHander.removeCallbacks(mRunnable);
		destroyNotification();
		flash.releaseFlash();

		// Clearing flash tells onStop and onDestroy that the camera and wake lock are already
		// released.
		flash = null;
		wakeLock.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.menu_flashligth, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// flash is null only after onStop or back released it, so returning to the screen rebuilds
		// the torch and takes the wake lock again.
		if (flash == null) {
			if (initTorch()) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * While the light is on or blinking, the camera and wake lock are kept so it stays lit in the
	 * background. They are released only when the user has turned the light off.
	 */
	@Override
	protected void onStop() {

		Log.d("estoy", " estoy en Onstop");
		super.onStop();
		if (flash != null) {
			if (off) {
				flash.releaseFlash();
				flash = null;
				wakeLock.release();
				destroyNotification();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.sound: {
	
				// Only flips the flag and icon; playSound and playsoundbar read state_sound before
				// playing anything.
				if (state_sound == true) {
					soundbtn.setImageResource(R.drawable.soundssoff);
					state_sound = false;
				} else {
					soundbtn.setImageResource(R.drawable.soundson);
					state_sound = true;
				}
				break;
			}

			case R.id.btnSwitch: {

				/* Switch de la barra */
				if (off_sos == true) {
					// Blinking started from the button: cancel the chain and leave the light off,
					// without sound or notification change.
					mHander.removeCallbacks(mRunnable);
					flash.offFlash();
					btnSwitch.setImageResource(R.drawable.off);
					off_sos = false;
					off = true;

					// si oprimimos el boton y este esta en on
				} else if (!off) {

					// Light is on and the seek bar is at a blink speed, so stop the blink chain
					// and switch off.
					if (progress >= 1) {
						Log.d("apagar", "apagar");
						mHander.removeCallbacks(mRunnable);
						flash.offFlash();
						btnSwitch.setImageResource(R.drawable.off);
						playSound();
						off = true;
						destroyNotification();

					} else {
						// apagamos
						flash.offFlash();
						btnSwitch.setImageResource(R.drawable.off);
						playSound();
						off = true;
						// contador is never reset, so this ad request happens at most once per
						// activity instance.
						if (contador == 1)
						{
							intersitial();
							contador = contador + 1;
						}
						destroyNotification();
						
						/* Dialogo si quiere o no dar valoración a la app */
						if (!RateMyAppDialog.isRateReady(this)) {
							// The rate dialog reports back through this activity's
							// OnDismissRateDialogListener callbacks, which are empty below.
							RateMyAppDialog dialog = new RateMyAppDialog();
							dialog.setRateMyAppDialog(this);
							dialog.show(getSupportFragmentManager(), "");
						}
						
					}
					// si oprimimos el boton y este esta asignado un progreso
				} else {
					// Light is off with a blink speed set: SOS only sets freq here because off is
					// still true, so the post below is what starts the blink.
					if (progress >= 1) {
						Log.d("apagar", "sdas0");
						SOS(progress);
						mHander.post(mRunnable);
						flash.onFlash();
						playSound();
						off = false;
						off_sos = true;
						createNotification();
						btnSwitch.setImageResource(R.drawable.on);

					} else {
						// prender
						flash.onFlash();
						// sonido de prendido
						playSound();
						// Steady light turned back on; the notification is posted again since
						// switching off cancelled it.
						off = false;
						createNotification();
						btnSwitch.setImageResource(R.drawable.on);

					}
				}
				break;

			}

		}
		
		
	}

	/* Toggle sonido Prendido o apagado */
	private void playSound() {


		if (state_sound == true) {
			// The clip is picked from the flash state after the caller has already toggled it.
			if (flash.isOn()) {
				sonido = MediaPlayer
						.create(FlashligthActivity.this,
								R.raw.light_switch_off);

			} else {
				sonido = MediaPlayer.create(FlashligthActivity.this,
						R.raw.light_switch_on);

			}

			// Each press builds a new MediaPlayer, which frees itself once its clip has finished.
			sonido.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			sonido.start();
		}


	}

	
	/* Mostrar alerta bateria baja */

	public void MostrarAlerta(String MensajeAlerta) {

		// The dialog is built fresh on each call; the battery receiver guards with its alerta
		// flags so each level alerts once.
		AlertDialog alertDialog = new AlertDialog.Builder(FlashligthActivity.this)
				.create();

		alertDialog.setTitle("Bateria Baja");
		alertDialog.setMessage(MensajeAlerta);
		alertDialog.setIcon(R.drawable.ic_launcher);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(getApplicationContext(),
						"You clicked on OK", Toast.LENGTH_SHORT).show();
			}
		});

		// Showing Alert Message
		alertDialog.show();

	}
	

	private void playsoundbar() {

		// Plays the same clip for every seek bar change that starts or restarts the blink, if
		// sound is enabled.
		if (state_sound == true) {
			sonido = MediaPlayer
					.create(FlashligthActivity.this,
							R.raw.light_switch_off);
			sonido.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			sonido.start();
		}


	}

	
	protected void onResume() {
		super.onResume();
		Log.d("estoy", " estoy en OnResume");
		/* Iniciar el sensor compass */
		try {
			// Registered in onResume and removed in onPause so compass updates only run while the
			// screen is in front.
			mSensorManager.registerListener(this,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_GAME);
		} catch (Exception e) {
			Mint.logException(e);
		}
	}


	protected void onPause() {
		super.onPause();
		try {
			mSensorManager.unregisterListener(this);
		} catch (Exception e) {
			Mint.logException(e);
		}
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] of TYPE_ORIENTATION is the azimuth in degrees, rounded here to a whole number
		// for the text and rotation.
		float degree = Math.round(event.values[0]);

	
		updateText(degree);

		// Rotates the needle around its own centre from the last angle to the negated heading, so
		// it turns against the device to keep pointing north.
		RotateAnimation ra = new RotateAnimation(currentDegree, -degree,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		ra.setDuration(210);
		/* Estabilizar imagen en posición */
		ra.setFillAfter(true);

		compasscentroflecha.startAnimation(ra);
		// Saving the end angle makes the next animation start where this one stopped, avoiding a
		// jump.
		currentDegree = -degree;

	}

	/* Cambio de precision del sensor */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void initializeVariables() {
		
		seekBar = (SeekBar) this.findViewById(R.id.seekBar);
		velocidad = (TextView) this.findViewById(R.id.velocidad);
		
	}

	/**
	 * Generar dirección de la brújula y ajustar los letreros
	 * 
	 * @param bearing
	 */
	private void updateText(float bearing) {

		// Splits the circle into 16 sectors of 22.5°, two per direction. For example, 100° gives
		// 4, which is "E", and 350° gives 15, which is "N". A bearing of 360 wraps to 0, "N".
		int range = (int) (bearing / (360f / 16f)) % 16;
		String dirTxt = "";

		if (range == 15 || range == 0)
			dirTxt = "N";
		else if (range == 1 || range == 2)
			dirTxt = "NE";
		else if (range == 3 || range == 4)
			dirTxt = "E";
		else if (range == 5 || range == 6)
			dirTxt = "SE";
		else if (range == 7 || range == 8)
			dirTxt = "S";
		else if (range == 9 || range == 10)
			dirTxt = "SW";
		else if (range == 11 || range == 12)
			dirTxt = "W";
		else if (range == 13 || range == 14)
			dirTxt = "NW";

		// Prints the whole degree with a degree sign and the direction, for example 100 shows
		// "100° E".
		tvHeading.setText((int) bearing + "\u00b0" + " " + dirTxt);
		tvHeading.setTypeface(tf);
		batteryPercent.setTypeface(tf);

	}

	
	/* Ajusta la frecuencia de parpadeo segun el progreso e inicia el parpadeo */
	public void SOS(int prog) {
		
		// Higher progress means a shorter period: 1 gives 1000 ms down to 10 giving 50 ms; any
		// other value leaves freq as it was.
		switch (prog) {
		case 1:
			freq = 1000;
			break;
		case 2:
			freq = 800;
			break;
		case 3:
			freq = 700 ;
			break;
		case 4:
			freq = 600;
			break;
		case 5:
			freq = 500;
			break;
		case 6:
			freq = 400;
			break;
		case 7:
			freq = 300;
			break;
		case 8:
			freq = 200;
			break;
		case 9:
			freq = 100;
			break;
		case 10:
			freq = 50;
			break;
		default:
			break;
		}
		
		if (!off) {
			// The first seek bar start posts directly; after that sos_flag is true and pending
			// runs are removed first so a second chain never runs alongside.
			if (!sos_flag) {
				// efect sos
				mActive = true;
				playsoundbar();
				mHander.post(mRunnable);

			} else {
				// efect sos
				mActive = true;
				playsoundbar();
				mHander.removeCallbacks(mRunnable);
				mHander.post(mRunnable);			
			}
		}
		
	}

	public void onProgressChanged(SeekBar seekBar, int progresValue,
			boolean fromUser) {
		
		// While the light is off the seek bar is pushed back to the stored progress, so speed
		// changes are only accepted with the light on.
		if (!off) {

			progress = progresValue;
			if (progress >= 1) {

				SOS(progress);
				sos_flag = true;

			} else if (progress == 0) {
				// Back to 0 stops the blink and turns the flash off then on, leaving a steady
				// light whatever phase the blink was in.
				mHander.removeCallbacks(mRunnable);
				flash.offFlash();
				flash.onFlash();
				sos_flag = false;

			}

		} else {
			seekBar.setProgress(progress);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
	
		@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		if (!off) {
			velocidad.setText(getString(R.string.velocidad) + progress + "/"
				+ seekBar.getMax());
			// freq is 0 only before any speed has been chosen; with mActive false the post does
			// nothing and the light is forced steady.
			if (freq == 0) {
				mActive = false;
				mHander.post(mRunnable);
				flash.offFlash();
				flash.onFlash();
			}
		
		}
	
	}
	
	
	
	private void getBatteryPercentage() {
		// Reads the level once: the receiver unregisters itself on its first broadcast.
		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
	
				try {
					FlashligthActivity.this.unregisterReceiver(this);
					int rawlevel = intent.getIntExtra("level", -1);
					int scale = intent.getIntExtra("scale", -1);
					int level = -1;
					if (rawlevel >= 0 && scale > 0) {
						// Percentage from the raw level and scale, for example 45 of 50 gives 90;
						// a missing extra or a zero scale leaves -1.
						level = (rawlevel * 100) / scale;
					}
					batteryPercent.setText(level + "%");
				} catch (Exception e) {
					Mint.logException(e);
				}
			}
		}; 

		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		try {
			registerReceiver(batteryLevelReceiver, batteryLevelFilter);
		} catch (Exception e) {
			Mint.logException(e);
		}
	}
	
	
	
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to 0 when the extra is missing, which falls into the lowest icon branch
			// below.
			int level = intent.getIntExtra("level", 0);
			// my TextView about battery percentage
			batteryPercent.setText(level + "%");
			// Check if the charge is between 10 and 30
			// nivel de bateria es 20
			if (level >= 10 && level <= 30) {
				// Each alert fires only at its exact level and only once, since its flag is never
				// cleared; 20, 10 and 5 each have their own flag.
				if (alerta2 == false && level == 20) {
					MostrarAlerta(getString(R.string.msj20));
					alerta2 = true;
				}
				// mi ImageView
				battery.setImageResource(R.drawable.battery2rayitasroja);
			}
			// Check if the charge is 10 or lower
			if (level <= 10) {
				// alerta depuse de haber mostrado alerta
				if (alerta1 == false && level == 10) {
					// Level 10 meets both the 10 to 30 and the 10 or lower checks; this later
					// branch runs last, so the one-bar icon wins.
					MostrarAlerta(getString(R.string.msj10));
					alerta1 = true;
				}
				// mi ImageView
				battery.setImageResource(R.drawable.battery1rayitaroja);
			}
			// Level 5 already matched the 10 or lower branch, so this adds a separate alert with
			// the same one-bar icon.
			if (level == 5) {
				if (alerta3 == false) {
					MostrarAlerta(getString(R.string.msj5));
					alerta3 = true;
				}
				battery.setImageResource(R.drawable.battery1rayitaroja);
			}
			// Check if the charge is between 31 and 60
			if (level >= 31 && level <= 60) {
				// mi ImageView
				battery.setImageResource(R.drawable.battery3rayitas);
			}
			// Check if the charge is higher than 60
			if (level > 60) {
				// mi ImageView
				battery.setImageResource(R.drawable.battery);
			}
		}
	};
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("estoy", "Estoy en OnDestroy");
		// A light still on or blinking was kept through onStop; back has already let it go.
		mHander.removeCallbacks(mRunnable);
		// Skipped when back or onStop already released the camera and set flash to null, so the
		// wake lock is not released twice.
		if (flash != null) {
			destroyNotification();
			flash.releaseFlash();
			flash = null;
			wakeLock.release();
		}
		try {
			unregisterReceiver(mBatInfoReceiver);
		} catch (Exception e) {
			Mint.logException(e);
		}
	}

	//AD Intersticial
	public void intersitial(){
	 
		// A new ad is built on each call; displayInterstitial runs from onAdLoaded, so it appears
		// as soon as loading completes.
		interstitial = new InterstitialAd(FlashligthActivity.this);
		interstitial.setAdUnitId(getString(R.string.interstialAD));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest); // Se carga los datos de AD
		interstitial.setAdListener(new AdListener(){
	 
			@Override
			public void onAdLoaded() {
			    displayInterstitial();
			}
			@Override
			public void onAdClosed()
			{
			}
		});
		
	}
		
	public void displayInterstitial(){
	 
		// Showing only when loaded keeps a call made before loading finished from doing anything.
		if (interstitial.isLoaded()) {
		    interstitial.show();
		}
	}


	@Override
	public void onDismiss() {
		
	}

	@Override
	public void onClickNow() {
		
	}

	@Override
	public void onClickLater() {
		
	}

	@Override
	public void onClickNever() {
		
	}
		
}
