package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The texts of the application, one entry a line in the UTF-8 resource /texts.txt.
 */
public final class Texts {
    /**
     * @param index The slot of the text.
     * @return The text in that slot.
     */
    public static synchronized String get(final int index) {
        if (table == null) {
            table = load();
        }
        return (String) table.get(index);
    }

    /**
     * Reads the table, which is done once.
     * @return The entries of the table.
     */
    private static ObjectList load() {
        final ObjectList entries = new ObjectList(80);
        final StringBuffer line = new StringBuffer();
        try {
            final InputStream in = Texts.class.getResourceAsStream("/texts.txt");
            final Reader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n') {
                    entries.add(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            reader.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        if (line.length() > 0) {
            entries.add(line.toString());
        }
        return entries;
    }

    /**
     * The entries, or null until they are read.
     */
    private static ObjectList table;
}
