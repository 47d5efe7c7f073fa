package pingan.speech.util;

/**
 * Hears where AudioUploadTask saved the caller's copy (output=): a JSON {"filepath": ...}.
 */
public interface UploadListener {
    void onOutputFile(boolean success, String filepath);
}
