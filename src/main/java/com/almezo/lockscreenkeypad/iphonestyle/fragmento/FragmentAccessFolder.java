/*
 * Shows a setup screen that asks for permission to write external storage. onCreateView inflates
 * the layout, binds the button and text view, and wires the button to finish the host activity
 * when the permission is already granted, or otherwise to request it with request code 112.
 * onResume reads the permission again and sets the texts to match, so the labels are refreshed
 * each time the screen comes back to the foreground.
 */
package com.almezo.lockscreenkeypad.iphonestyle.fragmento;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almezo.lockscreen.ios.R;

public class FragmentAccessFolder extends Fragment {

    @BindView(R.id.buttonAllowDrawingOverOtherApps)
    Button buttonAllowDrawingOverOtherApps;
    @BindView(R.id.textViewAllowDrawingOverOtherApps)
    TextView textViewAllowDrawingOverOtherApps;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and ButterKnife.bind must run on this root
        // before the button field is used below.
        View root = inflater.inflate(R.layout.layout_fragment_access_media, null);

        ButterKnife.bind(this, root);

        buttonAllowDrawingOverOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The permission is checked again on every click, so a grant made in the meantime
                // finishes the activity instead of asking again.
                boolean granted = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
                if (granted) {
                    getActivity().finish();
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        updatePermissionState();
    }

    /**
     * Returns early, leaving the texts unchanged, when the fragment is detached, its activity is
     * finishing, or the views are not yet bound.
     */
    void updatePermissionState() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        if (textViewAllowDrawingOverOtherApps == null) {
            return;
        }

        if (buttonAllowDrawingOverOtherApps == null) {
            return;
        }

        boolean granted = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        if (granted) {
            textViewAllowDrawingOverOtherApps.setText(R.string.start_drawing_over_apps_desc_enabled);
            // This label is a literal string, while the other three texts come from resources.
            buttonAllowDrawingOverOtherApps.setText("Well done");
        } else {
            textViewAllowDrawingOverOtherApps.setText(R.string.start_access_photo);
            buttonAllowDrawingOverOtherApps.setText(R.string.start_access_photo_button);
        }
    }
}
