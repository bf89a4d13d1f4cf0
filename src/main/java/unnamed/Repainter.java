package unnamed;

/**
 * Something that repaints a region of the screen.
 */
public interface Repainter {
    /**
     * Requests a repaint of the given region.
     * @param x      The left edge of the region.
     * @param y      The top edge of the region.
     * @param width  The width of the region.
     * @param height The height of the region.
     */
    void repaint(int x, int y, int width, int height);
}
