package com.jy.game;

import android.app.Activity;

import org.junit.Test;

/** The start: the host's part only. Starts the server stand-in, taps the app's icon and prints the screen it comes to. */
public class StartApp extends FarmTestBase {
    @Test
    public void start() {
        // Nothing is asserted. The test fails only if launching or settling throws.
        Activity shown = launch();
        settle();
        System.out.println("screen: " + shown.getClass().getName());
        System.out.println("shows: " + texts(shown));
    }
}
