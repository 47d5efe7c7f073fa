/*
 * Callback receiving the engine's session id for each utterance, delivered on the main thread.
 */
package pingan.speech.tts;

import pingan.speech.base.ExBaseListener;

public abstract interface TTSSessionListener extends ExBaseListener
{
  public abstract void onSessionId(String sessionId);
}
