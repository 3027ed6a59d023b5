/*
 * Displays a full-screen, non-cancelable overlay that walks through a list of guide steps, one
 * image per step, positioned on screen by ConstraintSet rules. Steps can be supplied before or
 * after the dialog is shown: onCreate renders the step at the current index, and setSteps
 * re-renders from step zero if the view already exists. Each tap on the container advances the
 * shared index until it passes the last step, and then the dialog dismisses. A skip label
 * dismisses it at once. When pageId is set, the display and skip clicks are reported through
 * TrackHelper.
 */
package com.brisazo.vision.vsnapp.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;

import com.brisazo.vision.ktx.ViewExtKt;
import com.brisazo.vision.sensorsdata.TrackHelper;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.databinding.DialogFnGuideBinding;

import java.util.HashMap;
import java.util.List;

public class FnGuideDialog extends Dialog {

    /**
     * Null until setSteps is called; index points into this list and is reset to 0 whenever a new
     * list is set.
     */
    private List<GuideStep> steps = null;
    private int index = 0;

    /**
     * Read on every applyConstraints call to show or hide the skip label, so a change takes effect
     * at the next step shown.
     */
    private boolean showSkip = false;

    /**
     * Dialog-level, not per step: when non-zero, showStep shows the secondary image with this
     * resource and imageHeight for every step.
     */
    private @DrawableRes int imageRes = 0;
    private int imageHeight = 0;


    private DialogFnGuideBinding binding;

    /**
     * Reused for all steps: onCreate fills it from the inflated layout, and each step then
     * overwrites only the guide image area's rules and the skip label's visibility.
     */
    private ConstraintSet constraints = new ConstraintSet();

    /**
     * Tracking events are sent only when this is non-empty.
     */
    private String pageId;

    public FnGuideDialog(@NonNull Context context) {
        this(context, R.style.fn_guide_dialog);
    }

    public FnGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class GuideStep {
        public @DrawableRes int imageRes;

        /**
         * Negative means wrap content; 0 is passed to ConstraintSet as is, where it means match
         * constraint.
         */
        public int width = -1;
        public int height = -1;

        /**
         * Compared by exact value in applyConstraints; anything other than TOP or BOTTOM connects
         * both edges, which centers the area vertically.
         */
        public int gravityVertical = Gravity.TOP;
        public int gravityHorizontal = Gravity.RIGHT;

        public int marginLeft;
        public int marginRight;
        public int marginTop;
        public int marginBottom;
    }

    /**
     * Re-renders only while showing, because binding exists only after onCreate; otherwise
     * onCreate shows the first step on the first show.
     */
    public void setSteps(List<GuideStep> steps) {
        this.steps = steps;
        index = 0;
        if (isShowing() && !this.steps.isEmpty()) {
            showStep(this.steps.get(0));
        }
    }

    private void showStep(GuideStep step) {
        if (imageRes != 0) {
            binding.imageContainer.setVisibility(View.VISIBLE);
            binding.secondImage.setImageResource(imageRes);
            binding.secondImage.getLayoutParams().height = imageHeight;
            binding.secondImage.requestLayout();
        } else {
            binding.imageContainer.setVisibility(View.GONE);
        }
        binding.firstImage.setImageResource(step.imageRes);
        applyConstraints(step);
    }


    // Positions the guide image area inside the parent according to the step's gravity, size and margins.
    private void applyConstraints(GuideStep step) {
        switch (step.gravityHorizontal) {
            case Gravity.END:
            case Gravity.RIGHT:
                constraints.connect(R.id.guide_image_area, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                // Clearing the opposite side is needed because constraints is reused; without it,
                // a LEFT connection left by an earlier step would pin the area to both sides.
                constraints.clear(R.id.guide_image_area, ConstraintSet.LEFT);
                break;
            case Gravity.LEFT:
            case Gravity.START:
                constraints.connect(R.id.guide_image_area, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                constraints.clear(R.id.guide_image_area, ConstraintSet.RIGHT);
                break;
            // Other values, such as CENTER_HORIZONTAL, connect both sides, so the area is
            // centered, or stretched when width is 0.
            default:
                constraints.connect(R.id.guide_image_area, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                constraints.connect(R.id.guide_image_area, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                break;
        }
        switch (step.gravityVertical) {
            case Gravity.TOP:
                constraints.connect(R.id.guide_image_area, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                constraints.clear(R.id.guide_image_area, ConstraintSet.BOTTOM);
                break;
            case Gravity.BOTTOM:
                constraints.connect(R.id.guide_image_area, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraints.clear(R.id.guide_image_area, ConstraintSet.TOP);
                break;
            default:
                constraints.connect(R.id.guide_image_area, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                constraints.connect(R.id.guide_image_area, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                break;
        }
        // For example, width -1 gives WRAP_CONTENT, and width 200 gives a fixed width of 200 px.
        if (step.width >= 0) {
            constraints.constrainWidth(R.id.guide_image_area, step.width);
        } else {
            constraints.constrainWidth(R.id.guide_image_area, ConstraintSet.WRAP_CONTENT);
        }
        if (step.height >= 0) {
            constraints.constrainHeight(R.id.guide_image_area, step.height);
        } else {
            constraints.constrainHeight(R.id.guide_image_area, ConstraintSet.WRAP_CONTENT);
        }
        // All four margins are set every time, so a margin from the previous step never carries
        // over.
        constraints.setMargin(R.id.guide_image_area, ConstraintSet.LEFT, step.marginLeft);
        constraints.setMargin(R.id.guide_image_area, ConstraintSet.RIGHT, step.marginRight);
        constraints.setMargin(R.id.guide_image_area, ConstraintSet.TOP, step.marginTop);
        constraints.setMargin(R.id.guide_image_area, ConstraintSet.BOTTOM, step.marginBottom);

        constraints.setVisibility(R.id.tv_skip, showSkip ? View.VISIBLE : View.GONE);
        constraints.applyTo(binding.containerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the guide; only a tap on the container or
        // on the skip label ends it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        binding = DialogFnGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This must run before any showStep call, so the set holds the layout's own rules for
        // every child as the base that each step changes.
        constraints.clone(binding.containerView);
        // Each tap moves to the next step. With two steps, the first tap sets index to 1 and shows
        // the second step; the next sets it to 2, which equals the size, so the dialog dismisses.
        ViewExtKt.setThrottleClickListener(binding.containerView, 700L, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = index + 1;
                if (index >= steps.size()) {
                    dismiss();
                } else {
                    showStep(steps.get(index));
                }
            }
        });
        binding.tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(pageId)) {
                    TrackHelper.trackNativeAppClick(pageId, "跳过引导图", new HashMap<>());
                }
                dismiss();
            }
        });
        // Covers steps that were set before the dialog was first shown.
        if (steps != null && !steps.isEmpty()) {
            showStep(steps.get(index));
        }
        if (!TextUtils.isEmpty(pageId)) {
            TrackHelper.trackAutoAppClick(pageId, "新人引导图展示", new HashMap<>());
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show and attaches the window; only then are the
        // window attributes set to fill the screen in both directions.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

}
