/*
 * Looks up the text view and button of FragmentAccessFolder by id in a source view and assigns
 * them when constructed, and sets both back to null on unbind.
 */
package com.almezo.lockscreenkeypad.iphonestyle.fragmento;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.almezo.lockscreen.ios.R;

public class AccessFolderUnbinder<T extends FragmentAccessFolder> implements Unbinder {
    protected T target;

    public AccessFolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // The lookup fails when the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.textViewAllowDrawingOverOtherApps = finder.findRequiredViewAsType(source, R.id.textViewAllowDrawingOverOtherApps, "field 'textViewAllowDrawingOverOtherApps'", TextView.class);
        target.buttonAllowDrawingOverOtherApps = finder.findRequiredViewAsType(source, R.id.buttonAllowDrawingOverOtherApps, "field 'buttonAllowDrawingOverOtherApps'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind call returns here, because the first call drops the target.
        if (target == null) {
            return;
        }
        target.textViewAllowDrawingOverOtherApps = null;
        target.buttonAllowDrawingOverOtherApps = null;
        this.target = null;
    }
}
