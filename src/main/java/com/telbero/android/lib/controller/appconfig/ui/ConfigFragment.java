package com.telbero.android.lib.controller.appconfig.ui;

import android.support.v4.app.Fragment;

public abstract class ConfigFragment extends Fragment {
    public abstract CharSequence getTitle();
}
