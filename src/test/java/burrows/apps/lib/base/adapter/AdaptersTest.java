/*
 * Tests the two adapters directly: ItemListAdapter through an anonymous subclass with empty view
 * methods, watched by an observer that records each insert and remove as sign, start and count,
 * and TabPagerAdapter built on the main activity's fragment manager.
 */
package burrows.apps.lib.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import burrows.apps.lib.base.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

  @Test
  public void itemListAdapterReportsEachChangeAtItsPositions() {
    ItemListAdapter adapter = new ItemListAdapter() {
      // No views are created or bound; only the item list and its notifications are under test.
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
      }

      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      }
    };
    final List<String> changes = new ArrayList<>();
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      public void onItemRangeInserted(int start, int count) {
        changes.add("+" + start + "," + count);
      }

      public void onItemRangeRemoved(int start, int count) {
        changes.add("-" + start + "," + count);
      }
    });
    adapter.addItem("a");
    adapter.addItems(Arrays.asList("b", "c"));
    adapter.addFirst("z");
    assertEquals(Arrays.asList("z", "a", "b", "c"), adapter.getItems());
    assertEquals("b", adapter.getItem(2));
    assertEquals(4, adapter.getItemCount());
    adapter.clear();
    adapter.clear();
    assertEquals(0, adapter.getItemCount());
    // addItem inserts at 0 with count 1, addItems two at 1, addFirst one at 0; the first clear
    // removes four from 0, and the second, on an empty list, reports nothing.
    assertEquals(Arrays.asList("+0,1", "+1,2", "+0,1", "-0,4"), changes);
  }

  @Test
  public void tabPagerAdapterKeepsPagesInInsertionOrder() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    Fragment first = new Fragment();
    Fragment second = new Fragment();
    // addFragment returns the adapter so pages chain; pages and titles follow call order whatever
    // the third argument.
    TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager())
        .addFragment("One", first, 7)
        .addFragment("Two", second, 3);
    assertEquals(2, adapter.getCount());
    assertSame(first, adapter.getItem(0));
    assertSame(second, adapter.getItem(1));
    assertEquals("One", adapter.getPageTitle(0));
    assertEquals("Two", adapter.getPageTitle(1));
  }
}
