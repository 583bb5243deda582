/*
 * Connects an MRAID web view's JavaScript to native code. Page script calls the methods marked
 * @JavascriptInterface. Native code pushes events back by loading javascript: URLs that run only
 * when window.ormma exists. A state machine records the ad's state, and each change is sent to the
 * page as a state-change event.
 */
package com.telveza.ads.utils;

import android.webkit.JavascriptInterface;

import com.telveza.ads.ad.mediation.MediationHandler;
import com.telveza.ads.views.MraidWebView;

public class MraidBridge {

    private final MraidWebView webView;
    private final String defaultPlacement = "inline";
    private final MediationHandler mediationHandler;
    private final StateMachine stateMachine = new StateMachine();

    public MraidBridge(MraidWebView webView, MediationHandler mediationHandler) {
        this.webView = webView;
        // Every transition is sent to the page. Going from expanded back to default also collapses
        // the native view.
        this.stateMachine.setListener(new StateMachine.StateListener() {

            @Override
            public void onStateChanged(StateMachine.State oldState, StateMachine.State newState) {
                notifyStateChanged(newState);

                if (oldState.isExpanded() && newState.isDefault()) {
                    MraidBridge.this.webView.collapse();
                }

            }
        });
        this.mediationHandler = mediationHandler;
    }

    /**
     * Callable from page script. It resets the state machine and then reports the view's current
     * size to the page.
     */
    @JavascriptInterface
    public void close() {
        stateMachine.reset();
        fireCurrentSize();
    }

    public StateMachine.State getState() {
        return stateMachine.getCurrentState();
    }

    /**
     * Marks the state machine ready before telling the page, so a state read during the ready
     * event already sees the new state.
     */
    public void fireReadyEvent(){
        stateMachine.setReady();
        executeScript("javascript:if (window.ormma) {window.ormma.fireReadyEvent();}");
    }

    @JavascriptInterface
    public String getExpandProperties(){
        return webView.getExpandProperties().toJson();
    }

    @JavascriptInterface
    public void setExpandProperties(String properties){
        webView.setExpandProperties(new ExpandProperties(properties));
    }

    private void notifyStateChanged(StateMachine.State newState) {
        executeScript("javascript:if (window.ormma) {window.ormma.fireStateChangeEvent('" + newState.getJavascriptName() + "');}");
    }

    /**
     * Reads the live view size. For example, a 320x50 view sends fireSizeChangeEvent('320','50')
     * to the page.
     */
    private void fireCurrentSize() {
        int height = webView.getHeight();
        int width = webView.getWidth();

        fireSizeChangeEvent(width, height);
    }

    private void fireSizeChangeEvent(int width, int height) {
        executeScript("javascript:if (window.ormma) {window.ormma.fireSizeChangeEvent('" + width + "','" + height + "');}");
    }

    public void notifyKeyboardChanged(boolean visible) {
        // For example, true becomes fireKeyboardChangeEvent('true'), so the page receives the flag
        // as a string.
        executeScript("javascript:if (window.ormma) {window.ormma.fireKeyboardChangeEvent('" + visible + "');}");
    }

    /**
     * Scripts run through loadUrl with a javascript: URL. Any exception is caught so that a failed
     * script never reaches the caller.
     */
    private void executeScript(String script) {
        try {
            webView.loadUrl(script);
        } catch (Exception e) {
            D.logDebug("MRAID", e.getMessage());
        }
    }

    public void closeIfExpanded() {
        // Closes in any state other than default or loading.
        if (!stateMachine.getCurrentState().isDefault() && !stateMachine.getCurrentState().isLoading()) {
            close();
        }
    }

    /**
     * The width and height arguments are ignored, and the size is re-read from the view instead.
     */
    public void onViewSizeChanged(int width, int height) {
        fireCurrentSize();
    }

    public MediationHandler getMediationHandler() {
        return mediationHandler;
    }

}
