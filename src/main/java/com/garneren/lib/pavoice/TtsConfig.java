package com.garneren.lib.pavoice;

/**
 * How text is read aloud. Numbers are text, as pages send them.
 */
public class TtsConfig {

    /**
     * The voice's name; the system engine reads in its own voice.
     */
    public String speaker = "";

    /**
     * Loudness from "0" (silent) to "10" (full).
     */
    public String voiceNumber = "10";

    /**
     * Pace from "1" to "10"; "5" is the normal pace.
     */
    public String speed = "5";
}
