/*
 * Shows a setup screen that asks for permission to draw over other apps. The button moves the host
 * MyFirstActivity to page 2 when Settings.canDrawOverlays already holds, and otherwise opens the
 * system overlay-permission screen for this package. Both onResume and onActivityResult call
 * updateOverlayState, which checks the permission again and switches the text and button between
 * the enabled and disabled strings, so the labels follow the choice made on the settings screen.
 */
package com.almezo.lockscreenkeypad.iphonestyle.fragmento;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almezo.lockscreen.ios.R;
import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.MyFirstActivity;

public class FragmentStartOver extends Fragment {

    @BindView(R.id.buttonAllowDrawingOverOtherApps)
    Button buttonAllowDrawingOverOther;
    @BindView(R.id.textViewAllowDrawingOverOtherApps)
    TextView textViewAllowDrawingOverOther;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_start_drawover, null);

        ButterKnife.bind(this, root);

        buttonAllowDrawingOverOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When overlays are allowed, the cast needs the host activity to be a
                // MyFirstActivity.
                if (Settings.canDrawOverlays(getActivity())) {
                    ((MyFirstActivity) getActivity()).setPage(2);
                } else {
                    // The package: URI opens this app's own permission entry rather than the list
                    // of all apps.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 1 is not checked; onActivityResult refreshes the labels for any
                    // result.
                    startActivityForResult(intent, 1);
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateOverlayState();
    }

    /**
     * Returns early while detached, finishing or before the views are bound; after that,
     * canDrawOverlays alone picks the pair of strings.
     */
    void updateOverlayState() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        if (textViewAllowDrawingOverOther == null) {
            return;
        }

        if (buttonAllowDrawingOverOther == null) {
            return;
        }

        boolean canDrawOverlays = Settings.canDrawOverlays(getActivity());
        if (canDrawOverlays) {
            textViewAllowDrawingOverOther.setText(R.string.start_drawing_over_apps_desc_enabled);
            buttonAllowDrawingOverOther.setText(R.string.start_drawing_over_apps_button_enabled);
        } else {
            textViewAllowDrawingOverOther.setText(R.string.start_drawing_over_apps_desc_disabled);
            buttonAllowDrawingOverOther.setText(R.string.start_drawing_over_apps_button_disabled);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        updateOverlayState();
    }
}
