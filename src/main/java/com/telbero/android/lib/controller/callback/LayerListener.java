package com.telbero.android.lib.controller.callback;

import com.telbero.android.lib.view.custom.layer.SGLayer;

public interface LayerListener {
    void onBringLayerToFront(SGLayer layer);
    void onDismiss();
}
