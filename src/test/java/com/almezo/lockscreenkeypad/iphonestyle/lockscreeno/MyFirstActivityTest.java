/*
 * Walks the first-run pager end to end: first the service and preferences set by onCreate, then
 * each permission page in turn. For each page it fakes the grant that page waits for, checks the
 * page's texts and the settings screen or permission request it opens, and checks that its button
 * moves the pager on only once the grant is there. Each grant change is followed by a pause/resume
 * of the activity before the texts are checked again.
 */
package com.almezo.lockscreenkeypad.iphonestyle.lockscreeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.almezo.lockscreen.ios.R;
import com.almezo.lockscreenkeypad.iphonestyle.fragmento.FragmentAccessFolder;
import com.almezo.lockscreenkeypad.iphonestyle.fragmento.FragmentModifySetting;
import com.almezo.lockscreenkeypad.iphonestyle.fragmento.FragmentStartOver;
import com.almezo.lockscreenkeypad.iphonestyle.fragmento.FragmentStartWelcome;
import com.almezo.lockscreenkeypad.iphonestyle.serviceos.MyService;
import com.almezo.lockscreenkeypad.iphonestyle.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MyFirstActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MyFirstActivity> controller;

    @Test
    public void firstRunWalksThroughThePermissionPagesAndSetsTheLockGoing() {
        // setup() takes the activity through create, start and resume, so the fragments have views
        // to query.
        controller = Robolectric.buildActivity(MyFirstActivity.class).setup();
        MyFirstActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpg_layout_first);

        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Mode 0 is Context.MODE_PRIVATE, matching how the activity wrote the flag.
        assertTrue(app.getSharedPreferences("sharepreference", 0).getBoolean("lockscreen1", false));
        assertEquals("No", PrefsHelper.getString(app, "SetPasscode"));

        TextView letsGo = (TextView) page(FragmentStartWelcome.class).findViewById(R.id.buttonLetsGo);
        // Only checks that the button got a typeface other than the default.
        assertNotEquals(Typeface.DEFAULT, letsGo.getTypeface());
        letsGo.performClick();
        assertEquals(1, pager.getCurrentItem());

        // Page 1: drawing over other apps
        assertText(FragmentStartOver.class, R.string.start_drawing_over_apps_desc_disabled, R.string.start_drawing_over_apps_button_disabled);
        button(FragmentStartOver.class).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // Without the grant, the click opens settings but the pager stays on page 1.
        assertEquals(1, pager.getCurrentItem());
        ShadowSettings.setCanDrawOverlays(true);
        // The pause/resume lets the page pick up the new overlay grant before its texts are
        // checked.
        controller.pause().resume();
        assertText(FragmentStartOver.class, R.string.start_drawing_over_apps_desc_enabled, R.string.start_drawing_over_apps_button_enabled);
        button(FragmentStartOver.class).performClick();
        assertEquals(2, pager.getCurrentItem());

        // Page 2: modifying system settings
        writeSettings(AppOpsManager.MODE_ERRORED);
        controller.pause().resume();
        assertText(FragmentModifySetting.class, R.string.start_stystem_setting, R.string.start_system_setting_button);
        button(FragmentModifySetting.class).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        // Once granted, this page shows the same enabled strings as the overlay page.
        assertText(FragmentModifySetting.class, R.string.start_drawing_over_apps_desc_enabled, R.string.start_drawing_over_apps_button_enabled);
        button(FragmentModifySetting.class).performClick();
        assertEquals(3, pager.getCurrentItem());

        // Page 3: photos on storage
        assertText(FragmentAccessFolder.class, R.string.start_access_photo, R.string.start_access_photo_button);
        button(FragmentAccessFolder.class).performClick();
        // Storage is asked for as a runtime permission, not through a settings screen.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().resume();
        assertEquals("Well done", button(FragmentAccessFolder.class).getText().toString());
        button(FragmentAccessFolder.class).performClick();
        // The last button finishes the activity instead of moving the pager.
        assertTrue(activity.isFinishing());
    }

    private void writeSettings(int mode) {
        // Sets the write-settings app op for this process's uid and this package, the grant that
        // page 2 waits for.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private View page(Class<? extends Fragment> fragmentClass) {
        // Each fragment class appears once in the pages array, so the first instance found in the
        // fragment manager is that page.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test when no fragment of that class was added.
        throw new AssertionError(fragmentClass.getSimpleName() + " is not shown");
    }

    private TextView button(Class<? extends Fragment> fragmentClass) {
        // The three permission pages all use the id buttonAllowDrawingOverOtherApps for their
        // button, so the lookup is scoped to the page's own view.
        return (TextView) page(fragmentClass).findViewById(R.id.buttonAllowDrawingOverOtherApps);
    }

    private void assertText(Class<? extends Fragment> fragmentClass, int text, int button) {
        // Description and button texts are compared against string resources resolved through the
        // application.
        TextView description = (TextView) page(fragmentClass).findViewById(R.id.textViewAllowDrawingOverOtherApps);
        assertEquals(app.getString(text), description.getText().toString());
        assertEquals(app.getString(button), button(fragmentClass).getText().toString());
    }
}
