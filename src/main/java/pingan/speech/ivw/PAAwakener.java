/*
 * Wraps one IvwAudioHelper per instance and forwards init, audio feeding, recording control and
 * teardown to it, with logging. It adds a null check on audio buffers and a restart throttle in
 * startRecord that all instances share through a static timestamp.
 */
package pingan.speech.ivw;

import android.content.Context;
import android.util.Log;

import com.iflytek.aipsdk.ivw.IvwAudioHelper;

import pingan.speech.util.PALogUtil;

public class PAAwakener implements PAAwakenerInterface {
    private final IvwAudioHelper ivwAudioHelper;

    public PAAwakener(Context context){
        ivwAudioHelper = new IvwAudioHelper(context);
    }

    /**
     * Static, so the 1200 ms throttle applies across every PAAwakener in the process; it starts at
     * 0, so the first startRecord passes.
     */
    private static long lastStartTime;
    private static final String logTag = "PAAwakener";
    @Override
    public void initAwakener(String config, PAAwakenerInitListener listener) {
        // Exceptions from the helper are only logged; this method does not notify the listener of
        // the failure itself.
        try {
            PALogUtil.w(logTag, "PAAwakener---initAwakener");
            ivwAudioHelper.initIvw(config, listener);
        } catch (Exception e){
            PALogUtil.e(logTag, "---initAwakener---" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void startAudio(byte[] bufferData, PAAwakenerListener listener) {
        // A null buffer is dropped silently, with no listener callback.
        if (bufferData != null) {
            PALogUtil.w(logTag, "PAAwakener---startAudio");
            ivwAudioHelper.startAudio(bufferData, listener);
        }
    }

    @Override
    public void stopRecord() {
        PALogUtil.w(logTag, "PAAwakener---stopRecord");
        ivwAudioHelper.stopRecord();
    }

    @Override
    public int startRecord(PAAwakenerListener listener) {
        PALogUtil.w(logTag, "PAAwakener---startRecord");
        long curTime = System.currentTimeMillis();
        // 两次启动录音间隔过短时直接返回错误码
        if ((curTime - lastStartTime) < 1200){
            return 40010;
        }
        ivwAudioHelper.startRecord(listener);
        // Updated only after a successful start, so rejected calls do not extend the blocked
        // window.
        lastStartTime = curTime;
        return 0;
    }

    @Override
    public void destroy() {
        PALogUtil.w(logTag, "PAAwakener---destroy");
        ivwAudioHelper.destroy();
    }
}
