package com.iflytek.util;

public interface IflyAudioPlayListener {
	/**
	 * Called on the play thread before each chunk is written, with the byte offset of the chunk.
	 */
	public void onCurPlayPos(int pos);
}
