package com.garneren.business.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The voice-input panel: shown while listening, with what to do or what was heard; its level
 * follows the speaker's volume (0..30).
 */
public class VoiceView extends TextView {
    private int volume;

    public VoiceView(Context context) {
        super(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setVolume(int volume) {
        this.volume = volume;
        setAlpha(0.5f + Math.min(30, volume) / 60f);
    }

    int getVolume() {
        return volume;
    }
}
