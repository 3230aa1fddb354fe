package com.raltelin.ziyou_ad.fm;

import android.content.Context;
import android.content.Intent;

import com.raltelin.apiad.act.CyyyWebActivity;

/**
 * The web page of an own ad's click; the same screen as the API ads' page.
 */
public class ZiyouWebActivity extends CyyyWebActivity {

    public static void jump(Context context, String url) {
        Intent intent = new Intent(context, ZiyouWebActivity.class);
        // Starts this subclass, not CyyyWebActivity, with the page under the "url" extra.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
