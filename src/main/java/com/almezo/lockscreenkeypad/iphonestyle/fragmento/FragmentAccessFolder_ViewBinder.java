/*
 * Connects the binding API to FragmentAccessFolder: bind creates an AccessFolderUnbinder, whose
 * constructor assigns the views, and returns it for a later unbind.
 */
package com.almezo.lockscreenkeypad.iphonestyle.fragmento;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentAccessFolder_ViewBinder implements ViewBinder<FragmentAccessFolder> {
    @Override
    public Unbinder bind(Finder finder, FragmentAccessFolder target, Object source) {
        return new AccessFolderUnbinder<>(target, finder, source);
    }
}
