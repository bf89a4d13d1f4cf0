package unnamed;

/**
 * A growable list. The backing array holds nulls after the last element, so callers may walk it
 * up to the first null.
 */
public final class ObjectList {
    /**
     * The backing array.
     */
    public Object[] items;

    /**
     * The number of elements in the list.
     */
    public int size;

    /**
     * Creates an empty list with room for ten elements.
     */
    public ObjectList() {
        this(10);
    }

    /**
     * Creates an empty list.
     * @param capacity The initial length of the backing array.
     */
    public ObjectList(final int capacity) {
        this.items = new Object[capacity];
    }

    /**
     * Appends an element, growing the backing array when it is full.
     * @param item The element to add.
     */
    public void add(final Object item) {
        // One slot more than the current size keeps a null after the last element.
        if (this.size + 1 >= this.items.length) {
            final Object[] grown = new Object[this.items.length * 2 + 2];
            System.arraycopy(this.items, 0, grown, 0, this.size);
            this.items = grown;
        }
        this.items[this.size++] = item;
    }

    /**
     * @param index The index of the element.
     * @return The element at that index.
     */
    public Object get(final int index) {
        return this.items[index];
    }

    /**
     * @param item The element to look for.
     * @return The index of the element, or -1 when it is not in the list.
     */
    public int indexOf(final Object item) {
        for (int i = 0; i < this.size; i++) {
            if (this.items[i] == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the element at the given index. The elements after it move up by one.
     * @param index The index of the element to remove.
     */
    public void remove(final int index) {
        System.arraycopy(this.items, index + 1, this.items, index, this.size - index - 1);
        this.items[--this.size] = null;
    }

    /**
     * Removes all elements.
     */
    public void clear() {
        for (int i = 0; i < this.size; i++) {
            this.items[i] = null;
        }
        this.size = 0;
    }
}
