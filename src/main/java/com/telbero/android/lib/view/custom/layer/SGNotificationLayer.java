package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.callback.RefreshCallback;
import com.telbero.android.lib.util.StringUtils;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * An in-app notification: a web view laid over the screen that fades in, and fades out after its timeout or when its page closes it.
 */
public class SGNotificationLayer extends FrameLayout implements RefreshCallback {

    public SGWebView webView;
    boolean isFadingIn = false;
    boolean isFadingOut = false;

    private final Handler handler = new Handler();
    private float speedFactor = 1f;

    public SGNotificationLayer(Context context) {
        super(context);
    }

    /**
     * Loads the notification page, adds the layer to the given parent and fades it in.
     *
     * @param parent           the view group the layer is laid over
     * @param src              the page source, or null when content is given
     * @param content          the page content, loaded with baseUrl
     * @param baseUrl          the base url of content
     * @param presentationType "top" or "bottom" for a banner at that edge, else the layer covers the screen
     * @param timeout          seconds until the layer fades out, null or 0 to stay until the page closes it
     * @param speedFactor      divides the fade durations, null for 1
     */
    public final void present(ViewGroup parent, String src, String content, String baseUrl, String presentationType, Double timeout,
                              Double speedFactor) {
        this.speedFactor = speedFactor != null && speedFactor > 0 ? speedFactor.floatValue() : 1f;
        webView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.createWebView("notification", src);
        webView.setCloseViewListener(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(webView);
        if (content != null) {
            webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);
        } else if (StringUtils.isInternalSource(src)) {
            ControllerRegistry.getCurrentActivity().controllers.pageLoader.loadPage(webView, src, false);
        } else {
            webView.loadUrl(src);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if ("top".equals(presentationType) || "bottom".equals(presentationType)) {
            params.height = LayoutParams.WRAP_CONTENT;
            params.gravity = "top".equals(presentationType) ? Gravity.TOP : Gravity.BOTTOM;
        }
        parent.addView(this, params);
        startAnimation(loadScaled(R.anim.sg_fade_in, new AppearAnimationListener(this)));
        if (timeout != null && timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, (long) (timeout * 1000));
        }
    }

    /**
     * Fades the layer out; it is removed when the fade has ended.
     */
    @Override
    public final void onRefresh() {
        if (!isFadingOut && getParent() != null) {
            webView.getEventCallHelper().fireViewWillDisappear(true, false);
            startAnimation(loadScaled(R.anim.sg_fade_out, new DisappearAnimationListener(this)));
        }
    }

    /**
     * Takes the layer off the screen and destroys its web view.
     */
    public final void remove() {
        setVisibility(View.GONE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (webView != null) {
            webView.destroyWebView();
            webView = null;
        }
    }

    private Animation loadScaled(int animationId, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), animationId);
        animation.setDuration((long) (animation.getDuration() / speedFactor));
        animation.setAnimationListener(listener);
        return animation;
    }
}
