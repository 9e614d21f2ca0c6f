package com.telbero.android.lib.controller.callback;

public interface RefreshCallback {
    void onRefresh();
}
