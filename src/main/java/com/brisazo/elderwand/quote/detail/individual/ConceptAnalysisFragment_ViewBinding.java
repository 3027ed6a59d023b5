/*
 * Binds the two views ConceptAnalysisFragment needs, recyclerView and progressContent, to its
 * fields after inflation, and clears them on unbind.
 */
package com.brisazo.elderwand.quote.detail.individual;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public class ConceptAnalysisFragment_ViewBinding implements Unbinder {
    private ConceptAnalysisFragment target;

    @UiThread
    public ConceptAnalysisFragment_ViewBinding(ConceptAnalysisFragment target, View source) {
        this.target = target;

        // Both lookups are required, so a layout that lacks either id fails here instead of
        // leaving a null field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConceptAnalysisFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressContent = null;
    }
}
