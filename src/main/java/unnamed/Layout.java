package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A style: how a screen or an item is laid out and painted.
 */
public final class Layout {
    /**
     * The style of a plain form.
     */
    public static final Layout formStyle = new Layout("form", 0,
            new Background(0xFFFFFF), new Border(0x336699, 1), 3, 0, 0x000000, Font.SIZE_SMALL, Font.STYLE_PLAIN);

    /**
     * The style of the splash screen: its body is centred both ways.
     */
    public static final Layout splashFormStyle = new Layout("splash", 0x33,
            new Background(0xFFFFFF), null, 4, 0, 0x000000, Font.SIZE_SMALL, Font.STYLE_PLAIN);

    /**
     * The style of body text.
     */
    public static final Layout textStyle = new Layout("text", 0,
            null, null, 1, 0, 0x000000, Font.SIZE_SMALL, Font.STYLE_PLAIN);

    /**
     * The style of a heading.
     */
    public static final Layout headingStyle = new Layout("heading", 0x3,
            null, null, 2, 0, 0x336699, Font.SIZE_LARGE, Font.STYLE_BOLD);

    /**
     * The style of a caption.
     */
    public static final Layout captionStyle = new Layout("caption", 0x3,
            null, null, 1, 0, 0x666666, Font.SIZE_SMALL, Font.STYLE_ITALIC);

    /**
     * The style of an image.
     */
    public static final Layout imageStyle = new Layout("image", 0x3,
            null, null, 2, 0, 0x000000, Font.SIZE_SMALL, Font.STYLE_PLAIN);

    /**
     * The style of the entry of a page.
     */
    public static final Layout entryStyle = new Layout("entry", 0,
            null, null, 2, 0, 0x336699, Font.SIZE_MEDIUM, Font.STYLE_BOLD);

    /**
     * The style of the info of a page.
     */
    public static final Layout infoStyle = new Layout("info", 0,
            null, null, 1, 0, 0x000000, Font.SIZE_SMALL, Font.STYLE_PLAIN);

    /**
     * Creates a new style.
     * @param name       The name of the style.
     * @param flags      The alignment bits, as Screen.setStyle reads them.
     * @param background The background, or null for none.
     * @param border     The border, or null for none.
     * @param padding    The padding on each side.
     * @param margin     The margin on the left and the right.
     * @param color      The colour of the text as 0xRRGGBB.
     * @param fontSize   The size of the font, such as Font.SIZE_SMALL.
     * @param fontStyle  The style of the font, such as Font.STYLE_BOLD.
     */
    public Layout(final String name, final int flags, final Background background, final Border border,
            final int padding, final int margin, final int color, final int fontSize, final int fontStyle) {
        this.name = name;
        this.flags = flags;
        this.background = background;
        this.border = border;
        this.padding = padding;
        this.margin = margin;
        this.color = color;
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, fontStyle, fontSize);
    }

    /**
     * @param width The available width.
     * @return The padding on the left.
     */
    public int leftPadding(final int width) {
        return this.padding;
    }

    /**
     * @param width The available width.
     * @return The padding on the right.
     */
    public int rightPadding(final int width) {
        return this.padding;
    }

    /**
     * @param height The available height.
     * @return The padding at the top.
     */
    public int topPadding(final int height) {
        return this.padding;
    }

    /**
     * @param height The available height.
     * @return The padding at the bottom.
     */
    public int bottomPadding(final int height) {
        return this.padding;
    }

    /**
     * @param width The available width.
     * @return The margin on the left.
     */
    public int getLeftMargin(final int width) {
        return this.margin;
    }

    /**
     * @param width The available width.
     * @return The margin on the right.
     */
    public int getRightMargin(final int width) {
        return this.margin;
    }

    /**
     * Called when a screen stops using this style. A style holds nothing that must be freed.
     */
    public void release() {
    }

    /**
     * The name of the style.
     */
    public final String name;

    /**
     * The alignment bits: 0x3 centres horizontally, 0x2 alone aligns right, 0x30 centres
     * vertically and 0x20 alone aligns to the bottom.
     */
    public final int flags;

    /**
     * The background, or null for none.
     */
    public final Background background;

    /**
     * The border, or null for none.
     */
    public final Border border;

    /**
     * The padding on each side.
     */
    public final int padding;

    /**
     * The margin on the left and the right.
     */
    public final int margin;

    /**
     * The colour of the text as 0xRRGGBB.
     */
    public final int color;

    /**
     * The font of the text.
     */
    public final Font font;
}
