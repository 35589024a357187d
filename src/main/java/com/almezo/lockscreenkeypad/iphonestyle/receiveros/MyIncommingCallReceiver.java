/*
 * Hides the lock screen when a call arrives or is answered. Each broadcast makes this receiver
 * register a new call-state listener. When the state is ringing or off-hook and the lock activity
 * exists, the listener starts a task. The task waits one second, then stops the lock-view service,
 * removes its overlay view and finishes the lock activity.
 */
package com.almezo.lockscreenkeypad.iphonestyle.receiveros;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.LockScreenActivity1;
import com.almezo.lockscreenkeypad.iphonestyle.serviceos.LockscreenViewService;

public class MyIncommingCallReceiver extends BroadcastReceiver
{

	/**
	 * Set on each onReceive so the inner listener and task, which hold no context of their own,
	 * can reach system services.
	 */
	Context context;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try{
			this.context = context;
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephony.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		}catch(Exception e){}

	}

	public class CallStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			// Each broadcast's listener hears the state once, then is removed
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
			if (LockScreenActivity1.getInstance() != null) {
				if ((state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK)) {
					new CallEndTask().execute();
				}
			}
		}
	}

	public class CallEndTask extends AsyncTask<Void, Void, Void>
	{
		protected void waitOneSecond()
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// The pause runs off the main thread, and onPostExecute then runs on the main thread,
			// where the window and activity calls are made.
			waitOneSecond();
			return null;
		}

		protected void hideLockScreen(Void... params)
		{
			// Checked again because the activity may be gone after the one-second wait.
			if (LockScreenActivity1.getInstance() != null) {
				Intent intent = new Intent(LockScreenActivity1.getInstance(), LockscreenViewService.class);
				context.stopService(intent);

				LockscreenViewService.removeLockView();
				LockScreenActivity1.getInstance().finish();
			}
		}

		@Override
		protected void onPostExecute(Void result)
		{
			hideLockScreen();
		}
	}

}
