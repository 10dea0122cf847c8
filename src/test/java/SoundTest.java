/*
 * Checks that the game's MIDI players start, and that turning sound off stops new players being
 * created, on one shared emulator instance. Tests run in name order, so the intro test sees the
 * intro that plays right after the logo.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.ui.EventDispatcher;

/** The MIDI players, on the null sound device of stubs/asound.conf. The intro is heard first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest {
    static Phone phone;

    @BeforeClass
    public static void start() {
        // a slower phone, so that an effect is seen before the game stops it
        EventDispatcher.maxFps = 25;
        phone = new Phone();
    }

    @Test
    public void introStartsAfterTheLogoAndTheBallSinkingStartsItsEffect() {
        // The empty event-thread run lets work queued with this state change finish before
        // soundsLoaded is read.
        phone.await("state", 1, 10000);
        phone.onEventThread(() -> { });
        assertTrue((Boolean) phone.get("soundsLoaded"));
        assertEquals(Player.STARTED, ((Player) phone.get("musicIntro")).getState());

        phone.newGame(3);
        phone.play("D");
        assertEquals(Player.STARTED, ((Player) phone.get("sfxBallSink")).getState());
    }

    @Test
    public void soundMenuTogglesSoundAndSilenceStartsNoPlayer() {
        phone.newGame(3);
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 6, 1000);
        phone.set("menuIndex", 3);
        phone.press(Phone.LEFT_SOFT);
        phone.await("state", 3, 1000);
        phone.press(Phone.UP);
        // Up on the sound screen turns sound off.
        assertEquals(false, phone.get("soundEnabled"));
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 2, 1000);

        phone.newGame(3);
        Object sink = phone.get("sfxBallSink");
        phone.play("D");
        // The ball still sinks, but the sink effect field holds the same object, so no player was
        // created.
        assertEquals(5, Phone.get(phone.get("player"), "state"));
        assertSame("no new player", sink, phone.get("sfxBallSink"));

        // Sound is turned back on with Down, so the shared phone is left as it was found.
        phone.set("state", 3);
        phone.press(Phone.DOWN);
        assertEquals(true, phone.get("soundEnabled"));
        phone.press(Phone.RIGHT_SOFT);
        phone.await("state", 2, 1000);
    }
}
