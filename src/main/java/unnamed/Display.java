package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The full screen canvas of the application. It shows one Screen at a time and hands the
 * painting and the keys on to it.
 */
public final class Display extends Canvas implements Repainter {
    /**
     * The one Display, or null until it is made.
     */
    public static Display current;

    /**
     * The Display while it is shown, or null.
     */
    public static Display instance;

    /**
     * The screen that is shown, or null.
     */
    private Screen screen;

    /**
     * Creates the Display.
     */
    private Display() {
        this.setFullScreenMode(true);
    }

    /**
     * Returns the one Display. The first call makes it and makes it current on the phone's
     * display of the given MIDlet.
     * @param midlet The MIDlet.
     * @return The Display.
     */
    public static synchronized Display get(final MIDlet midlet) {
        if (current == null) {
            current = new Display();
            javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(current);
        }
        return current;
    }

    /**
     * Hides the screen that is shown, shows the given one and repaints.
     * @param screen The screen to show.
     */
    public void setScreen(final Screen screen) {
        final Screen old = this.screen;
        if (old != null) {
            old.shown = false;
            old.onHide();
        }
        this.screen = screen;
        screen.shown = true;
        screen.onShow();
        this.repaint();
    }

    /**
     * @return The width of the Display.
     */
    public static int screenWidth() {
        return current.getWidth();
    }

    /**
     * @return The height of the Display.
     */
    public static int screenHeight() {
        return current.getHeight();
    }

    protected void showNotify() {
        instance = this;
    }

    protected void hideNotify() {
        instance = null;
    }

    /**
     * Clears the canvas, as a screen paints only its frame and bar, then paints the screen.
     */
    protected void paint(final Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (this.screen != null) {
            this.screen.paint(g);
        }
    }

    protected void keyPressed(final int keyCode) {
        if (this.screen != null) {
            this.screen.keyPressed(keyCode);
        }
    }

    protected void keyReleased(final int keyCode) {
        if (this.screen != null) {
            this.screen.keyReleased(keyCode);
        }
    }

    protected void keyRepeated(final int keyCode) {
        if (this.screen != null) {
            this.screen.keyRepeated(keyCode);
        }
    }

    protected void sizeChanged(final int width, final int height) {
        if (this.screen != null) {
            this.screen.setSize(width, height);
        }
    }
}
