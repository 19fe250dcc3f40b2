/* Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: only the members
 * the app calls. Every load answers "no fill" on the main looper; nothing is ever shown. */
package com.google.android.gms.ads;

public class AdError {
}
