/*
 * Keeps pager tabs in the order they were added. The map ties each key to its fragment, while keys
 * and titles share list positions. getItem and getPageTitle look up by position, and getCount uses
 * the map size.
 */
package burrows.apps.lib.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class TabPagerAdapter extends FragmentPagerAdapter {

  private final HashMap fragments;
  private final ArrayList keys;
  private final ArrayList titles;

  public TabPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
    fragments = new HashMap();
    keys = new ArrayList();
    titles = new ArrayList();
  }

  public final int getCount() {
    return fragments.size();
  }

  public final Fragment getItem(int position) {
    return (Fragment) fragments.get(keys.get(position));
  }

  public final CharSequence getPageTitle(int position) {
    return (CharSequence) titles.get(position);
  }

  /**
   * Returns this for chaining. A repeated key replaces the map entry but still grows both lists,
   * so the counts agree only while keys are distinct.
   */
  public final TabPagerAdapter addFragment(String title, Fragment fragment, int key) {
    fragments.put(Integer.valueOf(key), fragment);
    keys.add(Integer.valueOf(key));
    titles.add(title);
    notifyDataSetChanged();
    return this;
  }
}
