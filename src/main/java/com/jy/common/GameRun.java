/*
 * Forwards JSON from the game side to a GameRUnInterface handler, which is loaded by reflection
 * from com.jy.common.GameRunSub on first use and then cached.
 */
package com.jy.common;

import com.raltelin.CommonHost;

public class GameRun {
    public interface GameRUnInterface{
        public void runJS(String json);
    }
    private static GameRUnInterface gameRUnInterface;

    public static void runGameJS(String json){
        // Only app_type 0 forwards messages; any other type returns before the handler is loaded.
        if (CommonHost.app_type!=0){
            return;
        }
        try {
            // If loading fails or the class doesn't implement the interface, the field stays null
            // and the next call tries again. Exceptions, including any thrown by runJS, are
            // swallowed.
            if (gameRUnInterface == null) {
                Object handler = Class.forName("com.jy.common.GameRunSub").newInstance();
                if (handler instanceof GameRUnInterface) {
                    gameRUnInterface = (GameRUnInterface) handler;
                }
            }
            if (gameRUnInterface != null) {
                gameRUnInterface.runJS(json);
            }
        } catch (Exception ex) {
        }
        if (BaseApplication.getBaseApplication().isDebug()&&gameRUnInterface==null){
            throw new RuntimeException("游戏回调未实现 。 创建  com.jy.common.GameRunSub 并实现 GameRUnInterface 接口 ");
        }
    }
}
