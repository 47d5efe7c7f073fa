/*
 * Checks, under Robolectric, that the AsmManager singleton hands back the handler registered at
 * init and that dispatch writes one report line under the AsmReporter tag for each non-null
 * content while telling listeners a key only the first time it is seen. Before each test the
 * private static instance field is cleared by reflection, so every test starts with nothing set
 * up. reports() then reads the lines the dispatches left in ShadowLog. Order matters: init must
 * run before getInstance, or getInstance throws.
 */
package com.garneren.lib.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.garneren.lib.asm.bean.AsmContent;
import com.garneren.lib.asm.handler.AsmHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsmHandlerTest {

    /**
     * Empty subclass used only as a handler type to register and look up by class.
     */
    static class PageHandler extends AsmHandler {
    }

    /**
     * Never registered, so a lookup by this class shows what an unknown handler gives back.
     */
    static class ClickHandler extends AsmHandler {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new process: the SDK not set up yet.
     */
    @Before
    public void newProcess() throws Exception {
        // Without this reset the init from an earlier test would survive, and the second test's
        // getInstance would not throw.
        Field instance = AsmManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static List<String> reports() {
        List<String> lines = new ArrayList<>();
        // Only lines under the AsmReporter tag are counted, so other logging does not change the
        // sizes asserted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AsmReporter")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void dispatchReportsEveryContentAndPassesEachKeyOnceToTheListeners() {
        // The lambda supplies extra report parameters, so the first report reads "package=<app
        // package>, key=page_home, userId=u1".
        AsmManager.init(app, () -> Collections.singletonMap("userId", "u1"), new PageHandler());
        PageHandler handler = AsmManager.getInstance().getHandler(PageHandler.class);
        List<String> heard = new ArrayList<>();
        handler.addListener(content -> heard.add(content.getKey()));

        handler.dispatch(new AsmContent("page_home"));
        handler.dispatch(new AsmContent("page_home"));
        handler.dispatch(new AsmContent("page_mine"));
        // Null and empty keys still reach the listeners, so five dispatches give four heard keys
        // (the repeated page_home is dropped) while all five are reported.
        handler.dispatch(new AsmContent(null));
        handler.dispatch(new AsmContent(""));

        assertEquals(Arrays.asList("page_home", "page_mine", null, ""), heard);
        assertEquals(5, reports().size());
        assertEquals("package=" + app.getPackageName() + ", key=page_home, userId=u1", reports().get(0));
    }

    @Test
    public void noSetUpNoContentNoParamsAndAnUnknownHandlerAreCaught() {
        assertThrows(RuntimeException.class, AsmManager::getInstance);

        // With a null params supplier the report ends right after the key, as the later assertion
        // shows.
        AsmManager.init(app, null, new PageHandler());
        PageHandler handler = AsmManager.getInstance().getHandler(PageHandler.class);
        // A null content is neither reported nor passed on, so the log stays empty.
        handler.dispatch(null);
        assertEquals(0, reports().size());
        handler.dispatch(new AsmContent("page_home"));
        assertEquals("package=" + app.getPackageName() + ", key=page_home", reports().get(0));
        // A type that was never registered gives null rather than an exception.
        assertNull(AsmManager.getInstance().getHandler(ClickHandler.class));
    }
}
