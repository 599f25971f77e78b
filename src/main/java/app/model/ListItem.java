/*
 * Plain data holder for one entry: an id that clicks and lookups match on, a sort order, a title
 * shown in the list and the full body text. The fields are public and also reachable through
 * getters and setters.
 */
package app.model;

public class ListItem {
    public int itemId;
    public int sortOrder;
    public String title;
    public String text;

    public int getSortOrder() {
        return sortOrder;
    }

    public String getText() {
        return text;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
