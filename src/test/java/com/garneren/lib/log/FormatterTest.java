/*
 * Checks the log formatters' text under Robolectric, so Bundle and Intent behave as on a device.
 * StackTraceFormatter draws one tree line per frame, BundleFormatter renders nested bundles and
 * arrays, and IntentFormatter gives the intent's short form with its extras. The second test pins
 * down the null and empty cases.
 */
package com.garneren.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garneren.lib.log.formatter.android.BundleFormatter;
import com.garneren.lib.log.formatter.android.IntentFormatter;
import com.garneren.lib.log.formatter.stacktrace.StackTraceFormatter;
import com.garneren.lib.log.internal.LogConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatterTest {

    /**
     * Two fixed frames; A is used twice in the three-frame case, so a repeated frame is printed
     * again.
     */
    private static final StackTraceElement A = new StackTraceElement("com.pingan.smt.A", "run", "A.java", 10);
    private static final StackTraceElement B = new StackTraceElement("com.pingan.smt.B", "call", "B.java", 20);

    @Test
    public void formattersWriteStacksBundlesAndIntents() {
        StackTraceFormatter stack = new StackTraceFormatter();
        // Each frame is tab-indented and marked U+251C, except the last, which gets U+2514. Lines
        // are joined by LogConstants.LINE_SEPARATOR, with none after the last.
        assertEquals("\t\u251C com.pingan.smt.A.run(A.java:10)" + LogConstants.LINE_SEPARATOR
                + "\t\u251C com.pingan.smt.B.call(B.java:20)" + LogConstants.LINE_SEPARATOR
                + "\t\u2514 com.pingan.smt.A.run(A.java:10)", stack.format(new StackTraceElement[]{A, B, A}));
        // A lone frame gets U+2500 instead of the end mark.
        assertEquals("\t\u2500 com.pingan.smt.A.run(A.java:10)", stack.format(new StackTraceElement[]{A}));

        Bundle inner = new Bundle();
        inner.putInt("n", 1);
        Bundle bundle = new Bundle();
        bundle.putStringArray("tags", new String[]{"x", "y"});
        bundle.putBundle("inner", inner);
        String text = new BundleFormatter().format(bundle);
        // Only pieces are checked, so the result does not depend on the order in which the two
        // keys print; the array shows as [x, y] and the nested bundle in the same Bundle[{...}]
        // form.
        assertEquals(true, text.startsWith("Bundle[{") && text.contains("tags=[x, y]") && text.contains("inner=Bundle[{n=1}]"));

        Intent intent = new Intent("com.pingan.smt.OPEN", Uri.parse("smt://page/home"))
                .setComponent(new ComponentName("com.pingan.smt", "com.pingan.smt.ui.activity.MainActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("tabIndex", "3");
        // The class lies inside the component's package, so cmp prints it from the dot;
        // FLAG_ACTIVITY_NEW_TASK prints as flg=0x10000000.
        assertEquals("Intent { act=com.pingan.smt.OPEN dat=smt://page/home cmp=com.pingan.smt/.ui.activity.MainActivity"
                + " flg=0x10000000 extras=Bundle[{tabIndex=3}] }", new IntentFormatter().format(intent));
    }

    @Test
    public void nothingToFormatIsCaught() {
        // Null or empty stacks give null, while null bundles and intents give the text "null", and
        // empty ones their empty forms.
        assertNull(new StackTraceFormatter().format(null));
        assertNull(new StackTraceFormatter().format(new StackTraceElement[0]));
        assertEquals("null", new BundleFormatter().format(null));
        assertEquals("null", new IntentFormatter().format(null));
        assertEquals("Bundle[{}]", new BundleFormatter().format(new Bundle()));
        assertEquals("Intent { }", new IntentFormatter().format(new Intent()));
    }
}
