package com.telbero.android.lib.controller.navigation;

import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGNavigationStackView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The page stack of one tab: its page containers, shown in the tab's navigation stack view under the tab's navigation bar.
 */
public final class TabNavigationStackController implements NavigationStackController {

    private final String tag = this.getClass().getSimpleName();
    private final String targetId;
    private final SGNavigationStackView stackView;
    private final List<SGMainViewContainer> containers = new ArrayList<>();
    private boolean visible = false;

    public TabNavigationStackController(SGActivityAbstract activity, String targetId) {
        this.targetId = targetId;
        this.stackView = new SGNavigationStackView(activity);
        this.stackView.getNavigationBarContainer().setNavigationStack(this);
    }

    /**
     * Marks the tab as the one on screen (or not); pages of a tab off screen get no appear events.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        stackView.setViewVisible(visible);
    }

    public SGMainViewContainer getTopContainer() {
        return containers.isEmpty() ? null : containers.get(containers.size() - 1);
    }

    /**
     * Opens the container's page and shows it on top of the stack, sliding in when animated.
     */
    public void pushPage(SGMainViewContainer container, boolean animated) {
        SGMainViewContainer top = getTopContainer();
        container.setNavigationStack(this);
        containers.add(container);
        container.openPage();
        int animationIn = animated && top != null ? R.anim.sg_slide_in_right : -1;
        stackView.switchViews(container, top, animationIn, R.anim.sg_slide_out_left, false, false);
        updateNavigationBar(container);
    }

    /**
     * Opens the container's page in place of the top page, which is released.
     */
    public void replacePage(SGMainViewContainer container, boolean nonUserInteraction) {
        SGMainViewContainer top = getTopContainer();
        if (top != null) {
            containers.remove(top);
        }
        container.setNavigationStack(this);
        containers.add(container);
        container.openPage();
        stackView.switchViews(container, top, -1, -1, true, nonUserInteraction);
        updateNavigationBar(container);
    }

    @Override
    public int getSize() {
        return containers.size();
    }

    @Override
    public boolean isEmpty() {
        return containers.isEmpty();
    }

    @Override
    public void popPage(boolean animated) {
        if (containers.size() < 2) {
            LocalLogger.warning(tag, "Cannot pop the root page of tab: " + targetId);
            return;
        }
        SGMainViewContainer top = containers.remove(containers.size() - 1);
        SGMainViewContainer below = getTopContainer();
        int animationIn = animated ? R.anim.sg_slide_in_left : -1;
        stackView.switchViews(below, top, animationIn, R.anim.sg_slide_out_right, true, false);
        updateNavigationBar(below);
    }

    @Override
    public void popToRoot(boolean animated) {
        while (containers.size() > 2) {
            containers.remove(containers.size() - 2).releaseResources();
        }
        popPage(animated);
    }

    @Override
    public boolean canGoBack() {
        return containers.size() > 1;
    }

    @Override
    public void clearStack() {
        for (SGMainViewContainer container : containers) {
            stackView.getMainViewContainer().removeView(container);
            container.releaseResources();
        }
        containers.clear();
    }

    @Override
    public SGNavigationStackView getNavigationStackView() {
        return stackView;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public int getNavigationBarHeight() {
        return stackView.getNavigationBarContainer().getContainerHeight();
    }

    /**
     * Pull to refresh: reloads the container's page.
     */
    @Override
    public void handleRefresh(SGMainViewContainer container) {
        if (container.getMainWebView() != null) {
            container.getMainWebView().refreshContent();
        }
    }

    /**
     * Hands the title and navigation bar parameters of the top page to the navigation bar.
     */
    @Override
    public void updateNavigationBar(SGMainViewContainer container) {
        SGNavigationBarContainer navigationBar = stackView.getNavigationBarContainer();
        if (container == getTopContainer() && navigationBar.getWebView() != null && navigationBar.getWebView().getEventCallHelper() != null) {
            navigationBar.updateNavigationBar(new JSONArray().put(container.getNavigationBarTitle()).put(container.getNavigationBarParams()));
        }
    }

    /**
     * An event a page fires for its navigation bar.
     */
    @Override
    public void handleEvent(SGMainViewContainer container, String fireId, String fireTrigger, String fireEventName, JSONObject fireEventParams,
                            JSONObject triggerParams) {
        SGNavigationBarContainer navigationBar = stackView.getNavigationBarContainer();
        if (fireEventName != null && navigationBar.getWebView() != null) {
            navigationBar.getWebView().getEventCallHelper().dispatchEvent(fireEventName, new JSONArray().put(fireEventParams));
        }
    }

    @Override
    public void startPageLoading() {
        stackView.getNavigationBarContainer().beginPageProgress();
    }

    @Override
    public void finishPageLoading() {
        stackView.getNavigationBarContainer().endPageProgress();
    }

    @Override
    public void updateProgress(float progress) {
        stackView.getNavigationBarContainer().updatePageProgress(progress);
    }

    @Override
    public void updatePageProgressInfo(String title, String url, boolean secure, boolean trusted, int historyLength) {
        stackView.getNavigationBarContainer().updatePageProgressInfo(title, url, secure, trusted, historyLength);
    }

    /**
     * The navigation bar's height is the top margin of the tab's pages.
     */
    @Override
    public void onNavigationBarHeightChanged() {
        for (SGMainViewContainer container : containers) {
            container.setWebViewMargins();
        }
    }
}
