package unnamed;

import de.vcbasic.dream.Main;

import org.microemu.app.Headless;

/**
 * Starts the app once in MicroEmulator, with the record store kept in files, and drives it as a
 * user does.
 */
final class Emulator {
    /**
     * The screen that the app showed first.
     */
    static Screen startScreen;

    /**
     * Starts the app, unless it runs already, and waits until it shows its first screen.
     */
    static synchronized void start() throws InterruptedException {
        if (startScreen == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
                    "de.vcbasic.dream.Main", "--propertiesjad", "target/dream.jad"});
            waitUntil(new Condition() {
                public boolean holds() {
                    return Main.instance != null && Display.instance != null && Constants.current != null;
                }
            });
            startScreen = Constants.current;
        }
    }

    /**
     * Shows a screen on the app's Display.
     * @param screen The screen to show.
     * @return The screen.
     */
    static Screen show(final Screen screen) {
        Display.get(Main.instance).setScreen(screen);
        return screen;
    }

    /**
     * Presses and releases a key on the shown Display.
     * @param keyCodes The key codes, pressed one after the other.
     */
    static void press(final int... keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            Display.instance.keyPressed(keyCodes[i]);
            Display.instance.keyReleased(keyCodes[i]);
        }
    }

    /**
     * Waits up to ten seconds for a condition, as the frame loop runs.
     * @param condition The condition.
     */
    static void waitUntil(final Condition condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * @param screen A screen.
     * @param name   The name of one of the screen's own fields.
     * @return The value of that field.
     */
    static Object field(final Screen screen, final String name) {
        try {
            final java.lang.reflect.Field field = Screen.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (final Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Something that comes true over time.
     */
    interface Condition {
        boolean holds();
    }

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2;
}
