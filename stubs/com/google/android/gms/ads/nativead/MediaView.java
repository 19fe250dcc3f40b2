/* Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: only the members
 * the app calls. Every load answers "no fill" on the main looper; nothing is ever shown. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
