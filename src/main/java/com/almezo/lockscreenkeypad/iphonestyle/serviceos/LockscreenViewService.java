/*
 * Shows the lock screen as a full-screen system overlay window and handles the swipe that unlocks
 * it. The window manager and lock view are static, so onCreate first removes a view left by an
 * earlier instance. It then builds the layout params, inflates the layout, adds it to the window
 * and wires up the status bar, the backgrounds and the pager. Backgrounds are loaded by async
 * tasks chosen from preferences. Swiping the pager from page 1 toward page 0 fades layers, and
 * settling on page 0 with no passcode unlocks. Other classes tear the overlay down through the
 * static removeLockView.
 */
package com.almezo.lockscreenkeypad.iphonestyle.serviceos;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.almezo.lockscreen.ios.R;
import com.almezo.lockscreenkeypad.iphonestyle.blur.FileLoadTask;
import com.almezo.lockscreenkeypad.iphonestyle.blur.ResourceBlurTask;
import com.almezo.lockscreenkeypad.iphonestyle.adaptero.MyViewpagerAdapter;
import com.almezo.lockscreenkeypad.iphonestyle.util.VibrationHelper;
import com.almezo.lockscreenkeypad.iphonestyle.util.ScreenLockHelper;
import com.almezo.lockscreenkeypad.iphonestyle.util.PrefsHelper;
import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.LockScreenActivity1;
import com.almezo.lockscreenkeypad.iphonestyle.viewos.MyMultiTouchView;

@SuppressLint("NewApi")
public class LockscreenViewService extends Service {
	private LayoutInflater inflater = null;
	private boolean secureWindow, secureOverride;
	private int offsetX, offsetY;
	/**
	 * Shared by all instances. inflateLockView reuses it until removeLockView or onCreate sets it
	 * back to null.
	 */
	private static View lockScreenView = null;
	private static int state = 0;
	private ImageView networkIcon;
	private TextView batteryText;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Null after removeLockView, and prepareLayoutParams fetches it again when it is null.
	 */
	private static WindowManager windowManager;
	/**
	 * Set in onCreate before prepareLayoutParams, which needs it to reach the lock helper and the
	 * window service.
	 */
	private static Context appContext = null;
	private MyViewpagerAdapter pagerAdapter;
	private FrameLayout backgroundLayout, blurLayout;
	private ViewPager viewPager;
	private Bitmap batteryBitmap;
	private ImageView batteryIcon;
	private float scrollOffset = 0;
	private MyMultiTouchView blurBackgroundView;
	private static LockscreenViewService instance;
	private AudioManager audioManager;
	Typeface lightFont, networkFont;
	private TextView networkText;

	public LockscreenViewService() {
		// A lock view left by an earlier instance stays shared, for onCreate to remove
		state = 0;
	}

	/**
	 * Unless all three are set, nothing is added and setupLockScreen never runs, so the views and
	 * the battery receiver stay unset. Fullscreen flags go on the view before it is added to the
	 * window.
	 */
	private void showLockScreen() {
		if (windowManager != null && lockScreenView != null && layoutParams != null) {

			applyFullscreenFlags();
			windowManager.addView(lockScreenView, layoutParams);
			findViews();
			setupLockScreen();
		}
	}

	public static LockscreenViewService getInstance() {
		return instance;
	}

	private void prepareLayoutParams() {
		ScreenLockHelper screenLockHelper = ScreenLockHelper.getInstance(appContext);
		boolean ableUseSecure = screenLockHelper.isDeviceSecure();
		secureWindow = ableUseSecure;

		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later, the translucent status flag is used only when the device is
			// secure and secureOverride is true. Otherwise the window draws the system bar
			// backgrounds.
			layoutParams.flags = ableUseSecure && secureOverride ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					: WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
		} else {
			layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}

		if (windowManager == null) {
			windowManager = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	private void inflateLockView() {

		if (inflater == null) {
			inflater = (LayoutInflater) getBaseContext().getSystemService(
					Service.LAYOUT_INFLATER_SERVICE);
		}

		// Inflated only once; later calls keep the existing view.
		if (lockScreenView == null) {

			lockScreenView = inflater.inflate(R.layout.layout_lock_screen, null);
		}
	}

	private void findViews() {

		backgroundLayout = (FrameLayout) lockScreenView.findViewById(R.id.frl_layout_lock_screen_background);
		blurLayout = (FrameLayout) lockScreenView.findViewById(R.id.frl_layout_lock_screen_blurbackground);
		blurBackgroundView = (MyMultiTouchView) lockScreenView.findViewById(R.id.giv_layout_lockscreen_blurbackground);
		networkIcon = (ImageView) lockScreenView.findViewById(R.id.img_layout_lockscreen_network);
		networkText = (TextView) lockScreenView.findViewById(R.id.txv_layout_lockscreen_network);
		batteryText = (TextView) lockScreenView.findViewById(R.id.txv_layout_lockscreen_bettery);
		batteryIcon = (ImageView) lockScreenView.findViewById(R.id.img_layout_lockscreen_bettery);
		viewPager = (ViewPager) lockScreenView.findViewById(R.id.vpg_layout_lockscreen_bettery);

	}

	/**
	 * Returns true only if both the window manager and the view were set. It finishes the lock
	 * activity, removes the view, then clears both fields. A second call therefore returns false
	 * and does nothing.
	 */
	public static boolean removeLockView() {

		boolean viewRemoved = false;

		if (windowManager != null && lockScreenView != null) {
			if (LockScreenActivity1.getInstance() != null) {
				LockScreenActivity1.getInstance().finish();
			}
			windowManager.removeView(lockScreenView);
			lockScreenView = null;
			windowManager = null;

			viewRemoved = true;

		}

		return viewRemoved;
	}

	// Plays the unlock sound when "Screen_Sound" is set, and frees the player when it ends
	public static void playUnlockSound(Context context) {
		if (PrefsHelper.getString(context, "Screen_Sound").equalsIgnoreCase("Yes")) {
			MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.myunlock);
			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mediaPlayer.start();
			}
		}
	}

	/**
	 * On KitKat and later the second call sets the whole visibility value, replacing the first.
	 * The result is fullscreen with the navigation hidden in immersive mode. It runs again on
	 * every pager touch to reapply these flags.
	 */
	public void applyFullscreenFlags() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				lockScreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				lockScreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		instance = this;

		// Runs before setupLockScreen, which reads these preferences.
		PrefsHelper.initLockscreenPrefs(appContext);

		// Removes a view left by an earlier instance, so two overlays are not stacked.
		if (windowManager != null) {
			if (lockScreenView != null) {
				windowManager.removeView(lockScreenView);
			}
			windowManager = null;
			layoutParams = null;
			inflater = null;
			lockScreenView = null;
		}

		// Order matters: showLockScreen needs the layout params and window manager set here and
		// the view from inflateLockView.
		prepareLayoutParams();
		inflateLockView();
		showLockScreen();
	}

	@Override
	public void onDestroy() {
		try {
			// The receiver is registered only when setupLockScreen ran, and unregistering one that
			// is not registered throws, hence the catch.
			unregisterReceiver(batteryReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		if (LockScreenActivity1.getInstance() != null) {
			LockScreenActivity1.getInstance().finish();
		}
	}

	public void setupLockScreen() {
		lightFont = Typeface.createFromAsset(getAssets(), "fonts/lightfont.otf");
		networkFont = Typeface.createFromAsset(getAssets(), "fonts/test123.otf");
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		networkText.setText(manager.getNetworkOperatorName());
		networkText.setTypeface(networkFont);
		batteryText.setTypeface(networkFont);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level as soon as it
		// is registered.
		registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


		String imgId = PrefsHelper.getString(appContext, "imageid");

		// Any value other than "0" is parsed as a drawable resource id and blurred in the
		// background.
		if (!imgId.equalsIgnoreCase("0") ) {
			new ResourceBlurTask(appContext, new ResourceBlurTask.ResourceBlurListener() {
				@Override
				public void onBlurred(Bitmap bitmap) {
					try {
						blurBackgroundView.setBitmapBackground(bitmap);
					} catch (Exception e) {
					}
				}
			}).execute(new Integer[] { Integer.parseInt(imgId) });

		} else {

			String capturedImagePath = null;
			// An empty "ImagePath" counts as unset. Null or "0" falls back to drawable b03, and
			// any other value is loaded as a file path.
			if (!PrefsHelper.getString(appContext, "ImagePath").equalsIgnoreCase("") ) {
				capturedImagePath = PrefsHelper.getString(appContext, "ImagePath");
			}

			if(capturedImagePath == null || capturedImagePath.equals("0")){
				new ResourceBlurTask(appContext, new ResourceBlurTask.ResourceBlurListener() {
					@Override
					public void onBlurred(Bitmap bitmap) {
						blurBackgroundView.setBitmapBackground(bitmap);
					}
				}).execute(new Integer[] { R.drawable.b03 });

			}else{

				new FileLoadTask(appContext, new FileLoadTask.FileLoadListener() {
					@Override
					public void onLoaded(Bitmap bitmap) {
						blurBackgroundView.setBitmapBackground(bitmap);
					}
				}).execute(new String[] { capturedImagePath });

			}
		}

		String blurWallPaper = PrefsHelper.getString(appContext, "blurwallpaper");

		// With passcode "Yes", the blur layer comes from the "blurwallpaper" path unless that
		// value is "0". Otherwise, and always without a passcode, the blur drawable is used.
		if (PrefsHelper.getString(appContext, "SetPasscode").equalsIgnoreCase("Yes") ) {
			if (!blurWallPaper.equals("0")) {
				new FileLoadTask(appContext, new FileLoadTask.FileLoadListener() {
					@Override
					public void onLoaded(Bitmap bitmap) {
						blurBackgroundView.setBitmapBlurBackground(bitmap);
					}
				}).execute(new String[] { blurWallPaper });
			} else {
				new ResourceBlurTask(appContext, new ResourceBlurTask.ResourceBlurListener() {
					@Override
					public void onBlurred(Bitmap bitmap) {
						blurBackgroundView.setBitmapBlurBackground(bitmap);
					}
				}).execute(new Integer[] { R.drawable.blur });
			}

		} else {
			new ResourceBlurTask(appContext, new ResourceBlurTask.ResourceBlurListener() {
				@Override
				public void onBlurred(Bitmap bitmap) {
					blurBackgroundView.setBitmapBlurBackground(bitmap);
				}
			}).execute(new Integer[] { R.drawable.blur });
		}

		this.audioManager =  (AudioManager)getBaseContext().getSystemService(AUDIO_SERVICE);
		pagerAdapter = new MyViewpagerAdapter(LockscreenViewService.this);
		viewPager.setAdapter(pagerAdapter);
		// The pager starts on page 1, and page 0 is reached by swiping. Keeping two pages
		// offscreen keeps both neighbours alive.
		viewPager.setCurrentItem(1);
		viewPager.setOffscreenPageLimit(2);

		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				LockscreenViewService.this.applyFullscreenFlags();
				// Returning false lets the pager still handle the touch.
				return false;
			}
		});

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// The blur layer starts invisible and is faded in by the scroll listener.
			blurLayout.setAlpha(0f);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {


				// While position is 0 the pager sits between pages 0 and 1. positionOffset is 0 at
				// page 0 and nears 1 at page 1, and values of 0.95 or more snap to 1. For example,
				// at offset 0.5 with no passcode the background alpha is 0.5. With a passcode, the
				// bitmap alpha is 127 and the blur layer alpha is 0.5.
				if(position==0){
					float alphaOffset = positionOffset;
					if(positionOffset >= .95){
						alphaOffset = 1;
					}

					// Only the exact value "No" takes the no-passcode branch; any other value
					// fades the blur layers instead.
					if(PrefsHelper.getString(appContext, "SetPasscode").equalsIgnoreCase("No") ){

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							backgroundLayout.setAlpha(alphaOffset);
						}


					}else{
						int alpha = (int) (255 * alphaOffset);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

							blurBackgroundView.setAlphaBackground(alpha);
							blurLayout.setAlpha(1f - alphaOffset);
						}

					}

					// Fully settled on page 0, with offset and pixels both zero, unlocks only when
					// the passcode is "No". With a passcode, page 0 simply stays shown.
					if(position == 0 && positionOffsetPixels == 0f && positionOffset == 0f)
					{
						if(PrefsHelper.getString(appContext, "SetPasscode").equalsIgnoreCase("No") ){
							playUnlockSound(appContext);

							if(PrefsHelper.getString(appContext, "Vibrate").equalsIgnoreCase("Yes")){
								VibrationHelper.vibrateShort(appContext);
							}
							// The view is removed before the service is stopped. stopSelf ends
							// this instance even when no lock activity exists.
							removeLockView();
							if (LockScreenActivity1.getInstance() != null) {
								Intent intent = new Intent(LockScreenActivity1.getInstance(), LockscreenViewService.class);
								stopService(intent);
								LockScreenActivity1.getInstance().finish();
							}
							stopSelf();
						}
					}
				}

				// Settled back on page 1 resets the layers to their resting values, undoing fades
				// left by a swipe that did not finish.
				if(position == 1 && positionOffsetPixels == 0f && positionOffset == 0f)
				{
					if(position == 1){

						if(!PrefsHelper.getString(appContext, "SetPasscode").equalsIgnoreCase("No") ){
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								blurBackgroundView.setAlphaBackground(255);
								blurLayout.setAlpha(0f);
							}

						}else{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

								backgroundLayout.setAlpha(1f);
							}
						}
					}
				}
			}


			@Override
			public void onPageScrollStateChanged(int state) {


			}
		});


	}

	/**
	 * Picks the icon by level band while unplugged: below 25 is battery1, 25–49 battery2, 50–74
	 * battery3, and 75 or more battery4. For example, level 60 unplugged shows battery3 and "60%".
	 * Any non-zero plug type shows the charging icon. A missing level extra reads as 0.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			if (plugType == 0) {
				if (level < 25) {
					batteryBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.battery1)).getBitmap();
					batteryIcon.setImageBitmap(batteryBitmap);
					batteryText.setText(level + "%");
				}else if (level >= 25 && level < 50) {
					batteryBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.battery2)).getBitmap();
					batteryIcon.setImageBitmap(batteryBitmap);
					batteryText.setText(level + "%");
				}else if (level >= 50 && level < 75) {
					batteryBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.battery3)).getBitmap();
					batteryIcon.setImageBitmap(batteryBitmap);
					batteryText.setText(level + "%");
				}else {
					batteryBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.battery4)).getBitmap();
					batteryIcon.setImageBitmap(batteryBitmap);
					batteryText.setText(level + "%");
				}
			}
			else {
				batteryBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.battery_charging)).getBitmap();
				batteryIcon.setImageBitmap(batteryBitmap);
				batteryText.setText(level + "%");
			}
		}
	};
}
