package unnamed;

/**
 * A screen that shows a list of items in its scroll body.
 */
public class Form extends Screen {
    /**
     * Creates a new form.
     * @param title The title of the form.
     * @param style The style of the form.
     */
    public Form(final String title, final Layout style) {
        super(title, style, true);
    }

    /**
     * Appends a text.
     * @param text  The text.
     * @param style The style of the text.
     */
    public void append(final String text, final Layout style) {
        this.append(new TextItem(null, text, style), null);
    }

    /**
     * Appends an item.
     * @param item  The item.
     * @param style The style for the item, or null to keep its own.
     */
    public void append(final Item item, final Layout style) {
        if (style != null) {
            item.setStyle(style);
        }
        this.scrollBody.add(item);
    }

    /**
     * @return The title of the form.
     */
    protected String getDefaultTitle() {
        return this.getTitle();
    }
}
