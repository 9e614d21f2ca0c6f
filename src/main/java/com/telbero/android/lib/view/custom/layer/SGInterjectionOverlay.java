package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbero.android.lib.R;
import com.telbero.android.lib.view.BlockingTouchListener;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Covers the screen while the app waits for the server: a loading text, or an error with a retry button. It swallows all touches.
 */
public class SGInterjectionOverlay extends FrameLayout {

    public View loadingView;
    public View errorView;
    private TextView interjectionText;

    public SGInterjectionOverlay(Context context) {
        super(context);
        initView(context);
    }

    public SGInterjectionOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.sg_interjection_overlay, this);
        loadingView = findViewById(R.id.interjection_loading_view);
        errorView = findViewById(R.id.interjection_error_view);
        interjectionText = (TextView) findViewById(R.id.interjection_text);
        setBackgroundColor(Color.argb(176, 0, 0, 0));
        if (context instanceof SGActivityAbstract) {
            setOnTouchListener(new BlockingTouchListener((SGActivityAbstract) context));
        }
    }

    public void setInterjectionText(String text) {
        interjectionText.setText(text);
    }

    /**
     * Shows the overlay in its loading state above all other views.
     */
    public void show() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
