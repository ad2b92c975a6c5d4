/*
 * Turns the app bar's vertical offset into three states and calls the subclass's onStateChanged
 * only when the state changes: expanded at offset zero, collapsed once the offset's size reaches
 * the total scroll range, and idle in between.
 */
package api;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset part way along fires no callback, while a first offset of
     * zero fires EXPANDED.
     */
    private State state = State.IDLE;

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    // Reports a state only when it differs from the last one.
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        State newState;
        if (i == 0) {
            newState = State.EXPANDED;
            if (state != newState) {
                onStateChanged(appBarLayout, newState);
            }
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            newState = State.COLLAPSED;
            if (state != newState) {
                onStateChanged(appBarLayout, newState);
            }
        } else {
            newState = State.IDLE;
            if (state != newState) {
                onStateChanged(appBarLayout, newState);
            }
        }
        // Stored on every call, even when nothing changed, so each offset is compared with the one
        // before it.
        state = newState;
    }
}
