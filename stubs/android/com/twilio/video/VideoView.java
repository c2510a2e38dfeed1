// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view; nothing is ever drawn into it. */
public class VideoView extends View {
    private boolean mirror;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
