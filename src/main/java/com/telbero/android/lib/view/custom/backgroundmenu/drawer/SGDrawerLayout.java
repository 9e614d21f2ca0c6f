/*
 * Subclasses DrawerLayout without adding behaviour; each constructor passes straight to the
 * superclass, which lets the layout declare this type and SGDrawerView cast to it.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * DrawerLayout extension for Telbero
 */
public class SGDrawerLayout extends DrawerLayout {

    public SGDrawerLayout(Context context) {
        super(context);
    }

    public SGDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
