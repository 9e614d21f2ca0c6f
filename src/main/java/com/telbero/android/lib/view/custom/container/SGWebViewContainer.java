package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Container holding the main, preview and controller web views and a loading indicator.
 */
public class SGWebViewContainer extends RelativeLayout implements CloseViewListener {
    /**
     * All five views are looked up once in init(). The getters return those references.
     */
    protected SGWebView mainWebView;
    protected SGWebView previewWebView;
    protected SGWebView controllerWebView;
    protected ViewGroup loadingWrapper;
    protected TextView loadingText;

    /**
     * @param context this Context is needed, also for layout inflating
     */
    public SGWebViewContainer(final Context context) {
        super(context);

        this.init();
    }

    /**
     * @param context  this Context is needed, also for layout inflating
     * @param attrSet  Set of attributes
     * @param defStyle List with styles
     */
    public SGWebViewContainer(final Context context, final AttributeSet attrSet, final int defStyle) {
        super(context, attrSet, defStyle);

        this.init();
    }

    /**
     * @param context    this Context is needed, also for layout inflating
     * @param attributes Set of attributes
     */
    public SGWebViewContainer(final Context context, final AttributeSet attributes) {
        super(context, attributes);

        this.init();
    }

    public SGWebView getMainWebView() {
        return this.mainWebView;
    }

    public SGWebView getPreviewWebView() {
        return this.previewWebView;
    }

    public SGWebView getControllerWebView() {
        return this.controllerWebView;
    }

    public ViewGroup getLoadingWrapper() {
        return this.loadingWrapper;
    }



    /**
     * Inflates the web view container layout.
     */
    private void init() {
        // Must run before the lookups below. Every constructor calls it after super().
        View.inflate(this.getContext(), R.layout.sg_webview_container, this);

        this.mainWebView = (SGWebView) this.findViewById(R.id.wvMain);
        this.previewWebView = (SGWebView) this.findViewById(R.id.wvPreview);
        this.controllerWebView = (SGWebView) this.findViewById(R.id.wvController);

        this.loadingWrapper = (ViewGroup) this.findViewById(R.id.rlLoadingWrapper);
        this.loadingText = (TextView) this.findViewById(R.id.tvLoadingText);
        // ControllerRegistry.hostHandler must be set before this view is constructed. Unlike
        // SGSimpleWebViewContainer, this does not depend on the context type.
        this.loadingText.setText(ControllerRegistry.hostHandler.getString(R.string.dataIsLoading));
    }

}
