package com.telbero.android.lib.controller.scanner;

public interface ScannerListener {

    void onStart();

    void onStop();

}
