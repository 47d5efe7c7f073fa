/*
 * Callback receiving each chunk of raw synthesized audio, registered on the synthesizer under type
 * datalistener.
 */
package pingan.speech.tts;

import pingan.speech.base.ExBaseListener;

public abstract interface TTSBufferDataListener extends ExBaseListener
{
  public abstract void onBufferData(byte[] data);
}
