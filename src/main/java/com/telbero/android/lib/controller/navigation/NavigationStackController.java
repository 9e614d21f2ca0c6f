/*
 * Defines what a page navigation stack must offer: size and back queries, popping one page or
 * returning to the root, and clearing. It also declares hooks that refresh the navigation bar,
 * dispatch events for a page container and report page loading, progress and page info.
 */
package com.telbero.android.lib.controller.navigation;

import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGNavigationStackView;

import org.json.JSONObject;

public interface NavigationStackController {

    int getSize();
    boolean isEmpty();

    void popPage(boolean animated);

    void popToRoot(boolean animated);

    boolean canGoBack();

    void clearStack();

    SGNavigationStackView getNavigationStackView();

    boolean isVisible();

    String getTargetId();

    int getNavigationBarHeight();

    void handleRefresh(SGMainViewContainer container);

    void updateNavigationBar(SGMainViewContainer container);

    /**
     * Receives a fired event for the given container: its id, trigger and name, plus two separate
     * JSON parameter sets.
     */
    void handleEvent(SGMainViewContainer container, String fireId, String fireTrigger, String fireEventName, JSONObject fireEventParams,
                     JSONObject triggerParams);

    void startPageLoading();

    void finishPageLoading();

    void updateProgress(float progress);

    void updatePageProgressInfo(String title, String url, boolean secure, boolean trusted, int historyLength);

    void onNavigationBarHeightChanged();
}
