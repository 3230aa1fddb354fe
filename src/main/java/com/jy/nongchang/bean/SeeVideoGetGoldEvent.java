/*
 * Event object carrying one integer count, fixed when it is constructed.
 */
package com.jy.nongchang.bean;

public class SeeVideoGetGoldEvent {

    public int number;

    public SeeVideoGetGoldEvent(int number) {
        this.number = number;
    }
}
