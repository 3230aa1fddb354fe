/*
 * Single-method contract for an object that reports a debug state.
 */
package com.jy.common.net;

public interface XDeb {
    boolean isDeb();
}
