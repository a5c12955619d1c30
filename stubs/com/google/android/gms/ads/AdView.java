// Stand-in for the ad banner, which is not served and not rebuilt: a plain view that a layout can
// hold, showing no ads, with the pause() and resume() the tabs call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub extends View, unlike the real AdView, which is a ViewGroup and can hold child views.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing loads here, so there is nothing to pause. */
    public void pause() {
    }

    /** Nothing loads here, so there is nothing to resume. */
    public void resume() {
    }
}
