package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text, wrapped to the available width.
 */
public class TextItem extends Item {
    /**
     * Creates a new text item.
     * @param label The label shown on the line before the text, or null for none.
     * @param text  The text.
     * @param style The style of the text.
     */
    public TextItem(final String label, final String text, final Layout style) {
        super(style);
        this.label = label;
        this.text = text;
    }

    /**
     * @return The text.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Sets the text, which is wrapped again at the next layout.
     * @param text The new text.
     */
    public void setText(final String text) {
        this.text = text;
        this.layoutDirty = true;
    }

    /**
     * Wraps the label and the text into lines at word boundaries. A word wider than the line
     * stands on a line of its own.
     */
    protected void layout(final int firstLineWidth, final int availWidth, final int availHeight) {
        final int padding = this.style.padding;
        final Font font = this.style.font;
        final int lineWidth = availWidth - 2 * padding;
        final String all = this.label == null ? this.text : this.label + "\n" + this.text;
        final ObjectList lines = new ObjectList();
        int widest = 0;
        int start = 0;

        while (start <= all.length()) {
            int lineEnd = all.indexOf('\n', start);
            if (lineEnd == -1) {
                lineEnd = all.length();
            }

            // Takes word after word as long as the line stays within lineWidth.
            int end = all.indexOf(' ', start);
            if (end == -1 || end > lineEnd) {
                end = lineEnd;
            }
            while (end < lineEnd) {
                int next = all.indexOf(' ', end + 1);
                if (next == -1 || next > lineEnd) {
                    next = lineEnd;
                }
                if (font.substringWidth(all, start, next - start) > lineWidth) {
                    break;
                }
                end = next;
            }

            final String line = all.substring(start, end);
            lines.add(line);
            widest = Math.max(widest, font.stringWidth(line));
            start = end + 1;
        }

        this.lines = new String[lines.size];
        System.arraycopy(lines.items, 0, this.lines, 0, lines.size);
        this.width = widest + 2 * padding;
        this.height = lines.size * font.getHeight() + 2 * padding;
        this.layoutDirty = false;
    }

    /**
     * Paints the lines in the style's font and colour; a centred item centres each line.
     */
    public void paintRange(final int x, final int y, final int leftBorder, final int rightBorder, final Graphics g) {
        final int padding = this.style.padding;
        final Font font = this.style.font;
        g.setFont(font);
        g.setColor(this.style.color);
        for (int i = 0; i < this.lines.length; i++) {
            int lineX = x + padding;
            if (this.centeredItem) {
                lineX = x + (this.width - font.stringWidth(this.lines[i])) / 2;
            }
            g.drawString(this.lines[i], lineX, y + padding + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The label, or null.
     */
    private final String label;

    /**
     * The text.
     */
    private String text;

    /**
     * The lines of the last layout.
     */
    private String[] lines = new String[0];
}
