/*
 * Singleton that records with one AudioRecord on a background thread and passes each filled buffer
 * to a listener. initRecoder must succeed before startRecoder is called.
 */
package com.iflytek.util;

import android.media.AudioRecord;

public class IflyRecorder implements Runnable{
	private static IflyRecorder m_Inst;
	private AudioRecord m_recorder = null;
	private boolean m_bRun;
	private int m_Inbytes;
	private IflyRecorderListener m_Listener;
	private byte[] m_Buf;

	public int initRecoder(int argSampleRate, int channelConfig,
			int audioFormat, int audioSource) {
		int recBufSize = AudioRecord.getMinBufferSize(argSampleRate,
				channelConfig, audioFormat);
		m_Inbytes = recBufSize;
		// -2 is AudioRecord.ERROR_BAD_VALUE, which getMinBufferSize returns for unsupported
		// parameters.
		if (-2 == recBufSize) {
			return -2;
		}

		// A recorder already exists, so a second init returns -1 and keeps the first one.
		if (m_recorder != null) {
			return -1;
		}

		m_Buf = new byte[m_Inbytes];
		m_recorder = new AudioRecord(audioSource, argSampleRate, channelConfig,
				audioFormat, recBufSize);

		return 0;
	}

	public static IflyRecorder getInstance() {
		if (m_Inst == null) {
			m_Inst = new IflyRecorder();
			m_Inst.m_bRun = false;
		}
		return m_Inst;
	}
	
	public boolean isRun() {
		return m_bRun;
	}

	@Override
	public void run() {
		int ret;
		while (m_bRun) {
			ret = m_recorder.read(m_Buf, 0, m_Inbytes);
			// ret is the byte count read or a negative error code, passed on unchanged.
			m_Listener.OnReceiveBytes(m_Buf, ret);
		}
	}
	
	public void startRecoder(IflyRecorderListener listener) {
		m_Listener = listener;
		if (m_bRun)
			return;
		m_bRun = true;
		m_recorder.startRecording();
		Thread th = new Thread(this);
		th.start();
	}
	
	public void stopRecorder(){
		m_recorder.stop();
		m_bRun = false;
	}

}
