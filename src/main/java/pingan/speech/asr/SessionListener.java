package pingan.speech.asr;

import pingan.speech.base.ExBaseListener;

/**
 * Receives the engine session id on the main thread.
 */
public interface SessionListener extends ExBaseListener {
    void onSessionId(String sessionId);
}
