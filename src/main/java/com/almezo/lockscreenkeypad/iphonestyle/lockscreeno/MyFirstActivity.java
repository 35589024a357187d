/*
 * Runs the first-launch walkthrough: a pager of four fragments (welcome, overlay, system settings,
 * storage) that setPage can move. Creating the activity also marks the lock as enabled in
 * preferences, rewrites a stored SetPasscode value of "0", and starts MyService so that screen-off
 * broadcasts are heard from then on.
 */
package com.almezo.lockscreenkeypad.iphonestyle.lockscreeno;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.almezo.lockscreen.ios.R;
import com.almezo.lockscreenkeypad.iphonestyle.fragmento.FragmentAccessFolder;
import com.almezo.lockscreenkeypad.iphonestyle.fragmento.FragmentModifySetting;
import com.almezo.lockscreenkeypad.iphonestyle.fragmento.FragmentStartOver;
import com.almezo.lockscreenkeypad.iphonestyle.fragmento.FragmentStartWelcome;
import com.almezo.lockscreenkeypad.iphonestyle.serviceos.MyService;
import com.almezo.lockscreenkeypad.iphonestyle.util.PrefsHelper;

public class MyFirstActivity extends FragmentActivity {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_first);

        // The fragments are built on every onCreate; FragmentPagerAdapter calls getItem only for
        // positions it has not already added to the fragment manager.
        final Fragment[] pages = {new FragmentStartWelcome(), new FragmentStartOver(), new FragmentModifySetting(), new FragmentAccessFolder()};
        viewPager = (ViewPager) findViewById(R.id.vpg_layout_first);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });

        // Sets the lock going: MyLockScreenReceiver reads "lockscreen1" after boot
        getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit().putBoolean("lockscreen1", true).commit();
        // A stored "0" becomes "No"; any other value is left as it is.
        if (PrefsHelper.getString(this, "SetPasscode").equals("0")) {
            PrefsHelper.saveString(this, "SetPasscode", "No");
        }
        startService(new Intent(this, MyService.class));
    }

    public void setPage(int page) {
        // ViewPager clamps page to 0–3, the indices of the pages array.
        viewPager.setCurrentItem(page);
    }
}
