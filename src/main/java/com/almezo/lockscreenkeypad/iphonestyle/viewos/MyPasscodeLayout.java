/*
 * A four-digit passcode keypad that checks entered digits against the passcode stored in
 * preferences. create inflates the layout and keeps the context and parent in static fields.
 * attach, detach, the unlock path and all preference, toast and vibration calls rely on those
 * fields. onFinishInflate binds the four dots and the keys to one shared click listener, and each
 * digit press goes through addDigit into input. updateDots then fills one dot per digit. At four
 * digits it either shakes the layout and resets the input, or plays the unlock sound and tears
 * down the lock screen.
 */
package com.almezo.lockscreenkeypad.iphonestyle.viewos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almezo.lockscreen.ios.R;
import com.almezo.lockscreenkeypad.iphonestyle.util.AnimationHelper;
import com.almezo.lockscreenkeypad.iphonestyle.util.VibrationHelper;
import com.almezo.lockscreenkeypad.iphonestyle.util.PrefsHelper;
import com.almezo.lockscreenkeypad.iphonestyle.util.ToastUtil;
import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.LockScreenActivity1;
import com.almezo.lockscreenkeypad.iphonestyle.serviceos.LockscreenViewService;

public class MyPasscodeLayout extends RelativeLayout {
	/**
	 * Static, so the most recent create call sets it for every instance. The unlock path casts it
	 * to LockscreenViewService, which means create must be given that service as its context.
	 */
	private static Context context;

	// Ui
	private static ViewGroup parentView;

	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;

	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button0;

	private TextView clearText;
	private TextView emergencyText;
	private TextView passText;
	private RelativeLayout passLayout;

	/**
	 * Holds the digits entered so far. Both outcomes at four digits reset it to empty.
	 */
	private String input = "";

	public MyPasscodeLayout(Context c) {
		super(c);
	}

	public MyPasscodeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyPasscodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The layout is inflated with attachToRoot false, so the keypad is not added to the parent
	 * until show calls attach.
	 */
	public static MyPasscodeLayout create(Context context, ViewGroup _parentView) {

		// standard creation steps
		MyPasscodeLayout layout = (MyPasscodeLayout) LayoutInflater.from(context).inflate(R.layout.layout_passcode, _parentView, false);
		parentView = _parentView;
		MyPasscodeLayout.context = context;
		return layout;

	}

	// attach the view to the parent view
	private void attach() {

		// attach the view to the parent view
		parentView.addView(this);

		// set the visibility
		updateVisibility();

	}

	private void clearInput() {

		input = "";
		updateDots(input);

	}

	public void addDigit(String digit) {

		// Example: with input "123", the length is 3, so the digit is appended and the fourth dot
		// fills. With input "1234", the length is 4, so the press only shows a toast.
		if (input.length() > 3) {

			ToastUtil.showToast(context, "4 Digit Only");

		}
		else {

			input = input + digit;
			updateDots(input);
			// Vibration happens only when the "Vibrate" preference equals "Yes", ignoring case.
			if (PrefsHelper.getString(context, "Vibrate").equalsIgnoreCase("Yes")) {

				VibrationHelper.vibrateShort(context);

			}
		}

	}

	/**
	 * Only the dot for the current length changes, so this depends on digits arriving one at a
	 * time. A length of 0 resets all four dots to the open image.
	 */
	private void updateDots(String digits) {

		if (digits.length() == 0) {

			Bitmap bit = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
			dot1.setImageBitmap(bit);
			dot2.setImageBitmap(bit);
			dot3.setImageBitmap(bit);
			dot4.setImageBitmap(bit);

		}
		if (digits.length() == 1) {

			Bitmap bit = ((BitmapDrawable) getResources().getDrawable(R.drawable.feelpass)).getBitmap();
			dot1.setImageBitmap(bit);

		}
		if (digits.length() == 2) {

			Bitmap bit = ((BitmapDrawable) getResources().getDrawable(R.drawable.feelpass)).getBitmap();
			dot2.setImageBitmap(bit);

		}
		if (digits.length() == 3) {

			Bitmap bit = ((BitmapDrawable) getResources().getDrawable(R.drawable.feelpass)).getBitmap();
			dot3.setImageBitmap(bit);

		}
		if (digits.length() == 4) {

			Bitmap bit = ((BitmapDrawable) getResources().getDrawable(R.drawable.feelpass)).getBitmap();
			dot4.setImageBitmap(bit);
			// The stored "Passcode" preference is compared ignoring case. For the digit strings
			// built here, that is the same as an exact match.
			if (!input.equalsIgnoreCase(PrefsHelper.getString(context, "Passcode"))) {

				try {

					AnimationHelper.shakeView(context, passLayout);
					if (PrefsHelper.getString(context, "Vibrate").equalsIgnoreCase("Yes")) {

						VibrationHelper.vibrateLong(context);

					}

					input = "";
					// The recursive call with an empty string takes the length-0 branch, reopening
					// all dots, and then stops.
					updateDots(input);
				} catch (Exception e) {
				}

			} else {

				// Teardown order on a match: unlock sound, reset dots, remove the lock view, stop
				// the service and finish the activity if one exists, then stop the service through
				// the cast context.
				LockscreenViewService.playUnlockSound(context);

				input = "";
				updateDots(input);

				LockscreenViewService.removeLockView();
				if (LockScreenActivity1.getInstance() != null) {
					context.stopService(new Intent(LockScreenActivity1.getInstance(), LockscreenViewService.class));
					LockScreenActivity1.getInstance().finish();
				}

				((LockscreenViewService) context).stopSelf();

			}

		}

	}

	private void updateVisibility() {

		// The keypad is hidden when "SetPasscode" is "NO" or "0", ignoring case, and shown for any
		// other value.
		if (PrefsHelper.getString(context, "SetPasscode").equalsIgnoreCase("NO") || PrefsHelper.getString(context, "SetPasscode").equalsIgnoreCase("0")) {
			setVisibility(View.GONE);
		}
		else {
			setVisibility(View.VISIBLE);
		}

	}

	/*
	 * Called to hide the passcode screen. This will perform detach logic
	 */
	public void detach() {

		// detach the view from the parent
		parentView.removeView(this);
		// Clearing focus after removal keeps the detached keypad from holding focus. The input is
		// not cleared here.
		clearFocus();

	}

	/**
	 * The listener matches the clicked view by identity against fields bound in onFinishInflate.
	 * passText has no listener and is not matched.
	 */
	public OnClickListener keypadListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == button1)
				addDigit("1");
			else if (v == button2)
				addDigit("2");
			else if (v == button3)
				addDigit("3");
			else if (v == button4)
				addDigit("4");
			else if (v == button5)
				addDigit("5");
			else if (v == button6)
				addDigit("6");
			else if (v == button7)
				addDigit("7");
			else if (v == button8)
				addDigit("8");
			else if (v == button9)
				addDigit("9");
			else if (v == button0)
				addDigit("0");
			else if (v == clearText)
				clearInput();
			else if (v == emergencyText)
				callEmergency();

		}
	};

	private void callEmergency() {

		Intent sendIntent = new Intent("com.android.phone.EmergencyDialer.DIAL");
		// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity, and
		// Android requires this flag to start an activity from such a context.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(sendIntent);

	}

	@Override
	protected void onFinishInflate() {

		// Runs during inflation inside create, so every dot and key field is bound before show can
		// be called.
		super.onFinishInflate();

		passLayout = (RelativeLayout) findViewById(R.id.rll_layout_passcode_pass);
		dot1 = (ImageView) findViewById(R.id.img_layout_passcode_dot1);
		dot2 = (ImageView) findViewById(R.id.img_layout_passcode_dot2);
		dot3 = (ImageView) findViewById(R.id.img_layout_passcode_dot3);
		dot4 = (ImageView) findViewById(R.id.img_layout_passcode_dot4);

		button1 = (Button) findViewById(R.id.btn_layout_passcode_num1);
		button2 = (Button) findViewById(R.id.btn_layout_passcode_num2);
		button3 = (Button) findViewById(R.id.btn_layout_passcode_num3);
		button4 = (Button) findViewById(R.id.btn_layout_passcode_num4);
		button5 = (Button) findViewById(R.id.btn_layout_passcode_num5);
		button6 = (Button) findViewById(R.id.btn_layout_passcode_num6);
		button7 = (Button) findViewById(R.id.btn_layout_passcode_num7);
		button8 = (Button) findViewById(R.id.btn_layout_passcode_num8);
		button9 = (Button) findViewById(R.id.btn_layout_passcode_num9);
		button0 = (Button) findViewById(R.id.btn_layout_passcode_num0);

		clearText = (TextView) findViewById(R.id.txv_layout_passcode_clear);
		emergencyText = (TextView) findViewById(R.id.txv_layout_passcode_emergency);
		passText = (TextView) findViewById(R.id.txv_layout_passcode_pass);

		button1.setOnClickListener(keypadListener);
		button2.setOnClickListener(keypadListener);
		button3.setOnClickListener(keypadListener);
		button4.setOnClickListener(keypadListener);
		button5.setOnClickListener(keypadListener);
		button6.setOnClickListener(keypadListener);
		button7.setOnClickListener(keypadListener);
		button8.setOnClickListener(keypadListener);
		button9.setOnClickListener(keypadListener);
		button0.setOnClickListener(keypadListener);
		emergencyText.setOnClickListener(keypadListener);
		clearText.setOnClickListener(keypadListener);

	}

	/**
	 * This must follow create, since attach uses the static parent. Calling it again while the
	 * keypad is still attached makes addView throw, because the view already has a parent.
	 */
	public void show() {
		// attach to the parent view
		attach();

		// request focus and layout
		requestFocus();
		requestLayout();

	}

}
