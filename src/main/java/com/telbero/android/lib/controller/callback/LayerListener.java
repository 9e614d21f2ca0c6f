package com.telbero.android.lib.controller.callback;

import com.telbero.android.lib.view.custom.layer.SGNotificationLayer;

public interface LayerListener {
    void onBringLayerToFront(SGNotificationLayer layer);
    void onDismiss();
}
