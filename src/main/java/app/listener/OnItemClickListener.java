/*
 * Callback through which a list row reports the id of a tapped item.
 */
package app.listener;

public interface OnItemClickListener {
    public void onItemClick(int id);
}
