/*
 * Exercises the lock screen as a whole under Robolectric: MyService's screen-off receiver starts
 * LockScreenActivity1, whose onCreate starts LockscreenViewService, which puts the lock view into
 * a window. Tests then drive that view with battery broadcasts, touches on its pager, keypad
 * clicks, a ringing call and posted notifications, and read it back from the shadow window
 * manager. The helper lockOnScreenOff carries out those starts by hand, since Robolectric only
 * records requested starts. It leaves the controllers in the lockActivity and lockService fields
 * for later checks.
 */
package com.almezo.lockscreenkeypad.iphonestyle.serviceos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almezo.lockscreen.ios.R;
import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.LockScreenActivity1;
import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.MyApplication;
import com.almezo.lockscreenkeypad.iphonestyle.model.NotificationItem;
import com.almezo.lockscreenkeypad.iphonestyle.util.PrefsHelper;
import com.almezo.lockscreenkeypad.iphonestyle.viewos.MyPasscodeLayout;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by lockOnScreenOff; assertUnlocked and the tests read them afterwards.
     */
    private ActivityController<LockScreenActivity1> lockActivity;
    private ServiceController<LockscreenViewService> lockService;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The fake carrier name the lock view must show.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
    }

    // The lock view is shared by every service instance: take it down after each test
    @After
    public void tearDown() {
        LockscreenViewService.removeLockView();
    }

    @Test
    public void screenOffShowsTheLockViewWithTheNetworkOperator() {
        View lockView = lockOnScreenOff();
        assertEquals("Carrier", text(lockView, R.id.txv_layout_lockscreen_network));
        // A second service, created after the first is destroyed, must not add a second lock
        // window: there is still exactly one.
        lockService.destroy();
        Robolectric.buildService(LockscreenViewService.class).create();
        idle();
        assertEquals(1, lockViews().size());
    }

    @Test
    public void batteryShowsItsLevelOrCharging() {
        View lockView = lockOnScreenOff();
        // Level 20 unplugged shows "20%" and the battery1 icon; level 60 on AC shows "60%" and the
        // charging icon.
        app.sendBroadcast(battery(20, 0));
        idle();
        assertEquals("20%", text(lockView, R.id.txv_layout_lockscreen_bettery));
        assertIcon(R.drawable.battery1, lockView, R.id.img_layout_lockscreen_bettery);
        app.sendBroadcast(battery(60, BatteryManager.BATTERY_PLUGGED_AC));
        idle();
        assertEquals("60%", text(lockView, R.id.txv_layout_lockscreen_bettery));
        assertIcon(R.drawable.battery_charging, lockView, R.id.img_layout_lockscreen_bettery);
    }

    @Test
    public void savedBlurStandsBehindTheKeypad() throws IOException {
        // A 100x100 blur image in the cache dir; the prefs point both the blur and the wallpaper
        // path at it, with a passcode set.
        File blur = new File(app.getCacheDir(), "blurwallpaper.jpg");
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "jpg", blur);
        PrefsHelper.saveString(app, "SetPasscode", "Yes");
        PrefsHelper.saveString(app, "blurwallpaper", blur.getPath());
        PrefsHelper.saveString(app, "ImagePath", blur.getPath());
        View lockView = lockOnScreenOff();
        View background = lockView.findViewById(R.id.giv_layout_lockscreen_blurbackground);
        Bitmap shown = ((BitmapDrawable) background.getBackground()).getBitmap();
        // The background shown keeps the source's square shape.
        assertEquals(shown.getWidth(), shown.getHeight());
        // The view's private backgroundBitmap holds the wallpaper scaled to the full screen size.
        Bitmap wallpaper = ReflectionHelpers.getField(background, "backgroundBitmap");
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, wallpaper.getWidth() + "x" + wallpaper.getHeight());
    }

    @Test
    public void emptyImagePathShowsTheDefaultWallpaper() {
        // An empty path must still leave a wallpaper bitmap in place.
        PrefsHelper.saveString(app, "ImagePath", "");
        View background = lockOnScreenOff().findViewById(R.id.giv_layout_lockscreen_blurbackground);
        assertNotNull(ReflectionHelpers.getField(background, "backgroundBitmap"));
    }

    @Test
    public void swipeToThePageBeforeUnlocksWithoutPasscode() {
        // No passcode, so the swipe alone unlocks.
        PrefsHelper.saveString(app, "SetPasscode", "No");
        swipeToThePageBefore(lockOnScreenOff());
        assertUnlocked();
    }

    @Test
    public void swipeUnlockStopsTheServiceWhenTheActivityIsGone() {
        PrefsHelper.saveString(app, "SetPasscode", "No");
        View lockView = lockOnScreenOff();
        // The activity is destroyed first, which clears LockScreenActivity1's handle; the swipe
        // must still remove the lock view, and the service must stop itself.
        lockActivity.destroy();
        swipeToThePageBefore(lockView);
        assertEquals(0, lockViews().size());
        assertTrue(shadowOf(LockscreenViewService.getInstance()).isStoppedBySelf());
    }

    private static void swipeToThePageBefore(View lockView) {
        ViewPager pager = (ViewPager) lockView.findViewById(R.id.vpg_layout_lockscreen_bettery);
        long time = SystemClock.uptimeMillis();
        // Down at x 10, then moves to 60 and 400, all at y 200 and 10 ms apart: a drag to the
        // right, toward the page before the current one.
        float[] fingerX = {10, 60, 400};
        for (int i = 0; i < fingerX.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // obtain takes the down time, event time, action, x, y and meta state; every event
            // shares the same down time.
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, fingerX[i], 200, 0));
        }
        idle();
    }

    @Test
    public void passcodeUnlocksOnlyWithTheRightDigits() {
        PrefsHelper.saveString(app, "SetPasscode", "Yes");
        PrefsHelper.saveString(app, "Passcode", "1234");
        View lockView = lockOnScreenOff();
        MyPasscodeLayout keypad = page(lockView, MyPasscodeLayout.class);
        assertEquals(View.VISIBLE, keypad.getVisibility());

        // Pressing 1 and then clear makes the first dot show the empty open_dot again.
        press(keypad, R.id.btn_layout_passcode_num1, R.id.txv_layout_passcode_clear);
        assertIcon(R.drawable.open_dot, keypad, R.id.img_layout_passcode_dot1);
        // 5, 6 and 7 fill three dots, the third showing feelpass.
        press(keypad, R.id.btn_layout_passcode_num5, R.id.btn_layout_passcode_num6, R.id.btn_layout_passcode_num7);
        assertIcon(R.drawable.feelpass, keypad, R.id.img_layout_passcode_dot3);
        // The fourth digit completes 5678, which is wrong: the dots reset to empty and the lock
        // window stays.
        press(keypad, R.id.btn_layout_passcode_num8);
        assertIcon(R.drawable.open_dot, keypad, R.id.img_layout_passcode_dot1);
        assertEquals(1, lockViews().size());

        // The emergency link starts the phone's emergency dialer action.
        press(keypad, R.id.txv_layout_passcode_emergency);
        assertEquals("com.android.phone.EmergencyDialer.DIAL", shadowOf(app).getNextStartedActivity().getAction());

        // The right four digits unlock; idle() lets posted work finish before the check.
        press(keypad, R.id.btn_layout_passcode_num1, R.id.btn_layout_passcode_num2, R.id.btn_layout_passcode_num3, R.id.btn_layout_passcode_num4);
        idle();
        assertUnlocked();
    }

    @Test
    public void bootShowsTheLockAndStartsMyServiceOnlyWhenSet() {
        // With lockscreen1 false, a boot broadcast starts nothing; once it is true, the broadcast
        // starts LockScreenActivity1 and MyService.
        app.getSharedPreferences("sharepreference", 0).edit().putBoolean("lockscreen1", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences("sharepreference", 0).edit().putBoolean("lockscreen1", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(LockScreenActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void ringingCallTakesTheLockScreenAway() {
        lockOnScreenOff();
        // The shadow call state is set to ringing first, so the phone-state broadcast finds a
        // ringing call and the lock must come down.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertUnlocked();
    }

    @Test
    public void notificationsOfOtherAppsAreListedOnTheLockScreen() {
        View lockView = lockOnScreenOff();
        // Gives the other app an icon, so the package manager has one to return for it.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.chat", new ColorDrawable());
        MyNLService listener = Robolectric.buildService(MyNLService.class).create().get();
        shadowOf(listener).addActiveNotification("com.example.chat", 1, notification("Anna", "Hello"));
        shadowOf(listener).addActiveNotification("com.example.chat", 2, notification("Ben", "Hi"));
        // This notification comes from the app itself, and only the two from com.example.chat end
        // up listed.
        shadowOf(listener).addActiveNotification(app.getPackageName(), 3, notification("Own", "Mine"));
        // Posting just one notification fills itemList with both of the other app's active
        // notifications.
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        idle();

        assertEquals(2, MyApplication.itemList.size());
        ListView list = page(lockView, ListView.class);
        // The adapter holds its own copy, so its count shows that the broadcast refresh reached
        // the list page.
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row.
        assertEquals("Anna", text(list.getAdapter().getView(0, null, list), R.id.txv_layout_notification_title));
        assertEquals("Ben", ((NotificationItem) list.getAdapter().getItem(1)).getTitle());

        LocalBroadcastManager commands = LocalBroadcastManager.getInstance(app);
        // Commands go through LocalBroadcastManager. The first intent carries no command;
        // "clearall" removes every active notification; "list" then makes the list page refill,
        // now with nothing.
        commands.sendBroadcast(new Intent("com.ln.NOTIFICATION_LISTENER_SERVICE_EXAMPLE"));
        commands.sendBroadcast(new Intent("com.ln.NOTIFICATION_LISTENER_SERVICE_EXAMPLE").putExtra("command", "clearall"));
        idle();
        assertEquals(0, listener.getActiveNotifications().length);
        commands.sendBroadcast(new Intent("com.ln.NOTIFICATION_LISTENER_SERVICE_EXAMPLE").putExtra("command", "list"));
        idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    // MyService's receiver hears the screen go off; each start it asks for is then run, as the phone would
    private View lockOnScreenOff() {
        // Creating MyService registers its screen-off receiver.
        ServiceController<MyService> myService = Robolectric.buildService(MyService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity1.class.getName(), started.getComponent().getClassName());
        // Builds the activity from the exact intent the receiver requested.
        lockActivity = Robolectric.buildActivity(LockScreenActivity1.class, started).setup();
        assertSame(lockActivity.get(), LockScreenActivity1.getInstance());
        // The activity's onCreate asked for LockscreenViewService, which the next line then
        // creates by hand.
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        lockService = Robolectric.buildService(LockscreenViewService.class).create();
        idle();
        // MyService is destroyed once the lock is up, which unregisters its receiver before the
        // test goes on.
        myService.destroy();
        assertEquals(1, lockViews().size());
        return lockViews().get(0);
    }

    private void assertUnlocked() {
        // Unlocked means no lock window, the activity finishing, and a stop request for
        // LockscreenViewService.
        assertEquals(0, lockViews().size());
        assertTrue(lockActivity.get().isFinishing());
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // The windows that show the lock view, beside the activity's own
    private List<View> lockViews() {
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        // Windows are told apart by the root id of the lock layout.
        views.removeIf(view -> view.getId() != R.id.frl_layout_lock_screen_background);
        return views;
    }

    private static <T extends View> T page(View lockView, Class<T> pageClass) {
        ViewPager pager = (ViewPager) lockView.findViewById(R.id.vpg_layout_lockscreen_bettery);
        // Only pages the ViewPager has instantiated appear as its children, so the wanted page
        // must be the current one or next to it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pageClass.isInstance(pager.getChildAt(i))) {
                return pageClass.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no page " + pageClass.getSimpleName());
    }

    private static void idle() {
        // Runs every task queued on the main looper now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(View keypad, int... ids) {
        for (int id : ids) {
            keypad.findViewById(id).performClick();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void assertIcon(int drawable, View root, int id) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable();
        // Resources cache drawables, so the same resource yields the same bitmap object, and
        // comparing by identity shows which icon is set.
        assertSame(((BitmapDrawable) app.getResources().getDrawable(drawable)).getBitmap(), shown.getBitmap());
    }

    private static Intent battery(int level, int plugged) {
        // Only level and plugged are set; a plugged value of 0 means running on battery.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    private Notification notification(String title, String text) {
        return new Notification.Builder(app).setContentTitle(title).setContentText(text).setSmallIcon(R.drawable.open_dot).build();
    }
}
