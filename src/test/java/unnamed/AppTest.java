/*
 * Checks the first screen that the app shows after start-up: a SplashScreen with a fixed title,
 * five body items in a set order, a 48-pixel image and a fixed label on its first command.
 * Emulator.start starts the app only once, so this class shares the running app with the other
 * test classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start of the app.
 */
public class AppTest {
    @BeforeClass
    public static void startApp() throws InterruptedException {
        // When another class started the app first, this returns at once, and startScreen still
        // holds the first screen even if later tests showed others.
        Emulator.start();
    }

    @Test
    public void startShowsTheSplashScreen() {
        final Screen splash = Emulator.startScreen;
        assertTrue(splash instanceof SplashScreen);
        assertEquals("[7]", splash.getTitle());
        final Item[] items = splash.scrollBody.getItems();
        assertEquals(5, items.length);
        assertEquals("[0]", ((TextItem) items[0]).getText());
        assertEquals("Version: 1.0.0", ((TextItem) items[1]).getText());
        assertEquals("Developer", ((TextItem) items[2]).getText());
        assertTrue(items[3] instanceof ImageItem);
        assertEquals(48, items[3].height);
        assertEquals("[1]", ((TextItem) items[4]).getText());
        assertEquals("[73]", ((CommandBar) Emulator.field(splash, "commandBar")).get(0).getLabel());
    }
}
