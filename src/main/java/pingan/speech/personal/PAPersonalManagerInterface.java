package pingan.speech.personal;

/**
 * The user's personal speech resources on the engine.
 */
public interface PAPersonalManagerInterface {
    void downloadData(String uid, PAPersonalListener listener);

    void uploadData(String uid, byte[] data, PAPersonalListener listener);

    void deleteData(String uid, byte[] data, PAPersonalListener listener);
}
