/*
 * Connects the binding API to FragmentStartOver: bind returns a StartOverUnbinder, whose
 * constructor assigns both views.
 */
package com.almezo.lockscreenkeypad.iphonestyle.fragmento;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentStartOver_ViewBinder implements ViewBinder<FragmentStartOver> {
    @Override
    public Unbinder bind(Finder finder, FragmentStartOver target, Object source) {
        return new StartOverUnbinder<>(target, finder, source);
    }
}
