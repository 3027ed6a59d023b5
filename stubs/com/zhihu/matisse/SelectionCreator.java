// Stand-in for Matisse's selection builder (com.zhihu.android:matisse, a modified copy; not served):
// keeps the picker's settings and opens the system document picker for the chosen types.
// i(..), g(..) and j(..) are the modified copy's own settings (kept under the names its callers use).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final boolean mediaTypeExclusive;
    private final List<Filter> filters = new ArrayList<>();
    private boolean showSingleMediaType;
    private boolean countable;
    private int maxSelectable = 1;
    private int maxImageSelectable;
    private int maxVideoSelectable;
    private int spanCount = 3;
    private int orientation = -1;
    private float thumbnailScale = 0.5f;
    private int maxOriginalSize = Integer.MAX_VALUE;
    private boolean flagA;
    private boolean flagB;
    private int pairA;
    private int pairB;
    private long minDuration;
    private long maxDuration = Long.MAX_VALUE;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        showSingleMediaType = single;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /**
     * No lower bound is checked here, while Matisse throws IllegalArgumentException below one; the
     * system picker can only be told one or many, never a count.
     */
    public SelectionCreator maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public SelectionCreator maxSelectablePerMediaType(int maxImage, int maxVideo) {
        maxImageSelectable = maxImage;
        maxVideoSelectable = maxVideo;
        maxSelectable = Math.max(maxImage, maxVideo);
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator spanCount(int count) {
        spanCount = count;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        thumbnailScale = scale;
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        maxOriginalSize = size;
        return this;
    }

    public SelectionCreator i(boolean a, boolean b) {
        flagA = a;
        flagB = b;
        return this;
    }

    public SelectionCreator g(int a, int b) {
        pairA = a;
        pairB = b;
        return this;
    }

    /** The modified copy's duration bounds, in milliseconds. */
    public SelectionCreator j(long minDuration, long maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        return this;
    }

    private String mimeFilter() {
        boolean image = false;
        boolean video = false;
        for (MimeType type : mimeTypes) {
            if (type.isVideo()) {
                video = true;
            } else {
                image = true;
            }
        }
        if (image && !video) {
            return "image/*";
        }
        if (video && !image) {
            return "video/*";
        }
        return "*/*";
    }

    /** Opens the picker; its answer comes back to the caller's onActivityResult with this code. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Matisse.resolverContext = activity.getApplicationContext();
        // Only the media types and whether maxSelectable exceeds one reach this system picker;
        // filters, per-type caps, span count, orientation, thumbnail scale, size and duration
        // limits go unused, while Matisse's own gallery screen applies them.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeFilter());
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
