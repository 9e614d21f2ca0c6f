package com.telbero.android.lib.view.scanner;

/**
 * Gets the JPEG data of a picture the camera took.
 */
public interface PictureTakenListener {

    void onImageCaptured(byte[] data);
}
