/*
 * Tests the VoiceManager singleton against views built on a bare activity. screen() attaches a
 * VoiceView and an ActionView to the manager, binds and resets them, and registers a listener that
 * records into heard. It then initialises the engine and waits up to eight seconds for the init
 * callback. With configured(0b111) the init succeeds and listening drives the view and button
 * state. Without it the init reports false, and startVoice returns 41001.
 */
package com.garneren.business.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pingan.smt.host.AppRunner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import pingan.speech.SpeechTest;

public class VoiceManagerTest extends SpeechTest {
    private VoiceView voiceView;
    private ActionView button;

    /** A search screen's voice views, joined to the manager as the nearby maps do. */
    private VoiceManager screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        voiceView = new VoiceView(activity);
        button = new ActionView(activity);
        root.addView(voiceView);
        root.addView(button);
        activity.setContentView(root);
        // The manager is a singleton, so each call of screen rebinds it to fresh views and a fresh
        // listener.
        VoiceManager manager = VoiceManager.getInstance();
        manager.setVoiceView(voiceView);
        manager.setActionView(button);
        manager.bindView();
        manager.resetView();
        manager.setVoiceListener(new VoiceManager.VoiceListener() {
            public void voiceCallback(String text) { heard.add("text:" + text); }
            public void startSpeech() { heard.add("start"); }
            public void stopSpeech() { heard.add("stop"); }
        });
        manager.initEngine(app, (ok, error) -> heard.add("init:" + ok), false);
        // The init callback is heard's first entry, and both tests assert on it being there.
        AppRunner.waitFor(() -> !heard.isEmpty(), Duration.ofSeconds(8));
        return manager;
    }

    @Test
    public void voiceInputListensShowsTheLevelAndClosesOnATap() {
        configured(0b111);
        VoiceManager manager = screen();
        assertTrue(manager.isInitialized());
        assertEquals(View.GONE, voiceView.getVisibility());

        // A start result of 0 shows the voice view and selects the button.
        assertEquals(0, manager.startVoice());
        assertEquals(View.VISIBLE, voiceView.getVisibility());
        assertTrue(button.isSelected());
        // The level shown is polled until it rises above zero.
        AppRunner.waitFor(() -> voiceView.getVolume() > 0, Duration.ofSeconds(8));
        assertTrue(voiceView.getVolume() > 0);

        // Tapping the voice view stops listening: the stop callback fires, the view goes GONE and
        // the button is deselected.
        voiceView.performClick();
        assertTrue(AppRunner.waitFor(() -> heard.contains("stop"), Duration.ofSeconds(8)));
        assertEquals(View.GONE, voiceView.getVisibility());
        assertFalse(button.isSelected());
        // the engine stand-in recognises no words: nothing reaches the search
        assertEquals(Arrays.asList("init:true", "start", "stop"), heard);
    }

    @Test
    public void anUnconfiguredAppCannotListen() {
        VoiceManager manager = screen();
        assertEquals(Arrays.asList("init:false"), heard);
        assertFalse(manager.isInitialized());
        // An uninitialised manager answers startVoice with 41001 and leaves the view GONE.
        // cancelVoice and stopSpeech are then called in that state, and the test fails if either
        // throws.
        assertEquals(41001, manager.startVoice());
        assertEquals(View.GONE, voiceView.getVisibility());
        manager.cancelVoice();
        manager.stopSpeech();
    }
}
