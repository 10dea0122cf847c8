import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The saved game and the high scores in the record store "xyz" (in memory with no window). */
public class RecordsTest {
    /**
     * No order is fixed between these tests, so each one starts from the main menu and ends back
     * on it.
     */
    static Phone phone;

    @BeforeClass
    public static void start() {
        phone = new Phone().menu();
    }

    /**
     * Reads a record through a store opened here, as the game closes its own after each save.
     * MicroEmulator's in-memory store is one object for every opener, so it is left open: a close
     * here would also close the one the high score screen reads.
     */
    String record(int id) {
        String[] result = new String[1];
        phone.onEventThread(() -> {
            try {
                result[0] = new String(RecordStore.openRecordStore("xyz", false).getRecord(id));
            } catch (RecordStoreException e) {
                throw new AssertionError(e);
            }
        });
        return result[0];
    }

    void openMenuItem(int item, int state) {
        phone.set("menuIndex", item);
        phone.press(Phone.LEFT_SOFT);
        phone.await("state", state, 3000);
    }

    @Test
    public void levelUpSavesTheGameOnceAndLoadGameResumesIt() {
        phone.await("state", 2, 15000);
        // Before any level-up has saved a game, item 2 shows state 15 instead of loading.
        openMenuItem(2, 15);
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 2, 1000);

        phone.newGame(1);
        phone.play("RUUR");
        phone.await("state", 14, 3000);
        phone.barsDone("levelBarsOpening", "levelBarsClosing");
        int score = (Integer) phone.get("score");
        phone.press(Phone.LEFT_SOFT);
        // The record holds level*lives:score. For example, "2*3:125" means level 2, 3 lives and a
        // score of 125.
        assertEquals("2*3:" + score, record(4));
        // A second save would write this new score, so an unchanged record shows that the game was
        // saved only once.
        phone.set("score", 1);
        phone.press(Phone.LEFT_SOFT);
        assertEquals("saved once a level-up screen", "2*3:" + score, record(4));

        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 18, 1000);
        phone.barsDone("levelBarsOpening", "levelBarsClosing");
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 9, 1000);
        // These lives are never saved, so the 3 lives seen after loading must come from the
        // record.
        phone.set("lives", 1);
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 6, 1000);
        // From the pause menu, item 3 opens state 3, whose right soft key leads to the main menu
        // and not back to the game.
        openMenuItem(3, 3);
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 2, 1000);
        openMenuItem(2, 18);
        assertEquals(2, phone.get("level"));
        assertEquals(3, phone.get("lives"));
        assertEquals(score, phone.get("score"));
        phone.barsDone("levelBarsOpening", "levelBarsClosing");
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 9, 1000);
        phone.placed();
        assertEquals('I', phone.tiles()[7][5]);
    }

    /** Ends a game on the game over screen with the given score. */
    void gameOver(int score) {
        phone.newGame(3);
        phone.set("lives", 1);
        phone.play("D");
        phone.await("state", 7, 3000);
        phone.set("score", score);
    }

    /** Types the name into the name box that the right soft key shows, and presses OK. */
    void enterName(String name) {
        phone.press(Phone.RIGHT_SOFT);
        Phone.waitUntil(() -> Display.getDisplay(phone.game).getCurrent() instanceof TextBox, 2000);
        TextBox box = (TextBox) Display.getDisplay(phone.game).getCurrent();
        // The box starts with "Player", which is also the name stored for a blank entry, and it
        // holds at most 6 characters.
        assertEquals("Player", box.getString());
        assertEquals(6, box.getMaxSize());
        box.setString(name);
        MIDletBridge.getMIDletAccess(phone.game).getDisplayAccess().commandAction((Command) phone.get("okCommand"), box);
        phone.await("state", 17, 2000);
    }

    @Test
    public void highScoresAskForANameKeepTheTopThreeSortedAndReset() {
        gameOver(0);
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 2, 1000);

        phone.newGame(15);
        phone.play("URR");
        phone.await("state", 11, 3000);
        int won = (Integer) phone.get("score");
        assertTrue(won > 100);
        enterName("Ann");
        assertEquals("Ann*" + won, record(1));
        // A score above 100 sorts ahead of 0, so Ann takes record 1 and the 0 moves to record 2.
        assertEquals("Player*0", record(2));

        gameOver(50);
        // A blank name is stored as "Player". Since 50 sorts between won and 0, the 0 moves down
        // to record 3.
        enterName(" ");
        assertEquals("Ann*" + won, record(1));
        assertEquals("Player*50", record(2));
        assertEquals("Player*0", record(3));
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 2, 1000);

        openMenuItem(4, 17);
        phone.screen(); // the table is read from the store as it is drawn
        // topScore is held as a long, so the int score is widened before comparing.
        assertEquals((long) won, phone.get("topScore"));
        // The left soft key on the table resets all three records to "Player*0".
        phone.press(Phone.LEFT_SOFT);
        for (int id = 1; id <= 3; id++) {
            assertEquals("Player*0", record(id));
        }
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 2, 1000);
    }
}
