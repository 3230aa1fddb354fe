/*
 * Event object holding a single public name string, set directly.
 */
package com.jy.nongchang.event;

public class PlantComplementEvent {

    public String name;
}
