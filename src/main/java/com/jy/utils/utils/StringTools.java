/*
 * Wraps every run of digits in a text in a colored HTML font tag.
 */
package com.jy.utils.utils;

public class StringTools {
    public static String matchNumFont(String text ,String color) {
        // For "Win 30 coins" and "#FF0000" the result is "Win <font color='#FF0000'>30</font>
        // coins".
        return text.replaceAll("(\\d+)", "<font color='"+ color +"'>$1</font>");
    }
}
