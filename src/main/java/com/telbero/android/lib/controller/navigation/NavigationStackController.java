package com.telbero.android.lib.controller.navigation;

import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGNavigationStackView;

import org.json.JSONObject;

public interface NavigationStackController {

    void addContainer(SGMainViewContainer container);
    void removeContainer(SGMainViewContainer container);
    int getSize();
    boolean isEmpty();
    String getCurrentUrl();

    void pushPage(SGMainViewContainer container, String url, String type, String tag, JSONObject trail, JSONObject passedData);

    void popPage();

    void popToRoot();

    void openPage(String url, String type, String animationMode, String tag, JSONObject trail, JSONObject passedData, boolean firstInStack, boolean isStartingPage);

    void transition(String url, String type, boolean rootPage, boolean savePage,
                    int animationType);

    void onResume();

    void onPause();

    boolean canGoBack();

    void setPosition(int pos);
    void setUrl(String url);
    void setTag(String s);
    void setTitle(String title);
    void setScale(float scale);
    boolean isAnimating();
    boolean isActive();
    void clearStack();
    void onStart();
    void onStop();

    void onDestroy();
    void onCreate();

    void onLowMemory();

    void onSaveState();
    void onRestoreState();

    SGNavigationStackView getNavigationStackView();
}
