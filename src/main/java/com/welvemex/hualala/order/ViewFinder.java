package com.welvemex.hualala.order;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Base for view holders. Subclasses may call findView from field initializers, because those run
 * only after this constructor has stored the host.
 */
public class ViewFinder {
    private final Object host;

    public ViewFinder(Object host) {
        this.host = host;
    }

    // Looks the view up in an Activity, View or Dialog host; null for any other host.
    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(int id) {
        if (Activity.class.isInstance(this.host))
            return (T) ((Activity) this.host).findViewById(id);
        else if (View.class.isInstance(this.host))
            return (T) ((View) this.host).findViewById(id);
        else if (Dialog.class.isInstance(this.host))
            return (T) ((Dialog) this.host).findViewById(id);
        else
            return null;
    }
}
