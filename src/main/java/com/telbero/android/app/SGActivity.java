package com.telbero.android.app;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * The launcher Activity.
 */
public class SGActivity extends SGActivityAbstract {
}
