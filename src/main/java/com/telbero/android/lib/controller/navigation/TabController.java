package com.telbero.android.lib.controller.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telbero.android.lib.R;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tabs of the main screen, each a page stack with its own navigation bar; one of them is on screen.
 */
public final class TabController {

    private final SGActivityAbstract activity;
    private final ViewGroup tabContainer;
    private final Map<String, TabNavigationStackController> tabs = new LinkedHashMap<>();
    private TabNavigationStackController currentTab;

    public TabController(SGActivityAbstract activity, ViewGroup tabContainer) {
        this.activity = activity;
        this.tabContainer = tabContainer;
    }

    public TabNavigationStackController getCurrentTab() {
        return currentTab;
    }

    /**
     * The stack of the given tab, else of the calling web view's tab, else of the tab on screen; created when new. The first
     * tab that gets a stack is shown.
     */
    public TabNavigationStackController getTab(SGWebView webView, String tab) {
        String targetId = tab;
        if (targetId == null && webView != null && webView.getNavigationStackTarget() != null) {
            targetId = webView.getNavigationStackTarget();
        }
        if (targetId == null && currentTab != null) {
            return currentTab;
        }
        String key = targetId == null ? "" : targetId;
        TabNavigationStackController stack = tabs.get(key);
        if (stack == null) {
            stack = new TabNavigationStackController(activity, targetId);
            stack.getNavigationStackView().setVisibility(View.GONE);
            tabContainer.addView(stack.getNavigationStackView());
            tabs.put(key, stack);
        }
        if (currentTab == null) {
            showTab(key, null, 1f);
        }
        return stack;
    }

    /**
     * Shows the given tab in place of the current one, faded in when the transition is "fade".
     */
    public void showTab(String tab, String transition, float speedFactor) {
        TabNavigationStackController next = tabs.get(tab == null ? "" : tab);
        if (next == null) {
            next = getTab(null, tab == null ? "" : tab);
        }
        if (next == currentTab) {
            return;
        }
        TabNavigationStackController previous = currentTab;
        currentTab = next;
        SGMainViewContainer previousTop = previous != null ? previous.getTopContainer() : null;
        SGMainViewContainer nextTop = next.getTopContainer();
        if (previousTop != null) {
            previousTop.viewWillDisappear(false, false);
        }
        if (previous != null) {
            previous.setVisible(false);
            previous.getNavigationStackView().setVisibility(View.GONE);
        }
        next.setVisible(true);
        if (nextTop != null) {
            nextTop.viewWillAppear(false, false);
        }
        next.getNavigationStackView().setVisibility(View.VISIBLE);
        if ("fade".equals(transition)) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.sg_fade_in);
            animation.setDuration((long) (animation.getDuration() / (speedFactor > 0 ? speedFactor : 1f)));
            next.getNavigationStackView().startAnimation(animation);
        }
        if (previousTop != null) {
            previousTop.viewDidDisappear(false, false);
        }
        if (nextTop != null) {
            nextTop.viewDidAppear(false, false);
        }
    }

    /**
     * cleanTab: empties the tab.
     */
    public void cleanTab(SGWebView webView, String tab) {
        flushTab(webView, tab);
    }

    public void popTab(SGWebView webView, String tab, boolean animated) {
        getTab(webView, tab).popPage(animated);
    }

    public void popTabToRoot(SGWebView webView, String tab, boolean animated) {
        getTab(webView, tab).popToRoot(animated);
    }

    public void flushTab(SGWebView webView, String tab) {
        getTab(webView, tab).clearStack();
    }

    /**
     * All tabs and their pages, e.g. when the app restarts with a new configuration.
     */
    public void flushAll() {
        for (TabNavigationStackController stack : tabs.values()) {
            stack.clearStack();
            tabContainer.removeView(stack.getNavigationStackView());
        }
        tabs.clear();
        currentTab = null;
    }

    public Iterable<TabNavigationStackController> getTabs() {
        return tabs.values();
    }
}
