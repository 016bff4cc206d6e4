package app.databinding;

import android.view.View;

/**
 * What every binding holds: the root of its inflated layout.
 */
public abstract class BaseBinding {

    public final View root;

    public BaseBinding(View root) {
        this.root = root;
    }

    /**
     * The views are set directly, so no value waits to be bound; this asks for them to be drawn.
     */
    public void executePendingBindings() {
        root.invalidate();
    }
}
