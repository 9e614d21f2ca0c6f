package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.identity.IdentityServiceNotifier;
import com.telbero.android.lib.controller.webview.plugin.PluginCallRouter;

/**
 * The Activity's controllers of plugin calls and identity services.
 */
public class LibraryControllers {

    public final PluginCallRouter pluginCallRouter = new PluginCallRouter();
    public final IdentityServiceNotifier identityNotifier = new IdentityServiceNotifier();
}
