package com.telbero.android.lib.controller.layout;

import com.telbero.android.lib.view.custom.container.SGSimpleWebViewContainer;

/**
 * The bars around the page containers, whose heights become the pages' margins.
 */
public class ContainerLayoutInfo {

    public SGSimpleWebViewContainer bottomBar;
}
