/*
 * A single no-argument callback, changeFruits, that signals a change without passing any data.
 */
package com.jy.nongchang;

public interface FruitsChangeInterface {

    void changeFruits();
}
