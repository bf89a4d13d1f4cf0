package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A border of one colour, with a width for each side.
 */
public final class Border {
    /**
     * Creates a new border that is equally wide on each side.
     * @param color The colour as 0xRRGGBB.
     * @param width The width of each side.
     */
    public Border(final int color, final int width) {
        this.color = color;
        this.left = width;
        this.right = width;
        this.top = width;
        this.bottom = width;
    }

    /**
     * Draws the border inside the given outer bounds.
     * @param x The left edge of the outer bounds.
     * @param y The top edge of the outer bounds.
     * @param w The width of the outer bounds.
     * @param h The height of the outer bounds.
     * @param g The graphics to paint on.
     */
    public void paintBorder(final int x, final int y, final int w, final int h, final Graphics g) {
        g.setColor(this.color);
        g.fillRect(x, y, w, this.top);
        g.fillRect(x, y + h - this.bottom, w, this.bottom);
        g.fillRect(x, y, this.left, h);
        g.fillRect(x + w - this.right, y, this.right, h);
    }

    /**
     * The colour as 0xRRGGBB.
     */
    private final int color;

    /**
     * The width of each side.
     */
    public final int left, right, top, bottom;
}
