/*
 * Shows one fragment at a time in a single container by hiding the others instead of replacing
 * them. add records fragments and tags in parallel lists by index. If the manager already holds a
 * fragment under that tag, add reuses it so that restored instances are not duplicated.
 * show(index) adds the fragment on first use, hides the other attached ones, shows the chosen one
 * and commits at once.
 */
package com.brisazo.elderwand.quote.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentSwitcher {

  private FragmentManager fragmentManager;
  private int containerId;
  private List<Fragment> fragments = new ArrayList<>();
  private List<String> tags = new ArrayList<>();
  /**
   * -1 means nothing has been shown yet, so the first show always hides the others.
   */
  private int currentIndex = -1;

  public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
  }

  public void add(Fragment fragment, String tag) {
    Fragment fragment2 = fragmentManager.findFragmentByTag(tag);
    if (fragment2 != null) {
      fragment = fragment2;
    }
    this.fragments.add(fragment);
    tags.add(tag);
  }

  public Fragment getFragment(int index) {
    // Only an index past the end returns null; a negative index throws from get.
    if (index >= fragments.size()) {
      return null;
    } else {
      return fragments.get(index);
    }
  }

  public void show(int index) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    Fragment fragment = fragmentManager.findFragmentByTag(tags.get(index));
    if (fragment == null) {
      fragment = fragments.get(index);
      transaction.add(containerId, fragment, tags.get(index));
      // A newly added fragment starts hidden and is shown further down in the same transaction.
      transaction.hide(fragment);
    }

    // Showing the index that is already current skips the hide loop.
    if (index != currentIndex) {
      for (int i = 0; i < fragments.size(); i++) {
        if (i != index && fragmentManager.findFragmentByTag(tags.get(i)) != null) {
          transaction.hide(fragments.get(i));
        }
      }
    }
    transaction.show(fragment);

    currentIndex = index;
    // commitAllowingStateLoss lets this run after state has been saved. executePendingTransactions
    // then applies the change right away instead of later.
    transaction.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();
  }
}
