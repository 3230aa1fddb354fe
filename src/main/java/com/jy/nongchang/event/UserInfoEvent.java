package com.jy.nongchang.event;

/**
 * Posted when the game sends the player's info (money, headimgurl); json is the game's message.
 */
public class UserInfoEvent {
    /**
     * Final, so every handler reads the same string. Parsing is left to the receiver.
     */
    public final String json;

    public UserInfoEvent(String json) {
        this.json = json;
    }
}
