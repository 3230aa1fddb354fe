/*
 * Empty marker event with no fields; CashLayoutGuideViewManager subscribes to this type.
 */
package com.jy.nongchang.bean;

public class ShowCashGUideEvenet {
}
