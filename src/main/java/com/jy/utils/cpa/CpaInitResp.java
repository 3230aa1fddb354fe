/*
 * Response holder with a code, a message and data carrying an error text and a rate.
 */
package com.jy.utils.cpa;

public class CpaInitResp {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String error;
        public int rate;
    }
}
