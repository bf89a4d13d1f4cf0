package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A part of a screen that is laid out and painted.
 */
public abstract class Item {
    /**
     * Creates a new item.
     * @param style The style of the item, or null for none.
     */
    protected Item(final Layout style) {
        if (style != null) {
            this.setStyle(style);
        }
    }

    /**
     * Sets the style, and takes its alignment bits as Screen.setStyle reads them. The item is laid
     * out again before it is measured next.
     * @param style The new style.
     */
    public void setStyle(final Layout style) {
        this.style = style;
        this.centeredItem = (style.flags & 0x3) == 0x3;
        this.rightAligned = !this.centeredItem && (style.flags & 0x2) == 0x2;
        this.layoutDirty = true;
    }

    /**
     * Lays the item out.
     * @param firstLineWidth The width of the first line.
     * @param availWidth     The available width.
     * @param availHeight    The available height.
     * @return The height of the item.
     */
    public int layoutHeight(final int firstLineWidth, final int availWidth, final int availHeight) {
        this.layout(firstLineWidth, availWidth, availHeight);
        return this.height;
    }

    /**
     * Lays the item out.
     * @param firstLineWidth The width of the first line.
     * @param availWidth     The available width.
     * @param availHeight    The available height.
     * @return The width of the item.
     */
    public int layoutWidth(final int firstLineWidth, final int availWidth, final int availHeight) {
        this.layout(firstLineWidth, availWidth, availHeight);
        return this.width;
    }

    /**
     * Sets width and height for the given room.
     * @param firstLineWidth The width of the first line.
     * @param availWidth     The available width.
     * @param availHeight    The available height.
     */
    protected abstract void layout(int firstLineWidth, int availWidth, int availHeight);

    /**
     * Paints the item.
     * @param x           The left edge of the item.
     * @param y           The top edge of the item.
     * @param leftBorder  The left edge of the area to paint in.
     * @param rightBorder The right edge of the area to paint in.
     * @param g           The graphics to paint on.
     */
    public abstract void paintRange(int x, int y, int leftBorder, int rightBorder, Graphics g);

    /**
     * Called each frame with the time, for items that move.
     * @param time      The current time in milliseconds.
     * @param repainter Repaints the regions that changed.
     */
    public void update(final long time, final Repainter repainter) {
    }

    /**
     * Called when the screen of the item is shown.
     */
    public void initialize() {
    }

    /**
     * Called when the screen of the item is hidden.
     */
    public void release() {
    }

    /**
     * Gives the item the first chance to handle a command.
     * @param command The command that was used.
     * @return true when the item handled the command.
     */
    public boolean handleCommand(final Button command) {
        return false;
    }

    /**
     * The style of the item, or null.
     */
    protected Layout style;

    /**
     * The screen that holds the item.
     */
    public Screen owner;

    /**
     * The item that holds this item, or null.
     */
    public Item parent;

    /**
     * The position of the item, relative to the body that holds it.
     */
    public int posX, posY;

    /**
     * The size of the item, set by its layout.
     */
    public int width, height;

    /**
     * True when the item is not part of the focus order.
     */
    public boolean detached;

    /**
     * Not 0 when the item can take the focus.
     */
    public int focusable;

    /**
     * True when the style changed since the last layout.
     */
    public boolean layoutDirty;

    /**
     * True when the style sets bit 0x2 alone.
     */
    public boolean rightAligned;

    /**
     * True when the style centres the item.
     */
    public boolean centeredItem;
}
