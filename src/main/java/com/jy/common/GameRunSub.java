/*
 * Handles game JSON messages: user-info payloads are rebroadcast on EventBus, and setMusic
 * messages persist and apply the music switch.
 */
package com.jy.common;

import com.jy.game.utils.SoundPlay;
import com.jy.nongchang.event.UserInfoEvent;
import com.jy.utils.cache.SpManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameRunSub implements GameRun.GameRUnInterface {
    @Override
    public void runJS(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("money") || jsonObject.has("headimgurl")) {
                EventBus.getDefault().post(new UserInfoEvent(json));
            }
            // optString gives an empty string when type is missing, so equals never sees null. One
            // message can both post user info and set music. Parse errors are ignored.
            String type = jsonObject.optString("type");
            if (type.equals("setMusic")) {
                boolean isMusicOn = jsonObject.optBoolean("isMusicOn");
                SpManager.save("playMusic", isMusicOn);
                SoundPlay.getInstance().openPlayMusic(isMusicOn);
            }
        } catch (Exception e) {
        }
    }
}
