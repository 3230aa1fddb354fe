/*
 * Declares a single callback, orderComplement, with no arguments or result.
 */
package com.jy.nongchang.view;

public interface OrderComplementInterface {
    void orderComplement();
}
