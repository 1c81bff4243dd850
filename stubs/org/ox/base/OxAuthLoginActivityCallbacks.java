/*
 * Stand-in for the one-key login client's auth window callbacks (a sign-in service that no
 * registry serves): the client calls onLayoutCompleted once its window shows the app's layout.
 */
package org.ox.base;

import android.app.Activity;
import android.view.View;

public abstract class OxAuthLoginActivityCallbacks {
    public abstract void onLayoutCompleted(Activity activity, View dialog);

    public abstract void onLayoutError(String message, Exception e);
}
