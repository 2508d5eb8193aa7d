// Stand-in for the ad service (com.google.android.gms.ads), which is not served: nothing is
// contacted or initialised.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
