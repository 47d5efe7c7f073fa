/*
 * Plays 16 kHz mono 16-bit PCM through one AudioTrack held by a singleton created on first use.
 * InitAudioPlay must run first: it builds the track and remembers the activity that setVolume
 * needs. Each Play method stops any running playback and waits for it, loads the whole sound into
 * the static AudioData buffer, then starts a thread that runs run(). run() feeds the track in
 * chunks and checks bRun between them so Stop() can end playback early. When done it clears bRun
 * and notifies the waiting caller.
 */
package com.iflytek.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class IflyAudioPlay implements Runnable {
	private static final String TAG = "IflyAudioPlay";
	private static IflyAudioPlay m_Inst;
	/**
	 * 16-bit mono at 16000 samples per second is 32000 bytes per second, so 320 bytes is 160
	 * samples, or 10 ms of audio per chunk.
	 */
	private static int m_OneSampleBytes = 320;
	private static byte[] AudioData;
	private static int bufferSize;
	private static AudioTrack m_AudioTrack;
	private static boolean bRun;
	private static int mSampleRate = 16000;
	private static int mStreamType = AudioManager.STREAM_MUSIC;
	public static String DIR_PCMFILE;
	private Thread m_playThread;

	private IflyAudioPlayListener m_Listener = null;
	private Activity m_homeActivity;
	private static int mBuffSize = 8000;

	public static IflyAudioPlay getInstance() {
		if (m_Inst == null)
			m_Inst = new IflyAudioPlay();
		return m_Inst;
	}

	@SuppressWarnings("deprecation")
	public int InitAudioPlay(Activity activity) {
		m_homeActivity = activity;
		mBuffSize = AudioTrack.getMinBufferSize(mSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		Log.i(TAG, "InitAudioPlay::getMinBufferSize: " + mBuffSize);

		// Four times the platform minimum; for example, a 1280-byte minimum becomes 5120.
		mBuffSize *= 4;
		m_AudioTrack = new AudioTrack(mStreamType, mSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, mBuffSize,
				AudioTrack.MODE_STREAM);

		if (m_AudioTrack != null) {
			m_AudioTrack.setStereoVolume(1.0f, 1.0f);
			Log.d(TAG, "  AudioTrack create ok ");
		} else {
			Log.d(TAG, "  AudioTrack create error ");
			return -1;
		}
		return 0;
	}

	public boolean IsRun() {
		return bRun;
	}

	@SuppressLint("HandlerLeak")
	public static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_OVER:
				break;
			}
		}
	};

	public static final int PLAY_OVER = 1245958;

	// 播放语音
	public synchronized void PlayData(byte[] bytes, int iSize) {
		// Runs under this monitor, so the wait() inside releases it. That lets the old thread's
		// synchronized notify get through before AudioData is replaced.
		stopAndWait();
		bRun = true;
		bufferSize = iSize;
		AudioData = bytes;
		m_playThread = new Thread(this);
		m_playThread.start();
		Log.d(TAG, " ----------> PlayData ok");
	}

	public synchronized int PlayFile(String file) {
		File f = new File(file);
		// 如果正在播放，停止当前播放
		stopAndWait();

		if (f.exists()) {
			try {
				FileInputStream fin = new FileInputStream(f);
				try {
					bufferSize = fin.available();
					AudioData = new byte[bufferSize];
					fin.read(AudioData);
				} finally {
					fin.close();
				}

				m_playThread = new Thread(this);
				bRun = true;
				m_playThread.start();

				Log.d(TAG, " ----------> PlayFile  start thread ok!");
			} catch (Exception e) {
				Log.d(TAG, " ----------> PlayFile  start thread error!");
				// -1 covers both a missing file and any read or thread-start failure; 0 means
				// playback began.
				return -1;
			}

		} else {
			return -1;
		}
		return 0;
	}

	public synchronized void PlayStream(InputStream is) {
		stopAndWait();
		bRun = true;
		try {
			// The stream is rewound first, so it must support reset. Any failure clears bRun, so
			// no playback is reported as running.
			is.reset();
			bufferSize = is.available();
			AudioData = new byte[bufferSize];
			is.read(AudioData);
			Thread th = new Thread(this);
			th.start();
			Log.d(TAG, " ----------> PlayStream ok");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, " ----------> PlayStream  Exception :" + e.toString());
			bRun = false;
		}
	}

	public void Stop() {
		bRun = false;
	}

	/**
	 * Stops the running playback, if any, and waits for its thread's notify. Callers hold this
	 * monitor.
	 */
	private void stopAndWait() {
		if (IsRun()) {
			Stop();
			try {
				wait();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		int start = 0;

		if (m_AudioTrack != null && m_AudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			Log.d(TAG, " ----------> Play Thread is running");
			return;
		}
		Log.d(TAG, " ----------> Play Thread start");
		m_AudioTrack.play();

		// Example: with bufferSize 1000, chunks are written at 0, 320 and 640. The loop exits with
		// start at 960, and the final write sends the last 40 bytes.
		for (start = 0; start < bufferSize - m_OneSampleBytes; start += m_OneSampleBytes) {
			if (m_Listener != null)
				m_Listener.onCurPlayPos(start);
			m_AudioTrack.write(AudioData, start, m_OneSampleBytes);
			// Setting start to bufferSize ends the loop, so the write below then sends bufferSize
			// - start = 0 bytes.
			if (!bRun)
				start = bufferSize;
		}
		m_AudioTrack.write(AudioData, start, bufferSize - start);
		m_AudioTrack.stop();

		// Cleared before notify, so a caller woken in stopAndWait sees playback as stopped.
		bRun = false;
		Message msg = mHandler.obtainMessage(PLAY_OVER);
		mHandler.sendMessageDelayed(msg, 0);
		Log.d(TAG, " ----------> Play Thread over");
		// notify needs the monitor; it wakes a Play method blocked in stopAndWait.
		synchronized (this) {
			notify();
		}
	}

	public void setAudioPlalyListener(IflyAudioPlayListener listener) {
		m_Listener = listener;
	}

	public void setVolume(float volume) {
		AudioManager am = (AudioManager) m_homeActivity
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = am.getStreamMaxVolume(mStreamType);
		float percent = (float) volume;
		// Scales a 0..1 fraction of the stream maximum and truncates the result: a maximum of 15
		// and a volume of 0.5 give 7.
		int v = (int) (maxVolume * percent);
		am.setStreamVolume(mStreamType, v, AudioManager.FLAG_PLAY_SOUND);
	}
}
