package com.telbero.android.lib.view.custom.navigationstack;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Hands the pull-to-refresh gesture of a page container on to the container.
 */
final class PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final SGPageViewContainer container;

    PageRefreshListener(SGPageViewContainer container) {
        this.container = container;
    }

    @Override
    public final void onRefresh() {
        container.onRefresh();
    }
}
