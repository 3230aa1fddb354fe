/*
 * A single no-argument callback, changeSpeed, that signals a change without passing any data.
 */
package com.jy.nongchang;

public interface SpeedChangeInterface {

    void changeSpeed();
}
