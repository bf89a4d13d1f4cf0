package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The bar at the bottom of a screen. A lone command is run from the left soft key; several open a
 * list above the bar, chosen with UP and DOWN and run with FIRE or the left soft key.
 */
final class CommandBar extends Item {
    /**
     * The label of the left soft key when it opens the list.
     */
    private static final String MENU = "Menu";

    /**
     * Creates a new, empty bar.
     * @param screen The screen of the bar.
     * @param style  The style of the bar.
     */
    CommandBar(final Screen screen, final Layout style) {
        super(style);
        this.owner = screen;
    }

    /**
     * Adds a command at the end.
     * @param command The command.
     * @param style   The style of the command in the list.
     */
    void add(final Button command, final Layout style) {
        this.commands.add(command);
        this.styles.add(style);
    }

    /**
     * Removes a command, if the bar holds it.
     * @param command The command.
     */
    void remove(final Button command) {
        final int index = this.commands.indexOf(command);
        if (index != -1) {
            this.commands.remove(index);
            this.styles.remove(index);
        }
    }

    /**
     * @param command A command.
     * @return true when the bar holds the command.
     */
    boolean contains(final Button command) {
        return this.commands.indexOf(command) != -1;
    }

    /**
     * @param index The index of the command.
     * @return The command at that index.
     */
    Button get(final int index) {
        return (Button) this.commands.get(index);
    }

    /**
     * @return The number of commands.
     */
    int size() {
        return this.commands.size;
    }

    /**
     * @return The backing array of the commands, with nulls after the last.
     */
    Object[] getCommands() {
        return this.commands.items;
    }

    /**
     * Keeps an item on the bar, shown at its right end.
     * @param item The item.
     */
    void addItem(final Item item) {
        item.parent = this;
        item.owner = this.owner;
        this.item = item;
    }

    /**
     * Opens or closes the list.
     * @param active true to open the list with its first command chosen, false to close it.
     */
    void setActive(final boolean active) {
        this.selecting = active;
        this.chosen = 0;
    }

    /**
     * The bar is one line of its font high, or 0 with no commands.
     */
    protected void layout(final int firstLineWidth, final int availWidth, final int availHeight) {
        this.width = availWidth;
        this.height = this.size() == 0 ? 0 : this.lineHeight(this.style);
        if (this.item != null) {
            this.item.layoutWidth(availWidth / 2, availWidth / 2, this.height);
        }
    }

    /**
     * Paints the bar with the label of its left soft key; while selecting, the list of the commands
     * above the bar, with the chosen one on its own background.
     */
    public void paintRange(final int x, final int y, final int leftBorder, final int rightBorder, final Graphics g) {
        if (this.size() == 0) {
            return;
        }
        this.style.background.paintArea(x, y, this.width, this.height, g);
        this.drawLabel(this.size() == 1 ? this.get(0).getLabel() : MENU, this.style, x, y, g);
        if (this.item != null) {
            this.item.paintRange(x + this.width - this.item.width, y, leftBorder, rightBorder, g);
        }

        if (this.selecting) {
            int rowY = y;
            for (int i = this.size() - 1; i >= 0; i--) {
                final Layout rowStyle = (Layout) this.styles.get(i);
                final int rowHeight = this.lineHeight(rowStyle);
                rowY -= rowHeight;
                final Background rowBackground = i == this.chosen ? rowStyle.background : this.style.background;
                rowBackground.paintArea(x, rowY, this.width, rowHeight, g);
                this.drawLabel(this.get(i).getLabel(), rowStyle, x, rowY, g);
            }
        }
    }

    /**
     * Handles a pressed key.
     * @param keyCode    The key code.
     * @param gameAction The game action of the key.
     * @return true when the bar acted on the key.
     */
    boolean handleKey(final int keyCode, final int gameAction) {
        this.consumed = false;
        if (this.selecting) {
            if (gameAction == Canvas.UP) {
                this.chosen = (this.chosen + this.size() - 1) % this.size();
            } else if (gameAction == Canvas.DOWN) {
                this.chosen = (this.chosen + 1) % this.size();
            } else if (Screen.isMenuKey(keyCode, gameAction) || Screen.isLeftSoftKey(keyCode, gameAction)) {
                this.owner.executeCommand(this.get(this.chosen));
            } else if (Screen.isRightSoftKey(keyCode, gameAction)) {
                this.setActive(false);
            } else {
                // Other keys are kept from the body while the list is open.
                this.consumed = true;
                return false;
            }
            return true;
        }
        if (this.size() > 0 && Screen.isLeftSoftKey(keyCode, gameAction)) {
            if (this.size() == 1) {
                this.owner.executeCommand(this.get(0));
            } else {
                this.setActive(true);
            }
            return true;
        }
        return false;
    }

    /**
     * While selecting, a held UP or DOWN moves on as a pressed one does.
     */
    boolean handleKeyRepeated(final int keyCode, final int gameAction) {
        return this.selecting && (gameAction == Canvas.UP || gameAction == Canvas.DOWN)
                && this.handleKey(keyCode, gameAction);
    }

    /**
     * A released key changes nothing on the bar.
     * @return false.
     */
    boolean handleKeyReleased(final int keyCode, final int gameAction) {
        return false;
    }

    /**
     * @param style A style.
     * @return The height of one line in that style.
     */
    private int lineHeight(final Layout style) {
        return style.font.getHeight() + 2 * style.padding;
    }

    /**
     * Draws a label at the left of a line.
     */
    private void drawLabel(final String label, final Layout style, final int x, final int y, final Graphics g) {
        final Font font = style.font;
        g.setFont(font);
        g.setColor(style.color);
        g.drawString(label, x + style.padding, y + style.padding, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * True while the list of the commands is open.
     */
    boolean selecting;

    /**
     * True when the last pressed key was kept from the body.
     */
    boolean consumed;

    /**
     * The commands and their styles in the list.
     */
    private final ObjectList commands = new ObjectList(), styles = new ObjectList();

    /**
     * The index of the chosen command in the list.
     */
    private int chosen;

    /**
     * The item kept on the bar, or null.
     */
    private Item item;
}
