package unnamed;

/**
 * Makes the items that a menu screen shows for a page. The texts of page n stand in the slots
 * FIRST_SLOT + 2n (the entry) and FIRST_SLOT + 2n + 1 (the info) of the texts table.
 */
public final class ItemFactory {
    /**
     * The slot of the entry of page 0.
     */
    private static final int FIRST_SLOT = 26;

    /**
     * @param pageIndex The index of the page.
     * @return The entry of the page.
     */
    public static Item create(final int pageIndex) {
        return new TextItem(null, Texts.get(FIRST_SLOT + 2 * pageIndex), Layout.entryStyle);
    }

    /**
     * @param pageIndex The index of the page.
     * @return The info of the page.
     */
    public static Item createInfo(final int pageIndex) {
        return new TextItem(null, Texts.get(FIRST_SLOT + 2 * pageIndex + 1), Layout.infoStyle);
    }
}
