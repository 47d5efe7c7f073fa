package com.garneren.lib.pavoice;

/**
 * How text is read aloud: the speech synthesizer's params, as text as pages send them; each
 * default is the synthesizer's own.
 */
public class TtsConfig {

    /**
     * The voice (the synthesizer's vid=).
     */
    public String speaker = "65040";

    /**
     * Loudness (vol=); "0" is the engine's normal.
     */
    public String voiceNumber = "0";

    /**
     * Pace (spd=); "0" is the engine's normal.
     */
    public String speed = "0";
}
