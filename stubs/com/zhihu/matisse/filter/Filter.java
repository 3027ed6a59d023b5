// Stand-in for Matisse's selection filter (com.zhihu.android:matisse, not served): a rule that
// may refuse an item of the types it covers.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    protected abstract Set<MimeType> constraintTypes();

    /** Why the item can't be picked, or null when it can. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether the item is of a type this filter covers. */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
