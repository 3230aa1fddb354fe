/*
 * Callback that receives a coin amount together with a name.
 */
package com.jy.nongchang;

public interface CoinChangeInterface {
    void changeCoin(int coin, String name);
}
