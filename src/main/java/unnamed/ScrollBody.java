package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The scroll body of a screen: it holds the items, lays them out from top to bottom and scrolls
 * them inside the visible height.
 */
final class ScrollBody extends Item {
    /**
     * Creates a new, empty body.
     * @param smooth true to move to a new offset over several frames, false to jump.
     */
    ScrollBody(final boolean smooth) {
        super(null);
        this.smooth = smooth;
    }

    /**
     * Adds an item at the end. The body is laid out again before it is painted next.
     * @param item The item to add.
     */
    void add(final Item item) {
        item.parent = this;
        item.owner = this.owner;
        this.itemList.add(item);
        this.ready = false;
    }

    /**
     * @return A new array of the items.
     */
    Item[] getItems() {
        final Item[] items = new Item[this.itemList.size];
        System.arraycopy(this.itemList.items, 0, items, 0, items.length);
        return items;
    }

    /**
     * @return The number of items.
     */
    int itemCount() {
        return this.itemList.size;
    }

    /**
     * @param index The index of the item.
     * @return The item at that index.
     */
    Item itemAt(final int index) {
        return (Item) this.itemList.get(index);
    }

    /**
     * @param item An item.
     * @return The index of the item, or -1 when the body does not hold it.
     */
    int indexOf(final Item item) {
        return this.itemList.indexOf(item);
    }

    /**
     * Sets the style of the body.
     * @param style            The style.
     * @param ignoreBackground true when the screen paints the background itself.
     */
    void setStyle(final Layout style, final boolean ignoreBackground) {
        this.setStyle(style);
        this.background = ignoreBackground ? null : style.background;
    }

    /**
     * Lays the items out one below the other, each aligned as its style says within the width.
     */
    protected void layout(final int firstLineWidth, final int availWidth, final int availHeight) {
        int y = 0;
        for (int i = 0; i < this.itemList.size; i++) {
            final Item item = this.itemAt(i);
            item.posY = y;
            y += item.layoutHeight(availWidth, availWidth, availHeight);
            item.posX = 0;
            if (item.centeredItem) {
                item.posX = (availWidth - item.width) / 2;
            } else if (item.rightAligned) {
                item.posX = availWidth - item.width;
            }
        }
        this.width = availWidth;
        this.height = y;
        this.ready = true;
    }

    /**
     * @return true when the body was laid out after its last change.
     */
    boolean isReady() {
        return this.ready;
    }

    /**
     * Sets the visible height and keeps the offset within the new bounds.
     * @param height The visible height.
     */
    void setHeight(final int height) {
        this.viewHeight = height;
        final int offset = this.clamp(this.targetOffset);
        if (offset != this.targetOffset) {
            this.setOffset(offset, false);
        }
    }

    /**
     * Sets the offset to scroll to.
     * @param offset The offset, 0 or less; -20 shows the body from its 20th pixel.
     * @param smooth true to move there over several frames, false to jump.
     */
    void setOffset(final int offset, final boolean smooth) {
        this.targetOffset = offset;
        if (!smooth || !this.smooth) {
            this.scrollPosition = offset;
        }
    }

    /**
     * @return The offset that the body scrolls to.
     */
    int getOffsetBase() {
        return this.targetOffset;
    }

    /**
     * Moves the scroll position a third of the way to the target offset, at least one pixel.
     */
    public void update(final long time, final Repainter repainter) {
        final int distance = this.targetOffset - this.scrollPosition;
        if (distance != 0) {
            int step = distance / 3;
            if (step == 0) {
                step = distance > 0 ? 1 : -1;
            }
            this.scrollPosition += step;
            repainter.repaint(this.posX, this.posY, this.width, this.viewHeight);
        }
    }

    /**
     * Paints the background, if any, and the items within the clip, shifted by the scroll
     * position. The selected item is framed.
     */
    public void paintRange(final int x, final int y, final int leftBorder, final int rightBorder, final Graphics g) {
        if (this.background != null) {
            this.background.paintArea(x, y, this.width, this.viewHeight, g);
        }
        final int clipTop = g.getClipY();
        final int clipBottom = clipTop + g.getClipHeight();
        for (int i = 0; i < this.itemList.size; i++) {
            final Item item = this.itemAt(i);
            final int itemY = y + this.scrollPosition + item.posY;
            if (itemY < clipBottom && itemY + item.height > clipTop) {
                item.paintRange(x + item.posX, itemY, leftBorder, rightBorder, g);
                if (i == this.selectedIndex) {
                    g.setColor(item.style == null ? 0 : item.style.color);
                    g.drawRect(x + item.posX, itemY, item.width - 1, item.height - 1);
                }
            }
        }
    }

    /**
     * DOWN and UP move the focus to the next or the previous item that can take it, and else
     * scroll by a third of the visible height.
     * @return true when the focus or the offset moved.
     */
    boolean handleKey(final int keyCode, final int gameAction) {
        if (gameAction != Canvas.DOWN && gameAction != Canvas.UP) {
            return false;
        }
        final int direction = gameAction == Canvas.DOWN ? 1 : -1;
        for (int i = this.selectedIndex + direction; i >= 0 && i < this.itemList.size; i += direction) {
            final Item item = this.itemAt(i);
            if (item.focusable != 0) {
                this.selectAt(i, item, direction, false);
                return true;
            }
        }
        final int offset = this.clamp(this.targetOffset - direction * Math.max(1, this.viewHeight / 3));
        if (offset == this.targetOffset) {
            return false;
        }
        this.setOffset(offset, true);
        return true;
    }

    /**
     * A held key moves on as a pressed one does.
     */
    boolean handleKeyRepeated(final int keyCode, final int gameAction) {
        return this.handleKey(keyCode, gameAction);
    }

    /**
     * A released key changes nothing.
     * @return false.
     */
    boolean handleKeyReleased(final int keyCode, final int gameAction) {
        return false;
    }

    /**
     * Selects an item and scrolls it into view; an item taller than the view shows its top.
     * @param index     The index of the item.
     * @param item      The item.
     * @param direction 1 or -1 for a move by key, which scrolls smoothly; 0 jumps.
     * @param force     Not used: the body selects any item it is given.
     */
    void selectAt(final int index, final Item item, final int direction, final boolean force) {
        this.selectedIndex = index;
        int offset = this.targetOffset;
        if (item.posY + item.height + offset > this.viewHeight) {
            offset = this.viewHeight - item.posY - item.height;
        }
        if (item.posY + offset < 0) {
            offset = -item.posY;
        }
        this.setOffset(offset, direction != 0);
    }

    /**
     * Selects the item at the index without scrolling; -1 selects none.
     * @param index The index of the item, or -1.
     */
    void selectIndex(final int index) {
        this.selectedIndex = index;
    }

    /**
     * @param offset An offset.
     * @return The offset within 0 and the most that the body can scroll.
     */
    private int clamp(final int offset) {
        return Math.max(Math.min(0, this.viewHeight - this.height), Math.min(0, offset));
    }

    /**
     * The items of the body.
     */
    final ObjectList itemList = new ObjectList();

    /**
     * The offset that the items are painted at, 0 or less.
     */
    int scrollPosition;

    /**
     * The index of the selected item, or -1.
     */
    int selectedIndex = -1;

    /**
     * Whether the focus wraps around, from the item at wrapStart.
     */
    boolean wrap;

    /**
     * The first index that the focus wraps to.
     */
    int wrapStart;

    /**
     * The item that receives commands when no other does.
     */
    Item defaultItem;

    /**
     * The room before and after the body when it is laid out at its own width.
     */
    int gapBefore, gapAfter;

    /**
     * The offset that the body scrolls to.
     */
    private int targetOffset;

    /**
     * The visible height.
     */
    private int viewHeight;

    /**
     * True when the body was laid out after its last change.
     */
    private boolean ready;

    /**
     * true to move to a new offset over several frames.
     */
    private final boolean smooth;

    /**
     * The background painted behind the items, or null.
     */
    private Background background;
}
