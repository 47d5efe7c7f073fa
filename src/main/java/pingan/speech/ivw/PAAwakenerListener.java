/*
 * Redeclares the IvwAudioListener callbacks for wake-up, errors, and recorder start and release
 * under this package's own type.
 */
package pingan.speech.ivw;

import com.iflytek.aipsdk.ivw.IvwAudioListener;

public interface PAAwakenerListener extends IvwAudioListener {

    @Override
    void onWakeUp(String keyword, int wakeRet);

    @Override
    void onError(int error);

    @Override
    void onRecordStart();

    @Override
    void onRecordReleased();
}
