/*
 * Connects the binding API to FragmentModifySetting: bind returns a ModifySettingUnbinder, whose
 * constructor assigns both views from the source.
 */
package com.almezo.lockscreenkeypad.iphonestyle.fragmento;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentModifySetting_ViewBinder implements ViewBinder<FragmentModifySetting> {
    @Override
    public Unbinder bind(Finder finder, FragmentModifySetting target, Object source) {
        return new ModifySettingUnbinder<>(target, finder, source);
    }
}
