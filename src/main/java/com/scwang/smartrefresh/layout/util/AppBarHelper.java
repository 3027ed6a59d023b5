/*
 * When the given view is a CoordinatorLayout, disables pull-down refresh on the kernel's layout
 * and attaches an offset listener to each direct AppBarLayout child, which reports to the listener
 * whether the bar is fully expanded and whether it is fully collapsed. Any other view is ignored,
 * and every Throwable is caught and printed, so the call never throws.
 */
package com.scwang.smartrefresh.layout.util;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

public class AppBarHelper {
    public static void linkAppBarScroll(final View layout, RefreshKernel kernel, com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener listener) {
        try {
            if (layout instanceof CoordinatorLayout) {
                // Applies to every CoordinatorLayout, even one with no AppBarLayout child.
                kernel.getLayoutHolder().setEnableRefresh(false);
                CoordinatorLayout parent = (CoordinatorLayout) layout;
                for(int j = parent.getChildCount() - 1; j >= 0; j--) {
                    View child = parent.getChildAt(j);

                    final com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener bind = listener;
                    if (child instanceof AppBarLayout) {
                        AppBarLayout appBarLayout = ((AppBarLayout) child);
                        // The offset is 0 when expanded and reaches minus the total scroll range
                        // when collapsed; with a range of 300, an offset of -300 reports expanded
                        // false and collapsed true.
                        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                //通知 是否完全展开 以及 是否完全折叠
                                bind.onCoordinatorUpdate(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                            }
                        });
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
