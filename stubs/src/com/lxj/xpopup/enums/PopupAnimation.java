// Stand-in for the XPopup library (not on Maven Central): how a popup enters.
package com.lxj.xpopup.enums;

/**
 * XPopup has more entry animations; this stub has only these two.
 */
public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateFromBottom
}
