// Stand-in for the ad SDK's MRAID web view: keeps its expand properties and can go back to its default size.
package com.telveza.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telveza.ads.utils.ExpandProperties;

public class MraidWebView extends WebView {

    private ExpandProperties expandProperties = new ExpandProperties("{}");
    private int defaultWidth;
    private int defaultHeight;
    private boolean hasDefaultSize;

    public MraidWebView(Context context) {
        super(context);
    }

    public MraidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandProperties getExpandProperties() {
        return expandProperties;
    }

    public void setExpandProperties(ExpandProperties expandProperties) {
        this.expandProperties = expandProperties;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The size it is first attached with is its default size.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!hasDefaultSize && params != null) {
            defaultWidth = params.width;
            defaultHeight = params.height;
            hasDefaultSize = true;
        }
    }

    /**
     * Goes back to the default size; before it was ever attached there is nothing to go back to.
     */
    public void collapse() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (hasDefaultSize && params != null) {
            params.width = defaultWidth;
            params.height = defaultHeight;
            setLayoutParams(params);
        }
    }
}
