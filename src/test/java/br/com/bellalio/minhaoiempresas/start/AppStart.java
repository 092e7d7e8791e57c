package br.com.bellalio.minhaoiempresas.start;

import android.app.Activity;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;

/**
 * The app's start, as Android does it, with Robolectric as the host: the stand-in servers run on this
 * machine, Robolectric creates MyApplication from the manifest, the launcher intent starts the
 * splash screen, and the main looper runs until the app settles on a screen. Prints where the app
 * is. Not a test (it asserts nothing and the test command leaves it out): README, "Start".
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        Activity screen = follow(launch());
        System.out.println("Backend stand-in: " + backend.getUrl() + ", SDK server stand-in: " + dmaServer.getUrl());
        System.out.println("Resumed activity: " + screen.getClass().getName());
        System.out.println("On its screen:");
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
