package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The scroll indicator beside the body of a screen: a track in the style's background with a
 * thumb in the style's colour.
 */
final class ScrollIndicator extends Item {
    /**
     * The width of the indicator.
     */
    private static final int WIDTH = 4;

    /**
     * Creates a new indicator.
     * @param style The style of the indicator.
     */
    ScrollIndicator(final Layout style) {
        super(style);
    }

    /**
     * Takes the indicator's width and the forced height.
     */
    protected void layout(final int firstLineWidth, final int availWidth, final int availHeight) {
        this.width = WIDTH;
        this.height = this.forcedHeight;
    }

    /**
     * Places the thumb: its length is the visible share of the body, its place the scrolled
     * share. For example, a view of 100 on a body of 400 scrolled to -150 gives a thumb of 25 at
     * 37.
     * @param width          The width of the screen.
     * @param viewHeight     The visible height.
     * @param bodyHeight     The height of the body.
     * @param scrollPosition The scroll position of the body, 0 or less.
     * @return The width of the indicator.
     */
    int indicatorWidth(final int width, final int viewHeight, final int bodyHeight, final int scrollPosition) {
        this.scrollEnabled = bodyHeight > viewHeight;
        this.height = viewHeight;
        if (this.scrollEnabled) {
            this.thumbHeight = Math.max(WIDTH, viewHeight * viewHeight / bodyHeight);
            this.thumbY = -scrollPosition * (viewHeight - this.thumbHeight) / (bodyHeight - viewHeight);
        }
        return this.width;
    }

    /**
     * Paints the track and the thumb while the body overflows.
     */
    public void paintRange(final int x, final int y, final int leftBorder, final int rightBorder, final Graphics g) {
        if (this.scrollEnabled) {
            this.style.background.paintArea(x, y, this.width, this.height, g);
            g.setColor(this.style.color);
            g.fillRect(x, y + this.thumbY, this.width, this.thumbHeight);
        }
    }

    /**
     * The height that the indicator takes at its next layout.
     */
    int forcedHeight;

    /**
     * True while the body is taller than its view.
     */
    boolean scrollEnabled;

    /**
     * The place and the length of the thumb.
     */
    private int thumbY, thumbHeight;
}
