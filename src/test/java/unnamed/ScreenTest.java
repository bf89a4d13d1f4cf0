/*
 * Tests show forms of text lines through the emulator, then paint them onto an offscreen image or
 * send key events, and check pixels, the scroll body's offset base and the focus index. The paint
 * and painted helpers turn a screen into a row-major pixel array and probe one row for any
 * non-white pixel, which is how the title, bar and scroll indicator are detected. Every test
 * shares the display started once in startApp, so each shows its own form before checking it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Painting, scrolling and focus of a screen, with the frame loop running.
 */
public class ScreenTest {
    /**
     * Runs once before the tests of this class, which all rely on the running emulator and its
     * Display.
     */
    @BeforeClass
    public static void startApp() throws InterruptedException {
        Emulator.start();
    }

    /**
     * @param lines The number of lines of text.
     * @return A form with that many lines, each an item of its own.
     */
    private static Form form(final int lines) {
        final Form form = new Form("title", Layout.formStyle);
        // Each appended line is its own item, so itemAt(i) in the focus test finds line i.
        for (int i = 0; i < lines; i++) {
            form.append("line " + i, Layout.textStyle);
        }
        return form;
    }

    /**
     * @param screen A screen.
     * @return The screen painted on an image of the display's size.
     */
    private static int[] paint(final Screen screen) {
        // The image is the display's size, so the index y * Display.screenWidth() + x used in
        // painted matches the returned array.
        final Image image = Image.createImage(Display.screenWidth(), Display.screenHeight());
        screen.paint(image.getGraphics());
        final int[] rgb = new int[image.getWidth() * image.getHeight()];
        // The scan length equals the width, so rows follow each other with no gap.
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }

    /**
     * @return true when a pixel of the row in the given columns is not white.
     */
    private static boolean painted(final int[] rgb, final int y, final int fromX, final int toX) {
        for (int x = fromX; x < toX; x++) {
            // The mask drops the alpha byte so only colour counts: 0xFFFFFFFF and 0x00FFFFFF both
            // count as white.
            if ((rgb[y * Display.screenWidth() + x] & 0xFFFFFF) != 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void screenPaintsTitleBodyBarAndIndicator() {
        final int width = Display.screenWidth();
        final int height = Display.screenHeight();
        final Form tall = form(40);
        tall.addCommand(new Button("go", 2, 1));
        Emulator.show(tall);
        final int[] rgb = paint(tall);
        // The row halfway up the title band, taking the band to end where the scroll body begins.
        final int titleY = tall.scrollBody.posY - tall.getTitleHeight() / 2;
        assertTrue(painted(rgb, titleY, 5, width - 5));
        // The middle pixel two rows above the bottom edge must be exactly 0x223355 once a button
        // has been added.
        assertEquals(0x223355, rgb[(height - 2) * width + width / 2] & 0xFFFFFF);
        // The indicator column lies two pixels inside the form style's right padding, probed at
        // mid-height.
        final int indicatorX = width - Layout.formStyle.padding - 2;
        assertTrue(painted(rgb, height / 2, indicatorX, indicatorX + 1));
        assertTrue(tall.scrollBody.width < tall.contentWidth);

        final Form shortForm = form(2);
        shortForm.addCommand(new Button("go", 2, 1));
        Emulator.show(shortForm);
        // With two lines the same indicator column stays white.
        assertFalse(painted(paint(shortForm), height / 2, indicatorX, indicatorX + 1));
    }

    @Test
    public void tallFormScrollsDownAndBackThroughTheFrameLoop() throws InterruptedException {
        final Form tall = form(40);
        Emulator.show(tall);
        final ScrollBody body = tall.scrollBody;
        // One DOWN press sets the target offset base at once, negative as the content moves up,
        // while scrollPosition stays 0 until the frame loop animates toward it.
        Emulator.press(Emulator.DOWN);
        final int step = body.getOffsetBase();
        assertTrue(step < 0);
        assertEquals(0, body.scrollPosition);
        // Waits until the animated position has reached the target.
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return body.scrollPosition == body.getOffsetBase();
            }
        });
        // A repeated key adds the same step again, giving twice the step.
        Display.instance.keyRepeated(Emulator.DOWN);
        assertEquals(2 * step, body.getOffsetBase());

        // A hundred presses run past the end, where the base stops at contentHeight - body.height.
        for (int i = 0; i < 100; i++) {
            Emulator.press(Emulator.DOWN);
        }
        assertEquals(tall.contentHeight - body.height, body.getOffsetBase());
        Emulator.press(Emulator.UP, Emulator.UP, Emulator.UP);
        // Since step is negative, three UP presses raise the base by -3 * step from the end value.
        assertEquals(tall.contentHeight - body.height - 3 * step, body.getOffsetBase());
        for (int i = 0; i < 100; i++) {
            Emulator.press(Emulator.UP);
        }
        // Enough UP presses stop at 0, and the animated position then settles at 0 as well.
        assertEquals(0, body.getOffsetBase());
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return body.scrollPosition == 0;
            }
        });
    }

    @Test
    public void focusMovesToFocusableItemsAndScrollsThemIntoView() {
        final Form tall = form(40);
        final Item first = tall.scrollBody.itemAt(5);
        final Item last = tall.scrollBody.itemAt(35);
        first.focusable = 1;
        last.focusable = 1;
        Emulator.show(tall);
        final ScrollBody body = tall.scrollBody;

        tall.setFocusIndex(35);
        assertEquals(35, tall.getFocusIndex());
        assertEquals(tall.contentHeight, last.posY + last.height + body.getOffsetBase());

        tall.focusItem(first, true);
        assertEquals(5, tall.getFocusIndex());
        // Focusing with true aligns the item's top with the body's top, an offset of -posY.
        assertEquals(-first.posY, body.getOffsetBase());

        // Nothing to focus above: UP scrolls instead.
        Emulator.press(Emulator.DOWN);
        assertEquals(35, tall.getFocusIndex());
        Emulator.press(Emulator.UP, Emulator.UP);
        assertEquals(5, tall.getFocusIndex());
        // The first UP returns focus to 5; the second leaves the base above the -first.posY
        // alignment.
        assertTrue(body.getOffsetBase() > -first.posY);

        // An index of -1 clears the focus.
        tall.setFocusIndex(-1);
        assertEquals(-1, tall.getFocusIndex());

        // On this screen, focusing an outside item, focusing null, or asking for index 0 must all
        // leave the index at -1.
        final Screen bare = Emulator.show(new CommandTest.Bare());
        bare.focusItem(new TextItem(null, "item", Layout.textStyle), true);
        bare.focusItem(null, true);
        bare.setFocusIndex(0);
        assertEquals(-1, bare.getFocusIndex());
    }

    @Test
    public void titleSizeAndVisibility() {
        final Form tall = form(40);
        Emulator.show(tall);
        tall.setTitle("other");
        assertEquals("other", tall.getTitle());
        // A null title is ignored and the previous one kept.
        tall.setTitle(null);
        assertEquals("other", tall.getTitle());

        final int width = Display.screenWidth();
        final int height = Display.screenHeight();
        final ScrollBody body = tall.scrollBody;
        // Starting 100 down, each 40-pixel growth lifts the base by 40: -100, -60, -20, then 0
        // rather than +20.
        body.setOffset(-100, false);
        tall.setSize(width, height + 40);
        assertEquals(-60, body.getOffsetBase());
        tall.setSize(width, height + 80);
        assertEquals(-20, body.getOffsetBase());
        tall.setSize(width, height + 120);
        assertEquals(0, body.getOffsetBase());
        // Shrinking back to the display's size leaves the base at 0.
        tall.setSize(width, height);
        assertEquals(0, body.getOffsetBase());

        final int titleY = tall.scrollBody.posY - tall.getTitleHeight() / 2;
        // Hidden, the title row paints all white; shown again, it has colour.
        tall.setVisible(false);
        assertFalse(painted(paint(tall), titleY, 5, width - 5));
        tall.setVisible(true);
        assertTrue(painted(paint(tall), titleY, 5, width - 5));
    }
}
