/*
 * Plays levels of the game through the shared Phone harness, which presses keys and reads or sets
 * canvas fields by reflection on the event thread. Each test starts a fresh game with newGame,
 * moves the ball with letter moves, then waits for the canvas state value that the level's outcome
 * leads to. One emulator instance, started once in start, serves every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The levels of /levelData.udi played with the phone's keys. */
public class LevelTest {
    static Phone phone;

    @BeforeClass
    public static void start() {
        phone = new Phone();
    }

    @Test
    public void boxOnTheClawsOpensTheTargetAndTheBallEntersIt() {
        phone.newGame(1);
        // The grid is 13 by 13, so [12][12] is its last cell, and a 'T' there shows the whole
        // level was read.
        assertEquals("the level's last row and column are loaded", 'T', phone.tiles()[12][12]);
        phone.play("R");
        assertEquals('D', phone.tiles()[5][6]);
        phone.play("UUR");
        phone.await("state", 14, 3000);
        // The expected score is the seconds left plus 100, each times 1; with 25 seconds left that
        // is 125.
        int secondsLeft = (Integer) phone.get("secondsLeft");
        assertTrue(secondsLeft > 20);
        assertEquals(secondsLeft * 1 + 100 * 1, phone.get("score"));
    }

    @Test
    public void iceSlidesUntilBlockedAndOpensTheTargetOnTheBlueClaws() {
        phone.newGame(2);
        phone.play("R");
        // Ice keeps sliding after the key's move ends, so the row is read only once iceMoving is
        // false.
        Phone.waitUntil(() -> !(Boolean) phone.get("iceMoving"), 3000);
        assertEquals("TTTTTTTTTIBTT", phone.rows()[7]);
        assertEquals('D', phone.tiles()[5][5]);
    }

    @Test
    public void ballInTheWaterCostsALifeAndTheLastOneEndsTheGame() {
        phone.newGame(3);
        // Runs for lives 3 and 2, each losing one life and replaying level 3; the third fall, with
        // one life left, ends the game instead.
        for (int lives = 3; lives > 1; lives--) {
            phone.play("D");
            phone.await("state", 16, 3000);
            assertEquals(lives, phone.get("lives"));
            phone.barsDone("lifeBarsOpening", "lifeBarsClosing");
            phone.press(Phone.LEFT_SOFT);
            phone.await("state", 9, 1000);
            assertEquals(lives - 1, phone.get("lives"));
            assertEquals(3, phone.get("level"));
            phone.placed();
        }
        phone.play("D");
        phone.await("state", 7, 3000);
    }

    @Test
    public void enemyWalkingIntoABoxIsDestroyed() {
        phone.newGame(5);
        assertTrue((Boolean) phone.get("enemyActive"));
        Phone.waitUntil(() -> !(Boolean) phone.get("enemyActive"), 5000);
        assertFalse((Boolean) phone.get("enemyActive"));
        assertEquals('T', phone.tiles()[8][10]);
        assertEquals(9, phone.get("state"));
    }

    @Test
    public void enemyReachingTheBallKillsIt() {
        phone.newGame(4);
        phone.play("DDDD");
        phone.key(Phone.DOWN);
        phone.await("state", 16, 10000);
        assertEquals(7, Phone.get(phone.get("player"), "state"));
    }

    @Test
    public void clockReachingZeroTakesALife() {
        phone.newGame(1);
        // Moving the start 29.1 seconds back leaves under a second on a 30 second clock, so the
        // life is lost well inside the 3 second wait.
        phone.onEventThread(() -> Phone.set(phone.canvas, "startTime", System.currentTimeMillis() - 30000 + 900));
        phone.await("state", 16, 3000);
        assertTrue((Boolean) phone.get("lifeLost"));
    }

    @Test
    public void levelUpLoadsTheNextLevelAndTheLastLevelWinsTheGame() {
        phone.newGame(1);
        phone.play("RUUR");
        phone.await("state", 14, 3000);
        phone.barsDone("levelBarsOpening", "levelBarsClosing");
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 18, 1000);
        assertEquals(2, phone.get("level"));
        assertEquals('I', phone.tiles()[7][5]);

        // Level 15 is taken as the last level, so finishing it must reach state 11 rather than the
        // level-up state 14.
        phone.newGame(15);
        phone.play("URR");
        phone.await("state", 11, 3000);
    }
}
