package com.iflytek.util;

public interface IflyRecorderListener {
	/**
	 * Called on the recording thread after each read with the recorder's buffer and the read
	 * result: the byte count, or a negative AudioRecord error code.
	 */
	public void OnReceiveBytes(byte[] audio, int ret);
}
