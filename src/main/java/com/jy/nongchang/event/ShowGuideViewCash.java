/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.jy.nongchang.event;

public class ShowGuideViewCash {
}
