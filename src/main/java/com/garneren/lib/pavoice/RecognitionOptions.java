package com.garneren.lib.pavoice;

/**
 * How speech is recognized.
 */
public class RecognitionOptions {

    /**
     * "1" keeps punctuation in the text; else the recognizer removes it.
     */
    public String punctuationType;

    /**
     * The kind of recognition; the speech SDK's recognizer has one (dictation).
     */
    public String recognitionType;

    /**
     * The app's id with the speech service. The SDK's recognizer has no way in for it: it takes
     * the app id of the SDK's config (LoginSDK: the config service's answer for the app's bundle
     * id, or its stand-by config, which names this same id).
     */
    public String appId;
}
