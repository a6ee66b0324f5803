/*
 * Runs AppStart.start with System.out redirected to a UTF-8 buffer, then checks that the printed
 * screen texts include the main screen's first line and the expected list entries.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertTrue;

import com.bradatro.eforp.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startPrintsTheMainScreenAndTheServersLists() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new AppStart().start();
        } finally {
            // Restored in finally so that later output reaches the console even when start throws.
            System.setOut(out);
        }
        String screens = printed.toString("UTF-8");
        assertTrue(screens, screens.contains("== main screen (MainActivity) ==\n首页\n"));
        assertTrue(screens, screens.contains("搞笑动图\n(3)\n"));
        assertTrue(screens, screens.contains("节日祝福\n问候短信\n元旦祝福\n(3)\n"));
    }
}
