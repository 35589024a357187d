/*
 * Shows the welcome screen of the setup flow: it inflates its layout, finds the start button by id
 * without ButterKnife, and on click asks the host MyFirstActivity to show page 1.
 */
package com.almezo.lockscreenkeypad.iphonestyle.fragmento;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.almezo.lockscreen.ios.R;
import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.MyFirstActivity;

public class FragmentStartWelcome extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_start_welcome, null);

        // The layout must contain buttonLetsGo, or the next line throws, and the click handler's
        // cast needs the host activity to be a MyFirstActivity.
        Button buttonStart = (Button) rootView.findViewById(R.id.buttonLetsGo);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyFirstActivity) getActivity()).setPage(1);
            }
        });
        return rootView;
    }
}
