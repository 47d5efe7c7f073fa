package com.garneren.lib.pavoice;

/**
 * How speech is recognized.
 */
public class RecognitionOptions {

    /**
     * "1" asks for punctuation in the text.
     */
    public String punctuationType;

    /**
     * The kind of recognition and the app's id with a speech service of its own; the system
     * recognizer hears one utterance and needs no id.
     */
    public String recognitionType;

    public String appId;
}
