package com.pingan.smt.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.garneren.lib.hybrid.WebPage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class VoiceBehaviorsTest extends PageTest {

    @Test
    public void textIsReadAloudAndThePageHearsItsCompletion() {
        WebPage page = page();
        assertEquals("{\"code\":0}", page.call("PASC.app.tts", "{}"));
        assertNull(page.call("PASC.app.tts", "{\"method\":\"start\",\"text\":\"您好，欢迎使用\"}"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        runner.idle(Duration.ofMillis(100));
        assertEquals("您好，欢迎使用", shadowOf(tts).getLastSpokenText());
        runner.idle(Duration.ofMillis(100));

        // the host's engine reads it at once
        assertEquals("{\"code\":0}", page.lastHandlerCall("onCompleted"));
    }

    @Test
    public void speechIsRecognizedIntoThePageAndItsErrorsReachIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebPage page = page();
        assertEquals("{\"code\":0}", page.call("PASC.app.recorder", "{}"));
        assertNull(page.call("PASC.app.recorder", "{\"method\":\"start\"}"));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        runner.idle(Duration.ofMillis(100));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

        recognizer.triggerOnPartialResults(heard("办理"));
        runner.idle(Duration.ofMillis(100));
        assertEquals("{\"text\":\"办理\"}", page.lastHandlerCall("onResult"));
        recognizer.triggerOnResults(heard("办理社保"));
        runner.idle(Duration.ofMillis(100));
        assertEquals("{\"text\":\"办理社保\"}", page.lastHandlerCall("onStop"));

        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        runner.idle(Duration.ofMillis(100));
        assertEquals("{\"code\":-1,\"message\":\"语音识别失败\"}", page.lastHandlerCall("onError"));
    }

    private static Bundle heard(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return results;
    }
}
