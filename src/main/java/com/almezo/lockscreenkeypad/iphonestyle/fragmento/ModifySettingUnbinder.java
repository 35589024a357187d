/*
 * Assigns the text view and button of FragmentModifySetting by id from the source view when
 * constructed, and sets both fields back to null on unbind.
 */
package com.almezo.lockscreenkeypad.iphonestyle.fragmento;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.almezo.lockscreen.ios.R;

public class ModifySettingUnbinder<T extends FragmentModifySetting> implements Unbinder {
    protected T target;

    public ModifySettingUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // A missing view, or one of the wrong type, makes the lookup fail; the quoted string names
        // the field in that error.
        target.textViewAllowDrawingOverOther = finder.findRequiredViewAsType(source, R.id.textViewAllowDrawingOverOtherApps, "field 'textViewAllowDrawingOverOther'", TextView.class);
        target.buttonAllowDrawingOverOther = finder.findRequiredViewAsType(source, R.id.buttonAllowDrawingOverOtherApps, "field 'buttonAllowDrawingOverOther'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Repeated unbind calls stop here, because the first call drops the target.
        if (target == null) {
            return;
        }
        target.textViewAllowDrawingOverOther = null;
        target.buttonAllowDrawingOverOther = null;
        this.target = null;
    }
}
