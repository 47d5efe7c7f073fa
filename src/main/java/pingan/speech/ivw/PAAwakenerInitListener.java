package pingan.speech.ivw;

import com.iflytek.aipsdk.ivw.IvwInitListener;

/**
 * Hears whether the wake-word engine loaded its resource (0, else the engine's error).
 */
public interface PAAwakenerInitListener extends IvwInitListener {
    @Override
    void onInitResult(int errorCode);
}
