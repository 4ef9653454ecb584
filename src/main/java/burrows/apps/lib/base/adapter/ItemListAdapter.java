/*
 * Each mutator changes the backing list and then sends the matching RecyclerView notification for
 * the positions it touched. getItems returns the live list, so changes made through it send no
 * notification.
 */
package burrows.apps.lib.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/*
 * Base adapter backed by a list of items.
 * It provides methods to add, clear and retrieve items.
 */
public abstract class ItemListAdapter extends RecyclerView.Adapter {

  protected List items = new ArrayList();

  protected SparseBooleanArray selectedPositions = new SparseBooleanArray();

  public int getItemCount() {
    return items.size();
  }

  public final List getItems() {
    return items;
  }

  public final Object getItem(final int position) {
    return items.get(position);
  }

  public final void clear() {
    final int size = items.size();
    if (size > 0) {
      // Removes index 0 size times, then sends one range notification for positions 0 to size
      // minus 1.
      for (int i = 0; i < size; i++) {
        items.remove(0);
      }
      notifyItemRangeRemoved(0, size);
    }
  }

  public final boolean addItem(final Object item) {
    final boolean added = items.add(item);
    notifyItemInserted(items.size() - 1);
    return added;
  }

  public final boolean addItems(final List items) {
    final int start = this.items.size();
    final boolean added = this.items.addAll(items);
    // The count comes from the parameter, which shadows the field; start was read before addAll,
    // so it is the first new position.
    notifyItemRangeInserted(start, items.size());
    return added;
  }

  public final void addFirst(final Object item) {
    items.add(0, item);
    notifyItemInserted(0);
  }

}
