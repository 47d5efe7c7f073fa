/*
 * Contract for a speech synthesizer: setParams stores options, startSpeaking begins an utterance
 * reported through its listener, and the others control or release playback.
 */
package pingan.speech.tts;

public abstract interface PASynthesizerInterface
{
  public abstract void destroy();

  public abstract boolean isSpeaking();

  public abstract void pauseSpeaking();

  public abstract void resumeSpeaking();

  public abstract boolean setParams(String key, String value);

  public abstract void setSessionListener(TTSSessionListener listener);

  public abstract int startSpeaking(String text, PASynthesizerListener listener);

  public abstract void stopSpeaking();
}
