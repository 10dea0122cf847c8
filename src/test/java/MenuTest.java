/*
 * Drives the menus and text screens of one emulator instance, which is started once at the main
 * menu and shared by all three tests. Tests run in name order, and each waits for the main menu or
 * starts a new game from wherever the previous test left the phone. Drawn text is checked by
 * painting the canvas and counting pixels in the placeholder glyph colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The menus, the text screens, the help pages and pausing, with the font and placeholder art. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    static final int GLYPH = 0xFFFF00; // the colour of the placeholder f.png
    static Phone phone;

    @BeforeClass
    public static void start() {
        phone = new Phone().menu();
    }

    int glyphPixels() {
        int count = 0;
        for (int rgb : phone.screen()) {
            // Alpha bits are masked off, so only the RGB value is compared.
            if ((rgb & 0xFFFFFF) == GLYPH) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void menuHighlightWrapsAndTextScreensDrawTheirTextAndGoBack() {
        phone.await("state", 2, 1000);
        // On the main menu the highlight wraps between 1 and 7 and never reaches 0; the pause menu
        // below wraps between 0 and 7.
        phone.set("menuIndex", 1);
        phone.press(Phone.UP);
        assertEquals(7, phone.get("menuIndex"));
        phone.press(Phone.DOWN);
        assertEquals(1, phone.get("menuIndex"));

        for (int item = 5; item <= 6; item++) {
            phone.set("menuIndex", item);
            phone.press(Phone.LEFT_SOFT);
            // Items 5 and 6 open states 4 and 5, one below the item index.
            phone.await("state", item - 1, 1000);
            assertTrue("text is drawn from the font's glyphs", glyphPixels() > 500);
            phone.press(Phone.RIGHT_SOFT);
            phone.await("state", 2, 1000);
        }
    }

    @Test
    public void newGameHelpPagesGoOneToFour() {
        phone.await("state", 2, 1000);
        phone.set("menuIndex", 1);
        phone.press(Phone.LEFT_SOFT);
        phone.await("state", 13, 1000);
        assertTrue(glyphPixels() > 500);
        for (int page = 2; page <= 5; page++) {
            phone.press(Phone.DOWN);
            // Down stops at page 4 and up stops at page 1, so the extra presses past either end
            // leave the page unchanged.
            assertEquals(Math.min(page, 4), phone.get("helpPage"));
        }
        for (int page = 3; page >= 0; page--) {
            phone.press(Phone.UP);
            assertEquals(Math.max(page, 1), phone.get("helpPage"));
        }
    }

    @Test
    public void pausedGameResumesWithoutTheTimePausedAndHidingPausesToo() throws InterruptedException {
        phone.newGame(1);
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 6, 1000);
        assertEquals(0, phone.get("menuIndex"));
        int secondsLeft = (Integer) phone.get("secondsLeft");
        phone.press(Phone.UP);
        assertEquals(7, phone.get("menuIndex"));
        phone.press(Phone.DOWN);
        assertEquals(0, phone.get("menuIndex"));
        // Three seconds pass in the pause menu, yet after resuming the clock may be at most one
        // second lower, which shows the paused time is not counted.
        Thread.sleep(3000);
        phone.press(Phone.LEFT_SOFT);
        phone.await("state", 9, 1000);
        phone.onEventThread(() -> { });
        assertTrue((Integer) phone.get("secondsLeft") >= secondsLeft - 1);

        // Replacing the canvas with a Form hides it, and that alone must bring up the pause menu.
        phone.onEventThread(() -> Display.getDisplay(phone.game).setCurrent(new Form("")));
        phone.await("state", 6, 1000);
        phone.onEventThread(() -> Display.getDisplay(phone.game).setCurrent(phone.canvas));
        phone.set("menuIndex", 0);
        phone.press(Phone.LEFT_SOFT);
        phone.await("state", 9, 1000);
    }
}
