package com.telbero.android.lib.controller.appconfig.listener;

public interface AppConfigActions {
    void onConfirm();
    void onCancelled();
}
