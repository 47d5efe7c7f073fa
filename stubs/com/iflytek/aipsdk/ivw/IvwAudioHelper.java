// Stand-in for the iFlytek AIP SDK wake-word helper (com.iflytek.aipsdk.ivw), not served. A plain engine: init
// takes a resource file path (it must exist); recording reads the microphone through IflyRecorder and audio may
// also be pushed; it hears no wake word of its own, so onWakeUp is never called. It calls no server.
package com.iflytek.aipsdk.ivw;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.iflytek.util.IflyRecorder;
import com.iflytek.util.IflyRecorderListener;

import java.io.File;

public class IvwAudioHelper {
    /** Engine error: the resource file is missing. */
    public static final int ERROR_RESOURCE = 25000;
    /** Engine error: used before init. */
    public static final int ERROR_NOT_INIT = 25001;
    /** Engine error: the microphone could not be opened. */
    public static final int ERROR_RECORD = 25002;

    private boolean initialised;
    private IvwAudioListener recordListener;

    public IvwAudioHelper(Context context) {
    }

    public void initIvw(String resourcePath, IvwInitListener listener) {
        initialised = !TextUtils.isEmpty(resourcePath) && new File(resourcePath).isFile();
        if (listener != null) {
            listener.onInitResult(initialised ? 0 : ERROR_RESOURCE);
        }
    }

    public void startAudio(byte[] data, IvwAudioListener listener) {
        if (!initialised) {
            listener.onError(ERROR_NOT_INIT);
        }
    }

    public void startRecord(final IvwAudioListener listener) {
        if (!initialised) {
            listener.onError(ERROR_NOT_INIT);
            return;
        }
        IflyRecorder recorder = IflyRecorder.getInstance();
        int ret = recorder.initRecoder(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                MediaRecorder.AudioSource.MIC);
        if (ret == -2) {
            listener.onError(ERROR_RECORD);
            return;
        }
        recordListener = listener;
        recorder.startRecoder(new IflyRecorderListener() {
            @Override
            public void OnReceiveBytes(byte[] audio, int ret) {
                if (ret < 0) {
                    listener.onError(ERROR_RECORD);
                }
            }
        });
        listener.onRecordStart();
    }

    public void stopRecord() {
        IvwAudioListener l = recordListener;
        recordListener = null;
        if (l != null) {
            IflyRecorder.getInstance().stopRecorder();
            l.onRecordReleased();
        }
    }

    public void destroy() {
        stopRecord();
        initialised = false;
    }
}
