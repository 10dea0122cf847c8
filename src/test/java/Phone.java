import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the suite in MicroEmulator with no window, as the emulator's window does (the MIDlet
 * class loader), and drives it with the keys the phone sends. The emulator paints the canvas on
 * its event thread; what the tests change or read at once runs on that thread too.
 */
class Phone {
    /**
     * These are the negative key codes the emulated device sends for the arrows and the soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    final MIDlet game;
    final Displayable canvas;

    Phone() {
        // This needs the classes built into target/classes, and "Game" is the MIDlet class that
        // gets started.
        Headless.main(new String[] {"--appclasspath", "target/classes", "Game"});
        game = MIDletBridge.getCurrentMIDlet();
        // getCurrent stays null until startApp has shown the canvas.
        waitUntil(() -> Display.getDisplay(game).getCurrent() != null, 5000);
        canvas = Display.getDisplay(game).getCurrent();
    }

    /** Waits for the logo and the splash to end on the main menu. */
    Phone menu() {
        await("state", 2, 15000);
        return this;
    }

    /**
     * Starts a new game the way the help screen does (the right soft key), then plays the given
     * level from the level-number screen, as the level-up screen loads it.
     */
    Phone newGame(int level) {
        // This waits past states 0 and 1, then jumps to state 13, where the right soft key starts
        // a game.
        waitUntil(() -> (Integer) get("state") > 1, 15000);
        set("state", 13);
        press(RIGHT_SOFT);
        await("state", 18, 10000);
        // Level 1 comes from the start itself. Other levels are set and loaded in one event-thread
        // call, so no paint falls in between.
        if (level > 1) {
            onEventThread(() -> {
                set(canvas, "level", level);
                invoke(canvas, "loadLevel");
            });
        }
        barsDone("levelBarsOpening", "levelBarsClosing");
        press(RIGHT_SOFT);
        await("state", 9, 2000);
        placed();
        return this;
    }

    /** Waits for the first frame of play, which places the ball on its start tile. */
    void placed() {
        // The start tile holds 'O' until the first frame moves the ball onto it.
        waitUntil(() -> String.join("", rows()).indexOf('O') < 0, 2000);
    }

    char[][] tiles() {
        return (char[][]) get("levelTiles");
    }

    String[] rows() {
        char[][] tiles = tiles();
        String[] rows = new String[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            rows[i] = new String(tiles[i]);
        }
        return rows;
    }

    /** Waits until the opening and closing bars of a level or life screen are done. */
    void barsDone(String opening, String closing) {
        waitUntil(() -> !(Boolean) get(opening) && !(Boolean) get(closing), 10000);
    }

    /** Moves the ball by the letters L, R, U and D, one tile each. */
    void play(String moves) {
        for (char c : moves.toCharArray()) {
            // Any letter other than L, R or U moves down.
            move(c == 'L' ? LEFT : c == 'R' ? RIGHT : c == 'U' ? UP : DOWN);
        }
    }

    void key(int code) {
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(code);
    }

    /** Presses a key, then waits until the event thread has handled it. */
    void press(int code) {
        key(code);
        // The empty call returns only after the event thread reaches it, by which point the key
        // before it has been handled.
        onEventThread(() -> { });
    }

    /** Moves the ball one tile and waits until it stands still. */
    void move(int code) {
        press(code);
        // busy belongs to the player object, not to the canvas.
        waitUntil(() -> !(Boolean) get(get("player"), "busy"), 5000);
        onEventThread(() -> { });
    }

    Object get(String name) {
        return get(canvas, name);
    }

    static Object get(Object o, String name) {
        try {
            // A missing field or a wrong value type fails the test as an AssertionError.
            return field(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void set(String name, Object value) {
        // This is written on the event thread, so no paint or key handler sees the field change
        // halfway through its work.
        onEventThread(() -> set(canvas, name, value));
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o.getClass(), name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object invoke(Object o, String name, Object... args) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Methods match by name and argument count only. The first match found, searching
                // from the class upward, is the one called.
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(o, args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField sees only a class's own fields, so the search climbs through the
        // superclasses.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Paints the canvas into a fresh 176 by 220 image on the event thread and returns its pixels. */
    int[] screen() {
        // The scanlength of 176 is one row of the 176 by 220 image.
        int[] rgb = new int[176 * 220];
        onEventThread(() -> {
            Image image = Image.createImage(176, 220);
            invoke(canvas, "paint", image.getGraphics());
            image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        });
        return rgb;
    }

    void onEventThread(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        // An error on the event thread is kept here and rethrown on the test thread, so it fails
        // the test.
        Throwable[] failure = new Throwable[1];
        Display.getDisplay(game).callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            // Ten seconds is the limit on waiting for a stalled event thread.
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the event thread did not run");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    void await(String name, Object value, long millis) {
        waitUntil(() -> value.equals(get(name)), millis);
        // waitUntil returns quietly on timeout, so the value is checked once more here.
        if (!value.equals(get(name))) {
            throw new AssertionError(name + " is " + get(name) + ", waited for " + value);
        }
    }

    static void waitUntil(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is polled every 10 ms. A false result at the deadline is left for the
        // caller to detect.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
