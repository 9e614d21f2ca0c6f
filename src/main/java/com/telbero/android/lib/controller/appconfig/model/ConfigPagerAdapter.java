package com.telbero.android.lib.controller.appconfig.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telbero.android.lib.controller.appconfig.listener.AppConfigListener;
import com.telbero.android.lib.controller.appconfig.manual.ManualConfigFragment;
import com.telbero.android.lib.controller.appconfig.ui.ConfigFragment;

import java.util.ArrayList;
import java.util.List;

public final class ConfigPagerAdapter extends FragmentStatePagerAdapter {

    private AppConfigListener listener;
    private List<ConfigFragment> pages;

    public ConfigPagerAdapter(FragmentManager fm, AppConfigListener listener) {
        super(fm);
        this.listener = listener;
        this.pages = new ArrayList<>();
        ManualConfigFragment manualConfigFragment = ManualConfigFragment.newInstance();
        manualConfigFragment.listener = this.listener;
        pages.add(manualConfigFragment);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

}
