package com.telveza.ads.utils;

import java.util.Locale;

/**
 * State of an MRAID ad: it starts as loading, becomes default once ready or reset, and reports
 * every transition to its listener.
 */
public class StateMachine {

    public enum State {
        LOADING, DEFAULT, EXPANDED;

        public boolean isLoading() {
            return this == LOADING;
        }

        public boolean isDefault() {
            return this == DEFAULT;
        }

        public boolean isExpanded() {
            return this == EXPANDED;
        }

        /**
         * The name the page's window.ormma knows the state by.
         */
        public String getJavascriptName() {
            // Locale.US keeps DEFAULT as "default" in every locale.
            return name().toLowerCase(Locale.US);
        }
    }

    public interface StateListener {
        void onStateChanged(State oldState, State newState);
    }

    /**
     * The only state set here is DEFAULT, so nothing in this class moves to EXPANDED.
     */
    private State currentState = State.LOADING;
    private StateListener listener;

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setReady() {
        setState(State.DEFAULT);
    }

    /**
     * Same target as setReady. The listener is told even when nothing changes, e.g. DEFAULT to
     * DEFAULT.
     */
    public void reset() {
        setState(State.DEFAULT);
    }

    private void setState(State newState) {
        State oldState = currentState;
        // This is set before the callback, so getCurrentState inside the listener already returns
        // newState.
        currentState = newState;
        if (listener != null) {
            listener.onStateChanged(oldState, newState);
        }
    }
}
