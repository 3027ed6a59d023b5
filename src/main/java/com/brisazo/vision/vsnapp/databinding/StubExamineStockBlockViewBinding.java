/*
 * Returns its ExamineStockBlockView root from getRoot, typed as that custom view so callers need
 * no cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.douyin.widget.ExamineStockBlockView;

public final class StubExamineStockBlockViewBinding implements ViewBinding {
    @NonNull
    private ExamineStockBlockView rootView;

    @Override
    @NonNull
    public ExamineStockBlockView getRoot() {
        return rootView;
    }
}
