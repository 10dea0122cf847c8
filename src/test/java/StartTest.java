/*
 * Starts its own emulator instance, reaches the main menu and picks menu item 7, which must end
 * the MIDlet so that the emulator's current MIDlet changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void logoAndSplashLeadToTheMainMenuAndExitEndsTheMidlet() {
        Phone phone = new Phone().menu();
        assertEquals("Game", phone.game.getClass().getName());
        phone.set("menuIndex", 7);
        phone.key(Phone.LEFT_SOFT);
        Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != phone.game, 5000);
        assertNotSame(phone.game, MIDletBridge.getCurrentMIDlet());
    }
}
