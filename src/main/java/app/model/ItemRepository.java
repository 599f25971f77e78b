/*
 * Parses a JSON array of letters from the class path into one static list while the class is
 * initialised, then serves copies of it or lists filtered by category and title. read runs only
 * from the static field initializer, and nothing here changes ITEMS afterwards, so both public
 * methods see the same entries.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Serves the letters of items.json on the class path, in the file's order; the file is read once, on
 * first use. Each call returns a new list, since the callers clear the lists they get.
 */
public class ItemRepository {
    /**
     * If read throws, class initialisation fails with ExceptionInInitializerError, and every later
     * use of the class gives NoClassDefFoundError.
     */
    private static final ArrayList<ListItem> ITEMS = read();

    private static ArrayList<ListItem> read() {
        ArrayList<ListItem> items = new ArrayList<>();
        try (InputStream in = ItemRepository.class.getResourceAsStream("/items.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole stream is read, so a UTF-8 character
            // split between two 8 KB chunks stays intact.
            JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                ListItem item = new ListItem();
                // A missing or mistyped key throws JSONException, so one bad entry fails the whole
                // load.
                item.setItemId(entry.getInt("itemId"));
                item.setSortOrder(entry.getInt("sortOrder"));
                item.setTitle(entry.getString("title"));
                item.setText(entry.getString("text"));
                items.add(item);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("items.json cannot be read", e);
        }
        return items;
    }

    public ArrayList<ListItem> getAllItems() {
        // Only the list is new; its ListItem objects are the cached ones, so setters called on
        // them change later results.
        return new ArrayList<>(ITEMS);
    }

    /**
     * The items of that sortOrder whose title contains the query; an empty query gives them all.
     */
    public ArrayList<ListItem> searchItems(String query, int sortOrder) {
        ArrayList<ListItem> found = new ArrayList<>();
        for (ListItem item : ITEMS) {
            // Matching is case-sensitive, and an empty query matches every title; for sortOrder 3
            // and "Letter", only the titles of category 3 that contain "Letter" are kept.
            if (item.getSortOrder() == sortOrder && item.getTitle().contains(query)) {
                found.add(item);
            }
        }
        return found;
    }
}
