// Stand-in for the outside ad networks' video SDKs (gdt, toutiao, kuaishou, baidu, sigmob, a4...): shows nothing, reports a video shown and closed.
package com.raltelin.ad.video;

import android.app.Activity;

public class ThirdPartyVideo {

    public static void play(Activity activity, String platform, String adId, Call showCall, Call closeCall) {
        activity.runOnUiThread(() -> {
            showCall.back();
            closeCall.back();
        });
    }
}
