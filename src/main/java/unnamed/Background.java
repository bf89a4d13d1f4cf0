package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A background of one colour.
 */
public final class Background {
    /**
     * Creates a new background.
     * @param color The colour as 0xRRGGBB.
     */
    public Background(final int color) {
        this.color = color;
    }

    /**
     * Fills the given area in the background colour.
     * @param x The left edge of the area.
     * @param y The top edge of the area.
     * @param w The width of the area.
     * @param h The height of the area.
     * @param g The graphics to paint on.
     */
    public void paintArea(final int x, final int y, final int w, final int h, final Graphics g) {
        g.setColor(this.color);
        g.fillRect(x, y, w, h);
    }

    /**
     * The colour as 0xRRGGBB.
     */
    public final int color;
}
