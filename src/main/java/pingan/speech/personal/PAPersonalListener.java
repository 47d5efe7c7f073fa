package pingan.speech.personal;

/**
 * Hears the personal-resource calls: upload and delete through onUploadResult, download through onDownloadResult.
 */
public interface PAPersonalListener {
    void onUploadResult(String result, int errorCode);

    void onDownloadResult(byte[] data, int errorCode);
}
