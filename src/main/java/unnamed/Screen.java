/*
 * Implements an abstract full-screen view that sizes, paints and drives a title label, an optional
 * scrolling body, a scroll indicator and a command bar. The first paint or show calls layout,
 * which measures the command bar and then calls layoutContent to place the label, body, indicator
 * and background frame; later changes set laidOut false or needsLayout true so that paint lays
 * them out again. Key handlers set inKeyEvent so that repaint only records pendingRepaint, and
 * each handler then repaints once at its end. update, paint, keyPressed and keyRepeated share one
 * lock. Commands pass through registerCommand, which picks the select, back and left commands, and
 * setCommands and clearCommands, which track commands supplied by a focused item.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Screen extends Base
        implements Lifecycle {

    /**
     * Title item; setTitle creates it as a TextItem, and layoutContent positions it above the
     * content area.
     */
    private Item label;
    /**
     * Extra vertical space that layoutContent adds between the label and the content area.
     */
    private int gap;
    private int labelHeight;
    private Background background;
    /**
     * frameX to frameHeight hold the background rectangle computed in layoutContent; paint fills
     * it and draws the border around it.
     */
    private int frameX;
    private int frameY;
    private int frameWidth;
    private int frameHeight;
    private Border border;
    private Layout style;
    /**
     * Height of the area above the command bar; the command bar is placed at this y.
     */
    protected int height;
    /**
     * Screen height minus the command bar height, as computed in layout.
     */
    private int viewHeight;
    protected int width;
    protected String title;
    private CommandHandler commandHandler;
    protected ScrollBody scrollBody;
    private boolean centered;
    private boolean rightAligned;
    private boolean centeredVertically;
    private boolean bottomAligned;
    private boolean scrollable;
    private boolean scrollbarPadded;
    /**
     * True once the screen has been laid out.
     */
    private boolean laidOut;
    /**
     * Preferred BACK or EXIT command, run by key code -11 in keyRepeated.
     */
    private Button leftCommand;
    /**
     * Full height including the command bar; it stays 0 until layout or setSize runs, and
     * getScreenHeight then falls back to the display height.
     */
    private int screenHeight;
    private int menuHeight;
    /**
     * Preferred OK command and preferred CANCEL command; for each type, registerCommand keeps the
     * one with the lowest priority value.
     */
    private Button selectCommand;
    private Button backCommand;
    private final CommandBar commandBar;
    private Item focusedItem;
    /**
     * Draws the scrollbar beside the body; its width reduces the body's width when the body
     * overflows.
     */
    private ScrollIndicator scrollIndicator = new ScrollIndicator(Constants.indicatorStyle);
    private boolean visible = true;
    protected int contentX;
    protected int contentY;
    protected int contentWidth;
    protected int contentHeight;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private boolean keyHandling;
    /**
     * Guards layout positions and painting against concurrent key handling and updates.
     */
    private final Object lock;
    /**
     * Commands added through setCommands, recorded so that a later setCommands or clearCommands
     * can remove them.
     */
    private ObjectList commandList;
    protected long lastActivity;
    /**
     * While true, repaint only sets pendingRepaint and repaintRegion does nothing; the key handler
     * repaints once when it finishes.
     */
    private boolean inKeyEvent;
    private boolean pendingRepaint;
    /**
     * Set by requestLayout and cleared by paint after it calls layoutContent.
     */
    private boolean needsLayout;
    private ActionListener listener;
    private boolean started;
    /**
     * pressedKeys and heldKeys are bit masks indexed by game action: keyPressed sets a pressed bit
     * and clears the held bit, and keyRepeated sets the held bit.
     */
    private int pressedKeys;
    private int heldKeys;

    /**
     * The scroll body starts detached, which lets keyRepeated run the select command on FIRE.
     * setTitle runs here before laidOut is set, so it only creates the label and lays nothing out.
     */
    public Screen(String title, Layout layout, boolean hasScrollBody) {
        scrollIndicator.owner = this;
        if (hasScrollBody) {
            this.scrollBody = new ScrollBody(true);
            this.scrollBody.owner = this;
            this.scrollBody.detached = true;
        }

        this.style = layout;
        this.commandHandler = new CommandHandler(this);
        this.commandBar = new CommandBar(this, Constants.commandStyle);
        this.setTitle(title);
        this.lock = new Object();
    }

    /**
     * Zero sizes return early and leave laidOut false, so the next paint or onShow tries again.
     */
    private void layout(int width, int height) {
        if (height == 0 || width == 0) {
            return;
        }

        this.screenHeight = height;
        this.height = height;
        this.viewHeight = height;
        this.width = width;

        // Reapplies the style so that background, border, alignment flags and body style match it
        // before padding is read.
        if (this.style != null) {
            this.setStyle(this.style);
        }

        // Without a style, the title field takes getDefaultTitle and the label text comes from
        // Constants.titleOf.
        if (this.style == null) {
            this.title = getDefaultTitle();
            this.setTitle(Constants.titleOf(this));
        } else {
            this.title = this.style.name;
        }

        if (this.style != null) {
            this.paddingLeft = this.style.leftPadding(this.width);
            this.paddingRight = this.style.rightPadding(this.width);
            this.paddingTop = this.style.topPadding(this.height);
            this.paddingBottom = this.style.bottomPadding(this.height);
        }

        // The command bar is measured against the full screen height first, so its height is known
        // before the content area is sized.
        int menuLayoutHeight = this.commandBar.layoutHeight(width, width, this.screenHeight);
        // Both fields were just set to the same value, so delta is 0 here and height ends up equal
        // to viewHeight; for example, a 320 screen with a 40 menu gives 280 for both.
        int delta = this.viewHeight - this.height;

        this.menuHeight = menuLayoutHeight;

        this.viewHeight = this.screenHeight - this.menuHeight;
        // keeps the previous distance between the view height and the content height
        this.height = this.viewHeight - delta;

        if (this.scrollBody != null) {
            this.scrollBody.owner = this;
        }

        // The label's first measurement uses the width inside padding and border; layoutContent
        // measures it again against the content width.
        int labelAvailableWidth = this.width - this.paddingLeft - this.paddingRight;

        if (this.border != null) {
            labelAvailableWidth -= this.border.left + this.border.right;
        }

        if (this.label != null) {
            this.labelHeight = this.label.layoutHeight(labelAvailableWidth, labelAvailableWidth, this.height);
        }

        // The command bar sits directly below the content area.
        this.commandBar.posY = this.height;

        layoutContent(0, 0, this.width, this.height);

        // The bar is measured again after the content is laid out; if its height has changed, the
        // content area is resized to the new remainder and laid out once more.
        int secondMenuLayoutHeight = this.commandBar.layoutHeight(width, width, this.screenHeight);
        if (secondMenuLayoutHeight != this.menuHeight) {
            this.menuHeight = secondMenuLayoutHeight;
            this.height = this.screenHeight - this.menuHeight;
            this.commandBar.posY = this.height;
            layoutContent(0, 0, this.width, this.height);
        }

        // Set only after both passes, so paint and onShow stop calling layout.
        this.laidOut = true;
    }

    /**
     * Deferred: the next paint calls layoutContent and clears the flag, so callers can request
     * several layouts and pay for one.
     */
    protected final void requestLayout() {
        this.needsLayout = true;
    }

    /**
     * Inside a key handler the repaint is postponed through pendingRepaint; otherwise the shown
     * display and every Base repaint.
     */
    public final void repaint() {
        if (this.inKeyEvent) {
            this.pendingRepaint = true;
            return;
        }
        Display shownDisplay = Display.instance;
        if (shownDisplay != null) {
            shownDisplay.repaint();
        }
        Base.repaintAll();
    }

    /**
     * During a key event the region request is dropped rather than deferred, so the key handler's
     * full repaint has to cover it.
     */
    public final void repaintRegion(int x, int y, int w, int h) {
        if (this.inKeyEvent) return;
        Display shownDisplay = Display.instance;
        if (shownDisplay != null) {
            shownDisplay.repaint(x, y, w, h);
        }
    }

    /**
     * Positions everything inside the w by h area: border, then padding, then label, then body and
     * scroll indicator, then the background frame. All calls in this class pass x and y as 0.
     */
    private void layoutContent(int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) return;

        // With a border, the origin becomes the border's left and top insets.
        int bx = x, by = y, bw = w, bh = h;
        if (border != null) {
            bx = border.left;
            bw = w - border.left - border.right;
            by = border.top;
            bh = h - border.top - border.bottom;
        }

        int px = bx + paddingLeft;
        int pw = bw - paddingLeft - paddingRight;
        int py = by + paddingTop;
        int ph = bh - paddingTop - paddingBottom;

        ScrollBody current = scrollBody;
        int contentWidth = pw;

        // A scrollable body supplies its own preferred width plus its gaps, and the label is
        // measured and aligned against that width.
        if (current != null && scrollable) {
            contentWidth = current.layoutWidth(pw, pw, ph);
            contentWidth += current.gapBefore + current.gapAfter;
        }

        if (label != null) {
            labelHeight = label.layoutHeight(contentWidth, contentWidth, ph);
            label.posX = px;
            label.posY = py;

            // A label narrower than the padded width is shifted. A scrollable screen uses its own
            // alignment flags; otherwise the label's flags apply. For example, pw 200 and a label
            // width of 120 shift it by 80 when right-aligned or 40 when centred.
            int labelMinWidth = label.width;
            if (labelMinWidth < pw) {
                if ((label.rightAligned && !scrollable) || (scrollable && rightAligned)) {
                    label.posX = px + (pw - labelMinWidth);
                } else if ((label.centeredItem && !scrollable) || (scrollable && centered)) {
                    label.posX = px + (pw - labelMinWidth) / 2;
                }
            }
        }

        int contentX, contentY;

        // The content starts below the label and gap. For example, py 10, labelHeight 30 and gap 0
        // give contentY 40.
        synchronized (lock) {
            int yy = 0;
            yy += labelHeight;
            yy += gap;
            contentX = px;
            contentY = py + yy;
        }

        int contentH = ph;
        int contentW = pw;
        // The content height loses the same offset, so ph 280 in that example leaves contentHeight
        // 250.
        contentH -= (contentY - py);

        this.contentX = contentX;
        this.contentY = contentY;
        this.contentWidth = contentW;
        this.contentHeight = contentH;

        int boxHeight = this.contentHeight;
        int boxWidth = this.contentWidth;

        if (current != null) {
            // The indicator spans the full content box height.
            scrollIndicator.forcedHeight = boxHeight;
            int indicatorWidth = scrollIndicator.layoutWidth(contentWidth, contentWidth, boxHeight);
            int fh = boxHeight;

            // A body that already overflows is laid out narrower to leave room for the indicator;
            // if it then fits, it is laid out again at full width. A body that fits at full width
            // but then overflows is narrowed instead. For example, a 240 box with a 6 indicator
            // narrows an overflowing body to 234.
            if (current.height > boxHeight) {
                int flow = boxWidth - indicatorWidth;
                int sub = current.layoutHeight(flow, flow, fh);
                if (sub <= fh && indicatorWidth != 0) {
                    current.layoutHeight(boxWidth, boxWidth, fh);
                }
            } else {
                int full = current.layoutHeight(boxWidth, boxWidth, fh);
                if (full > fh && indicatorWidth != 0) {
                    int sub = boxWidth - indicatorWidth;
                    current.layoutHeight(sub, sub, fh);
                }
            }

            // Scrolling is disabled on the indicator when the body fits in the box.
            if (current.height <= boxHeight) {
                scrollIndicator.scrollEnabled = false;
            }
        }

        // Uses the local width, which for a scrollable body is the body's own width plus its gaps.
        scrollIndicator.posX = px + contentWidth;

        // When the body is shorter than the box and the frame is padded, the label follows the
        // body. It moves down by the full slack with bottomAligned, or by half with
        // centeredVertically.
        if (current != null && current.height < boxHeight && scrollbarPadded && label != null) {
            if (bottomAligned) {
                label.posY += boxHeight - current.height;
            } else if (centeredVertically) {
                label.posY += (boxHeight - current.height) / 2;
            }
        }

        // area covered by the background, inside padding and border
        int borderLeft = 0;
        int borderRight = 0;
        int borderTop = 0;
        int borderBottom = 0;
        if (border != null) {
            borderLeft = border.left;
            borderRight = border.right;
            borderTop = border.top;
            borderBottom = border.bottom;
        }
        // The frame starts inside padding and border and reaches to the screen bottom, including
        // the command bar area.
        frameX = paddingLeft + borderLeft;
        frameY = paddingTop + borderTop;
        frameWidth = width - frameX - borderRight - paddingRight;
        frameHeight = screenHeight - frameY - borderBottom - paddingBottom;
        // With scrollbarPadded, the frame stops short of the command bar; for example, a 320
        // screen with a 40 menu and no border or padding gives frameHeight 281.
        if (scrollbarPadded) {
            frameHeight -= menuHeight - 1;
        }

        int lx = this.contentX, ly = this.contentY;
        int iw = this.contentWidth;
        int fh = this.contentHeight;

        if (current != null) {
            int childX = lx;
            int childY = ly;

            current.posX = childX;
            current.posY = childY;
            // The body is given the box height, and its resulting height and width decide
            // alignment below.
            current.setHeight(fh);

            int h2 = current.height;
            int w2 = current.width;

            // A body shorter than the box is aligned vertically. For example, fh 260 and h2 200
            // move it down 30 with centeredVertically or 60 with bottomAligned. The padded frame
            // then loses those 60 pixels of height.
            if (h2 < fh) {
                if (centeredVertically) {
                    current.posY = childY + (fh - h2) / 2;
                    if (scrollbarPadded) {
                        frameY += (fh - h2) / 2;
                    }
                } else if (bottomAligned) {
                    current.posY = childY + (fh - h2);
                    if (scrollbarPadded) {
                        frameY += fh - h2;
                    }
                }

                if (scrollbarPadded) {
                    frameHeight -= fh - h2;
                }
            }

            // An overflowing body shares the width with the scroll indicator.
            if (h2 > fh) {
                iw = iw - getIndicatorWidth();
            }

            // A narrower body is shifted horizontally. A scrollable screen also shrinks the frame
            // to the body width plus the style's side margins. For example, iw 240, w2 180 and
            // margins of 10 in total give a 30 shift and frameX plus 25 when centred, and the
            // frame width loses 50.
            if (w2 < iw) {
                int shiftedX = lx;
                int gapExtra = 0;
                if (scrollable) {
                    if (style != null) {
                        gapExtra = style.getLeftMargin(iw) + style.getRightMargin(iw);
                    }
                }

                if (centered) {
                    shiftedX = lx + (iw - w2) / 2;
                    if (scrollable) {
                        frameX += (iw - w2 - gapExtra) / 2;
                    }
                } else if (rightAligned) {
                    shiftedX = lx + (iw - w2);
                    if (scrollable) {
                        frameX += iw - w2 - gapExtra;
                    }
                }

                if (scrollable) {
                    frameWidth -= iw - w2 - gapExtra;
                }

                current.posX = shiftedX;
            } else {
                current.posX = lx;
            }
        }
    }

    /**
     * Lays out on the first show, then prepares the body, label and command bar; any exception is
     * swallowed so the screen still becomes current.
     */
    public void onShow() {
        try {
            if (!this.laidOut) {
                int w = Display.screenWidth();
                int h = this.getScreenHeight();
                layout(w, h);
            }

            if (this.scrollBody != null) {
                this.scrollBody.initialize();
            }

            if (this.label != null) {
                this.label.initialize();
            }

            this.commandBar.initialize();
        } catch (Exception ignored) {
        }

        // Marks this as the current screen and restarts the inactivity clock.
        Constants.current = this;
        this.lastActivity = System.currentTimeMillis();
        this.started = false;
    }

    /**
     * Clears the current screen only if it still points here, so a screen shown in the meantime
     * stays current.
     */
    public final void onHide() {
        if (Constants.current == this) {
            Constants.current = null;
        }

        if (this.scrollBody != null) {
            this.scrollBody.release();
        }

        if (this.label != null) {
            this.label.release();
        }

        this.commandBar.release();
    }

    /**
     * style must be non-null because its fields are read directly. The previous style is released
     * only when a different one replaces it. Paired flag bits are tested together: 0x30 sets
     * centeredVertically, and 0x20 alone sets bottomAligned. Likewise 0x3 sets centered, and 0x2
     * alone sets rightAligned. For example, flags 0x22 give bottomAligned and rightAligned.
     */
    public void setStyle(Layout style) {
        // The old style is released only when a different one replaces it; reapplying the same
        // style keeps it.
        if (style != this.style && this.style != null) {
            this.style.release();
        }

        this.style = style;
        // Background and border come straight from the style; a null value there means a plain
        // white fill or no border in paint.
        this.background = style.background;
        this.border = style.border;

        if (this.scrollBody != null) {
            // The body receives the same style so that its items follow the screen's layout.
            this.scrollBody.setStyle(style, true);
        }

        this.centeredVertically = (style.flags & 0x30) == 0x30;
        this.bottomAligned = !this.centeredVertically && (style.flags & 0x20) == 0x20;
        this.centered = (style.flags & 0x3) == 0x3;
        this.rightAligned = !this.centered && (style.flags & 0x2) == 0x2;
        this.scrollable = (style.flags & 0x400) == 0x400;
        this.scrollbarPadded = (style.flags & 0x1000) == 0x1000;

        // The dirty flag is cleared even before the first layout; the label is measured again only
        // once sizes exist, using the width inside padding.
        if (this.label != null && this.label.layoutDirty) {
            this.label.layoutDirty = false;
            if (this.laidOut) {
                int aw = this.width - (this.paddingLeft + this.paddingRight);
                this.labelHeight = this.label.layoutHeight(aw, aw, this.height);
            }
        }
    }

    /**
     * Does nothing before the first layout. Exceptions from children are swallowed so an update
     * cannot break the caller's loop.
     */
    public void update(long timestamp, Repainter repainter) {
        if (!this.laidOut) return;

        synchronized (this.lock) {
            try {
                // The scroll position before the update lets a change be detected afterwards.
                int prevScroll = 0;
                if (this.scrollBody != null) {
                    prevScroll = this.scrollBody.scrollPosition;
                }
                boolean menuVisible = this.hasMenuFocus();
                this.commandBar.update(timestamp, repainter);
                // The body is not updated while the command bar is selecting.
                if (this.scrollBody != null && !menuVisible) {
                    this.scrollBody.update(timestamp, repainter);
                }
                if (this.label != null) {
                    this.label.update(timestamp, repainter);
                }
                this.scrollIndicator.update(timestamp, repainter);
                // The indicator area is repainted only when the body's scroll position has
                // changed.
                if (this.scrollBody != null && this.scrollBody.scrollPosition != prevScroll) {
                    repainter.repaint(this.scrollIndicator.posX, this.scrollIndicator.posY, this.scrollIndicator.width, this.scrollIndicator.height);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void paint(Graphics g) {
        // The first paint performs the full layout; later, a pending requestLayout only repeats
        // the content layout.
        if (!this.laidOut) {
            int w = Display.screenWidth();
            int h = this.getScreenHeight();
            layout(w, h);
        } else if (this.needsLayout) {
            layoutContent(0, 0, this.width, this.height);
            this.needsLayout = false;
        }

        synchronized (this.lock) {
            // Background drawing is clipped to the frame; without a background the frame is filled
            // white.
            if (this.background != null) {
                this.background.paintArea(this.frameX, this.frameY, this.frameWidth, this.frameHeight, g);
            } else {
                g.setColor(0xFFFFFF);
                g.fillRect(this.frameX, this.frameY, this.frameWidth, this.frameHeight);
            }
            Border border = this.border;
            if (border != null) {
                // The border is drawn around the frame, expanded outward by its insets.
                int bx = this.frameX - border.left;
                int by = this.frameY - border.top;
                int bw = this.frameWidth + border.left + border.right;
                int bh = this.frameHeight + border.top + border.bottom;
                border.paintBorder(bx, by, bw, bh, g);
            }
            Item label = this.label;
            if (label != null && this.visible) {
                // The label is painted only when the clip begins above its bottom edge.
                int clipY = g.getClipY();
                int maxY = label.posY + label.height;
                if (clipY < maxY) {
                    label.paintRange(label.posX, label.posY, label.posX, label.posX + label.width, g);
                }
            }
            ScrollBody scrollBody = this.scrollBody;
            if (scrollBody != null && scrollBody.itemCount() != 0) {
                // A body that is not ready triggers another content layout before painting.
                if (!scrollBody.isReady()) {
                    this.layoutContent(0, 0, this.width, this.height);
                }
                // The original clip is saved, intersected with the content box for the body, and
                // restored so the indicator and command bar are not clipped to it.
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipW = g.getClipWidth();
                int clipH = g.getClipHeight();

                int x = this.contentX;
                int y = this.contentY;
                int w = this.contentWidth;
                int h = this.contentHeight;
                g.clipRect(x, y, w, h);

                // An empty intersection skips painting the body.
                if (g.getClipHeight() > 0) {
                    int sx = scrollBody.posX;
                    int sy = scrollBody.posY;
                    int left = scrollBody.posX;
                    int right = scrollBody.posX + scrollBody.width;
                    scrollBody.paintRange(sx, sy, left, right, g);
                }

                g.setClip(clipX, clipY, clipW, clipH);
            }

            // The indicator is shown only when the body is taller than the content area; it is
            // right-aligned to the padding edge, offset by the width that indicatorWidth returns,
            // and aligned with the body's top.
            if (this.scrollBody != null && this.scrollBody.height > this.contentHeight) {
                int maxX = this.width - this.paddingRight;
                int barX = maxX - this.scrollIndicator.indicatorWidth(this.width, this.contentHeight, this.scrollBody.height, this.scrollBody.scrollPosition);
                this.scrollIndicator.posX = barX;
                this.scrollIndicator.posY = this.scrollBody.posY;
                this.scrollIndicator.paintRange(barX, this.scrollIndicator.posY, barX, maxX, g);
            }
            CommandBar commandBar = this.commandBar;
            // The command bar is painted last, over anything beneath it.
            int exposedMenuEnd = commandBar.posX + commandBar.width;
            commandBar.paintRange(
                    commandBar.posX,
                    commandBar.posY,
                    commandBar.posX,
                    exposedMenuEnd,
                    g
            );
        }
    }

    /**
     * Returns null unless the label is a TextItem.
     */
    public final String getTitle() {
        if (this.label == null) {
            return null;
        }
        if (!(this.label instanceof TextItem)) {
            return null;
        }
        TextItem text = (TextItem) this.label;
        return text.getText();
    }

    /**
     * A null title keeps the current label. A label that is not a TextItem is replaced by a new
     * TextItem. A relayout and repaint happen only once the screen is laid out and shown;
     * otherwise the next layout picks up the text.
     */
    public final void setTitle(String title) {
        if (title != null) {
            if (this.label == null || !(this.label instanceof TextItem)) {
                this.label = new TextItem(null, title, Constants.labelStyle);
                this.label.owner = this;
            } else {
                ((TextItem) this.label).setText(title);
            }
        }

        if (this.laidOut) {
            if (this.shown) {
                int availableWidth;
                if (this.label != null) {
                    availableWidth = this.width - this.paddingLeft - this.paddingRight;
                    Border border = this.border;
                    if (border != null) {
                        availableWidth -= border.left + border.right;
                    }
                    this.labelHeight = this.label.layoutHeight(availableWidth, availableWidth, this.height);
                }

                this.layoutContent(0, 0, this.width, this.height);

                this.repaint();
            }
        }
    }


    /**
     * Runs under the lock with inKeyEvent set, so repaints requested by children collapse into at
     * most one repaint here.
     */
    public final void keyPressed(int keyCode) {
        this.lastActivity = System.currentTimeMillis();
        synchronized (this.lock) {
            try {
                this.inKeyEvent = true;
                int gameAction = -1;

                // If the game action lookup fails, gameAction stays -1.
                try {
                    gameAction = Display.instance.getGameAction(keyCode);
                } catch (Exception ignored) {
                }

                // Game action 0 sets no bits.
                if (gameAction != 0) {
                    int keyBit = 1 << gameAction;
                    this.pressedKeys |= keyBit;
                    this.heldKeys &= ~keyBit;
                }

                // The body sees the key first unless the command bar is selecting; the command bar
                // gets it only when the body did not handle it.
                boolean handledByScrollBody = false;
                if (this.commandBar.selecting) {
                    handledByScrollBody = false;
                } else if (this.scrollBody != null) {
                    handledByScrollBody = this.scrollBody.handleKey(keyCode, gameAction);
                }

                if (!handledByScrollBody) {
                    if (this.commandBar.handleKey(keyCode, gameAction)) {
                        repaintAll();
                        return;
                    }

                    // A key the command bar consumed without a change ends handling without a
                    // repaint.
                    if (this.commandBar.consumed) {
                        return;
                    }
                }

                if (handledByScrollBody || this.pendingRepaint) {
                    this.pendingRepaint = false;
                    repaintAll();
                }
            } finally {
                this.inKeyEvent = false;
                this.keyHandling = false;
            }
        }
    }

    /**
     * Runs without the lock. Unlike keyPressed, the command bar gets the release first, and a
     * release it handles never reaches the body.
     */
    public final void keyReleased(int keyCode) {
        try {
            this.inKeyEvent = true;
            this.lastActivity = System.currentTimeMillis();
            int gameAction = 0;

            try {
                gameAction = Display.instance.getGameAction(keyCode);
            } catch (Exception ignored) {
            }

            if (this.commandBar.handleKeyReleased(keyCode, gameAction)) {
                repaintAll();
                return;
            }

            // While the command bar is selecting, the body does not receive releases.
            if (this.commandBar.selecting) return;

            boolean handled = false;
            if (this.scrollBody != null) {
                handled = this.scrollBody.handleKeyReleased(keyCode, gameAction);
            }

            if (handled || this.pendingRepaint) {
                this.pendingRepaint = false;
                repaintAll();
            }
        } finally {
            this.inKeyEvent = false;
        }
    }

    /**
     * A repeat records the held bit and then tries, in order: the command bar if it has focus, the
     * body, the command bar, the select command on FIRE, the back command, and the left command.
     */
    public final void keyRepeated(int keyCode) {
        try {
            synchronized (this.lock) {
                this.inKeyEvent = true;
                this.lastActivity = System.currentTimeMillis();

                int gameAction = 0;
                try {
                    gameAction = Display.instance.getGameAction(keyCode);
                } catch (Exception ignored) {
                }

                if (gameAction != 0) {
                    this.heldKeys |= 1 << gameAction;
                }

                // With menu focus only the command bar handles the repeat, and it repaints only if
                // the bar reports a change.
                if (this.hasMenuFocus()) {
                    boolean menuResult = this.commandBar.handleKeyRepeated(keyCode, gameAction);
                    if (menuResult) {
                        repaintAll();
                    }
                    return;
                }

                boolean handled = false;
                if (this.scrollBody != null) {
                    handled = this.scrollBody.handleKeyRepeated(keyCode, gameAction);
                }

                if (!handled && !this.hasMenuFocus()) {
                    handled = this.commandBar.handleKeyRepeated(keyCode, gameAction);
                }

                // FIRE from any key but KEY_NUM5 runs the select command, but only when there is
                // no body or the body is detached.
                if (!handled && gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5
                        && this.selectCommand != null && !this.hasMenuFocus()
                        && (this.scrollBody == null || this.scrollBody.detached)) {

                    this.executeCommand(this.selectCommand);
                    handled = true;
                }

                // Key code -8 runs the back command when one is registered.
                if (!handled && keyCode == -8 && this.backCommand != null) {
                    this.executeCommand(this.backCommand);
                    handled = true;
                }

                // Key code -11 runs the left command; without one, a bar whose single command has
                // type OK runs that command.
                if (!handled && keyCode == -11) {
                    Button leftCmd = this.leftCommand;
                    if (leftCmd == null
                            && this.commandBar.size() == 1
                            && this.commandBar.get(0)
                            .getCommandType() == Command.OK) {

                        leftCmd = this.commandBar.get(0);
                    }

                    if (leftCmd != null) {
                        this.executeCommand(leftCmd);
                        handled = true;
                    }
                }

                if (handled || this.pendingRepaint) {
                    this.pendingRepaint = false;
                    repaintAll();
                }
            }
        } finally {
            this.inKeyEvent = false;
        }
    }

    protected abstract String getDefaultTitle();

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Commands added this way use the default command layout.
     */
    public void addCommand(Button command) {
        this.registerCommand(command, Constants.defaultLayout);
    }

    /**
     * For OK, CANCEL and BACK or EXIT, the command with the lowest priority value becomes the
     * select, back or left command; a tie keeps the earlier one. For example, a current priority
     * of 2 is replaced by a new 1. Every command is also added to the bar.
     */
    private void registerCommand(Button command, Layout layout) {
        int type = command.getCommandType();
        if (type == Command.OK) {
            Button currentSelect = this.selectCommand;
            if (currentSelect == null) {
                this.selectCommand = command;
            } else {
                int currentPriority = currentSelect.getPriority();
                int commandPriority = command.getPriority();
                if (currentPriority > commandPriority) {
                    this.selectCommand = command;
                }
            }
        } else if (type == Command.CANCEL) {
            Button currentBack = this.backCommand;
            if (currentBack == null) {
                this.backCommand = command;
            } else {
                int currentPriority = currentBack.getPriority();
                int commandPriority = command.getPriority();
                if (currentPriority > commandPriority) {
                    this.backCommand = command;
                }
            }
        } else if (type == Command.BACK || type == Command.EXIT) {
            Button currentLeft = this.leftCommand;
            if (currentLeft == null) {
                this.leftCommand = command;
            } else {
                int currentPriority = currentLeft.getPriority();
                int commandPriority = command.getPriority();
                if (currentPriority > commandPriority) {
                    this.leftCommand = command;
                }
            }
        }

        this.commandBar.add(command, layout);

        // refreshMenu may clear laidOut, which makes the next paint or onShow run a full layout.
        if (this.laidOut) {
            this.refreshMenu();
        }

        if (this.shown) {
            this.repaint();
        }
    }

    /**
     * Removing the left command promotes the best remaining BACK or EXIT command in the bar,
     * scanning until the first null slot. The select and back commands are cleared but not
     * replaced.
     */
    public void removeCommand(Button command) {
        if (command == this.leftCommand) {
            this.leftCommand = null;

            Object[] commands = this.commandBar.getCommands();

            for (int i = 0; i < commands.length; i++) {
                Button current = (Button) commands[i];

                if (current == null) {
                    break;
                }

                int type = current.getCommandType();
                if (current != command &&
                        (type == Command.BACK || type == Command.EXIT)) {

                    if (this.leftCommand == null) {
                        this.leftCommand = current;
                    } else {
                        int existing = this.leftCommand.getPriority();
                        int incoming = current.getPriority();
                        if (existing > incoming) {
                            this.leftCommand = current;
                        }
                    }
                }
            }
        }

        if (this.selectCommand == command) {
            this.selectCommand = null;
        }

        if (this.backCommand == command) {
            this.backCommand = null;
        }

        this.commandBar.remove(command);

        if (this.laidOut) {
            this.refreshMenu();
        }

        if (this.shown) {
            this.repaint();
        }
    }

    /**
     * Compares the bar's last height with a fresh measurement; on a change, the content height and
     * bar position are reset and laidOut is cleared to force a full layout.
     */
    private void refreshMenu() {
        int oldH = this.commandBar.height;
        int newH = this.commandBar.layoutHeight(this.width, this.width, this.screenHeight);
        if (newH != oldH) {
            this.menuHeight = newH;
            this.height = this.screenHeight - this.menuHeight;
            this.commandBar.posY = this.height;

            this.laidOut = false;
        }
    }

    /**
     * Replaces the commands from an earlier setCommands with those in list, whose item array ends
     * at the first null. Commands already in the bar are skipped and not recorded, so
     * clearCommands leaves them in place. A null list empties the record but keeps the commands in
     * the bar.
     */
    protected final void setCommands(ObjectList list, Item owner) {
        this.focusedItem = owner;
        if (list != null) {
            Object[] commands = list.items;

            if (this.commandList == null) {
                // The first call only allocates the record, since nothing has been added yet.
                this.commandList = new ObjectList(commands.length);
            } else if (this.commandList.size > 0) {
                ObjectList existing = this.commandList;
                if (existing != null) {
                    for (int i = 0; i < existing.items.length; i++) {
                        Button old = (Button) existing.items[i];
                        if (old == null) break;
                        this.removeCommand(old);
                    }
                }

                // An empty bar takes up no height.
                if (this.commandBar.size() == 0) {
                    this.menuHeight = 0;
                }

                if (this.shown) {
                    this.repaint();
                }

                if (this.commandList != null) {
                    this.commandList.clear();
                }
            }

            for (int i = 0; i < commands.length; i++) {
                Button command = (Button) commands[i];
                if (command == null) break;

                boolean alreadyContains = this.commandBar.contains(command);
                if (!alreadyContains) {
                    this.addCommand(command);
                    this.commandList.add(command);
                }
            }
        } else if (this.commandList != null) {
            this.commandList.clear();
        }

        if (this.shown) {
            this.repaint();
        }
    }

    /**
     * Removes only the commands recorded by setCommands. The focused item is forgotten only when
     * owner is that item.
     */
    protected final void clearCommands(Item owner) {
        if (this.commandList != null && this.commandList.size > 0) {
            Object[] commands = this.commandList.items;

            for (int i = 0; i < commands.length; i++) {
                Button command = (Button) commands[i];
                if (command == null) {
                    break;
                }
                this.removeCommand(command);
            }

            this.commandList.clear();

            if (this.commandBar.size() == 0) {
                this.menuHeight = 0;
            }

            if (this.focusedItem == owner) {
                this.focusedItem = null;
            }

            if (this.shown) {
                this.repaint();
            }
        }
    }


    /**
     * The command bar is deactivated before dispatch; exceptions from the handler are swallowed.
     */
    protected final void executeCommand(Button command) {
        this.commandBar.setActive(false);
        if (this.commandHandler != null) {
            try {
                this.commandHandler.dispatch(command, this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The scroll body gets the command first, or the item from setCommands when there is no body.
     * If the target does not handle it, any listener receives it and the method reports true.
     */
    public final boolean routeCommand(Button command) {
        Item target = this.scrollBody;

        if (target == null) {
            Item fallback;
            search:
            {
                if (this.scrollBody != null) {
                    if (this.scrollBody.wrap) {
                        Item[] items = this.scrollBody.getItems();

                        for (int i = 0; i < items.length; i++) {
                            if (i >= this.scrollBody.wrapStart && items[i].focusable != 0) {
                                fallback = items[i];
                                break search;
                            }
                        }
                    }

                    fallback = this.scrollBody.defaultItem;
                } else {
                    fallback = this.focusedItem;
                }
            }
            target = fallback;
        }

        if (target != null) {
            if (target.handleCommand(command)) {
                return true;
            }
        }

        ActionListener listener = this.listener;

        if (listener != null) {
            listener.onAction(command, this);
            return true;
        }

        return false;
    }

    /**
     * Hiding only stops the label from being painted; the content height is also reset to the full
     * screen height.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        this.height = this.screenHeight;
        this.repaint();
    }

    /**
     * Returns before the constructor has assigned lock.
     */
    public final void setSize(int width, int height) {
        if (this.lock == null) {
            return;
        }

        boolean sizeChanged = (width != this.width || height != this.screenHeight);

        if (sizeChanged) {
            if (this.screenHeight != 0) {
                // When the screen grows, the body's offset moves by the growth and is capped at 0.
                // For example, an offset of -50 with 30 more pixels becomes -20, and with 80 more
                // becomes 0.
                int deltaHeight = height - this.screenHeight;

                if (deltaHeight > 0) {
                    ScrollBody body = this.scrollBody;

                    if (body != null) {
                        int newVal = body.getOffsetBase() + deltaHeight;

                        if (newVal > 0) {
                            newVal = 0;
                        }

                        body.setOffset(newVal, false);
                    }
                }
            }

            // Heights are updated before layout, which measures the command bar again and keeps
            // the previous menu height only until then.
            this.screenHeight = height;
            this.height = this.screenHeight - this.menuHeight;
            this.viewHeight = this.height;
            this.width = width;
        }

        if (sizeChanged) {
            this.layout(width, height);
        }
    }

    /**
     * A null item clears the selection, and detached items are ignored. A direct child of the body
     * is selected by index. A nested item is reached through its ancestor in the body. An item
     * with neither is handed to the command bar.
     */
    public final void focusItem(Item item, boolean keepVisible) {
        int idx;

        if (item == null) {
            idx = -1;
        } else if (item.detached) {
            return;
        } else {
            ScrollBody scrollBody = this.scrollBody;

            // Search directly in the current scroll body
            idx = scrollBody == null ? -1 : scrollBody.itemList.indexOf(item);

            // The chain holds the item and each ancestor below the one found in the body,
            // innermost first.
            if (idx == -1) {
                ObjectList chain = new ObjectList();
                chain.add(item);

                Item parent = item.parent;
                while (parent != null) {
                    if (scrollBody != null && parent.parent == scrollBody) {
                        idx = scrollBody.itemList.indexOf(parent);
                        if (idx != -1) {
                            setFocus(idx, parent, false);

                            // focus each nested item from the outermost down
                            for (int i = chain.size - 1; i >= 0; i--) {
                                Item node = (Item) chain.get(i);
                                if (node.focusable == 0) return;
                                ScrollBody ps = (ScrollBody) node.parent;
                                int insertAt = ps.indexOf(node);
                                ps.selectAt(insertAt, node, 0, false);
                            }
                            return;
                        }
                    }

                    chain.add(parent);
                    parent = parent.parent;
                }

                // No ancestor is in the body, so the command bar takes the item.
                if (idx == -1) {
                    this.commandBar.addItem(item);
                    return;
                }
            }
        }

        setFocus(idx, item, false);
    }

    /**
     * Forces the focus even onto an item that cannot take it; -1 clears the selection.
     */
    public final void setFocusIndex(int index) {
        Item target = null;

        if (index != -1 && this.scrollBody != null) {
            target = this.scrollBody.itemAt(index);
        }

        this.setFocus(index, target, true);
    }

    private void setFocus(int index, Item target, boolean forceCommitFocus) {
        if (target != null && target.detached) return;

        // Index 0 also scrolls the body back to the top. A valid index with a null target selects
        // nothing but still repaints.
        if (index != -1 && target != null && (target.focusable != 0 || forceCommitFocus)) {
            this.scrollBody.selectAt(index, target, 0, forceCommitFocus);
            if (index == 0) {
                this.scrollBody.setOffset(0, false);
            }
        } else if (index == -1 && this.scrollBody != null) {
            this.scrollBody.selectIndex(-1);
        }

        // Repaints even when nothing changed.
        repaintAll();
    }

    public final int getFocusIndex() {
        if (this.scrollBody != null) {
            return this.scrollBody.selectedIndex;
        } else {
            return -1;
        }
    }

    private boolean hasMenuFocus() {
        return this.commandBar.selecting;
    }

    protected final int getIndicatorWidth() {
        return this.scrollIndicator.width;
    }

    private int getScreenHeight() {
        // Before any size is known, the display height is used.
        return this.screenHeight == 0 ? Display.screenHeight() : this.screenHeight;
    }

    /**
     * FIRE counts as a menu key unless it comes from KEY_NUM5.
     */
    public static boolean isMenuKey(int keyCode, int gameAction) {
        if (gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5) {
            return true;
        }
        return false;
    }

    /**
     * Directional game actions are excluded first, so a key that maps to a direction never counts
     * as the soft key even if its code is -6.
     */
    public static boolean isLeftSoftKey(int keyCode, int gameAction) {
        if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT || gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            return false;
        }
        return keyCode == -6;
    }

    /**
     * Same exclusion as isLeftSoftKey, here for key code -7.
     */
    public static boolean isRightSoftKey(int keyCode, int gameAction) {
        if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT || gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            return false;
        }
        return keyCode == -7;
    }

    /**
     * Label height from the most recent measurement, 0 before any.
     */
    public final int getTitleHeight() {
        return labelHeight;
    }
}
