/*
 * Shows gifts as views stacked in a fixed set of FrameLayout rows inside a vertical LinearLayout,
 * with the row count and gift layout taken from XML attributes. showGift looks for an enabled view
 * with the same primary key: if one exists the adapter updates it in place, and otherwise a new
 * wrapped view goes into the first free row, after the lowest-priority gift is evicted if enabled
 * views have reached maxGiftCount. Removal has two phases. The view is disabled and flagged at
 * once under removeFlagKey, and after its animation the shared handler detaches it through
 * removeChildGift. Each gift view's plain tag holds its GiftItem, and each row's tag holds the
 * shown time of its latest gift.
 */
package com.garvaren.gift;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garvaren.gift.adapter.GiftAdapter;
import com.garvaren.gift.model.GiftItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftLayout extends LinearLayout {

    /**
     * Both the number of rows and the cap on enabled gifts; defaults to 3 when max_gift is absent.
     */
    private int maxGiftCount;
    public final String logTag = getClass().getSimpleName();
    /**
     * Layout resource inflated for every gift view; 0 means unset, and getGiftRes then throws.
     */
    private int giftRes;
    private GiftAdapter adapter;
    /**
     * Mode 0 gives each row a minimum height equal to one measured gift view.
     */
    private int giftMode = 0;
    /**
     * Read from gift_strategy and exposed through getGiteStrategy.
     */
    private int giftStrategy = 0;
    /**
     * A Boolean true under this key marks a view already leaving: findGiftView skips it and
     * clearInvalidViews detaches it.
     */
    final static int removeFlagKey = R.id.gift_remove_flag;
    /**
     * One Handler shared by all instances, bound to the looper of the thread that initialises the
     * class; removal listeners post their detach work here.
     */
    static Handler handler = new Handler();


    public GiftLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GiftLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftLayout);
        maxGiftCount = typedArray.getInteger(R.styleable.GiftLayout_max_gift, 3);
        giftRes = typedArray.getResourceId(R.styleable.GiftLayout_gift_item_layout, 0);
        giftMode = typedArray.getInt(R.styleable.GiftLayout_gift_mode, 0);
        giftStrategy = typedArray.getInt(R.styleable.GiftLayout_gift_strategy, 0);
        typedArray.recycle();
        // initialize the GiftLayout as vertical orientation
        setOrientation(VERTICAL);
        // Runs after the attributes are read, because mode 0 inflates a sample view from giftRes
        // and needs giftMode.
        initRows();
    }

    /**
     * Adds maxGiftCount rows of FrameLayout to this vertical layout.
     */
    private void initRows() {
        int minHeight = 0;
        // In mode 0, set minimum height as the height of the displayed elements.
        if (giftMode == 0) minHeight = measureGiftHeight();
        // Rows are created once; attachToRow never adds more, so a gift that finds no free row is
        // not attached.
        for (int i = 0; i < maxGiftCount; i++) {
            FrameLayout row = new FrameLayout(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(layoutParams);
            // Keeps empty rows at gift height so that rows do not collapse while they hold no
            // gift.
            row.setMinimumHeight(minHeight);
            // Lets a gift's animation draw outside the row's bounds.
            row.setClipChildren(false);
            addView(row);
        }
    }

    /**
     * Measure the height of the child elements are displayed.
     */
    private int measureGiftHeight() {
        View giftView = createGiftView();
        // Zero is an UNSPECIFIED measure spec for both axes, so this yields the inflated view's
        // natural height.
        giftView.measure(0, 0);
        return giftView.getMeasuredHeight();
    }

    /**
     * Get the shown view of the gift which is not flagged for removal
     *
     * @return the view show the gift
     */
    private View findGiftView(GiftItem giftItem) {
        // Without an adapter, removeGift and hideGift get null here and do nothing.
        if (adapter == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup row = (ViewGroup) getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                GiftItem item = (GiftItem) row.getChildAt(j).getTag();
                Boolean removeFlag = (Boolean) row.getChildAt(j).getTag(removeFlagKey);
                // The first match in row order wins. A view that is only disabled, as after
                // hideGift, is still returned, but one flagged for removal is not.
                if (item.getPrimaryKey().equals(giftItem.getPrimaryKey()) && (removeFlag == null ||  !removeFlag)) {
                    return row.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * create a view is used to display gift item
     *
     * @return item view
     */
    private View createGiftView() {
        FrameLayout giftRoot = new FrameLayout(getContext());
        // Inflating with giftRoot as parent but not attaching resolves the XML layout params
        // against FrameLayout; the view is added explicitly below.
        View root = LayoutInflater.from(getContext()).inflate(getGiftRes(), giftRoot, false);
        giftRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        giftRoot.setClipChildren(false);
        giftRoot.addView(root);
        Log.i(logTag, "===createGiftView===");
        return giftRoot;
    }

    private Activity getActivity() {
        if (getContext()!=null) return (Activity)getContext();
        return null;
    }

    public int getMaxGiftCount() {
        return maxGiftCount;
    }

    public GiftAdapter getAdapter() {
        return adapter;
    }

    public int getGiteMode() {
        return giftMode;
    }

    public int getGiteStrategy() {
        return giftStrategy;
    }

    /**
     * Set the adapter for show the gift.
     *
     * @param adapter the adapter for Gift item
     */
    public void setGiftAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * @param giftItem the gift which will be show
     */
    void showGift(GiftItem giftItem) {
        // setGiftAdapter must be called before any gift is shown.
        if (adapter == null) throw new IllegalArgumentException("setAdapter first");
        View find = findGiftView(giftItem);
        //test if the gift item is valid
        if (find == null || !GiftController.getViewEnabledFlag(find)) {
            // Counts enabled views only, so this means count >= maxGiftCount; with a max of 3 and
            // three enabled gifts, one is evicted before adding.
            if (getCurrentGiftCount() > maxGiftCount - 1) {
                Log.i(logTag, "====showGift: remove and add ======");
                //remove first found which has lowest priority
                List<GiftItem> allGift = getAllShowGift();
                Collections.sort(allGift);
                if (allGift.size() > 0) {
                    GiftItem lowestPriorityGift = getLowestPriorityGift(allGift);
                    View removeView = findGiftView(lowestPriorityGift);
                    // The evicted view is disabled at once, so attachToRow can reuse its row while
                    // it is still animating out.
                    removeGiftWithAnim(removeView,true);
                }
                createAndAddGift(giftItem);
                giftItem.setShownTime(giftItem.getShownTime());
            } else {//current gift size less than maxGiftCount,no need to remove gift,so just add the gift.
                Log.i(logTag, "====showGift: add ======");
                createAndAddGift(giftItem);
                giftItem.setShownTime(giftItem.getShownTime());
            }
        }
        //update the gift which is showing
        else {
            if (GiftController.getViewEnabledFlag(find)) {
                Log.i(logTag, "====showGift: update ======");
                // The view keeps the old item until the tag is replaced below, so the adapter
                // receives both the old and the new item.
                GiftItem gift = (GiftItem) find.getTag();
                //update view
                if (adapter != null) adapter.updateGiftView(find,gift, giftItem);
                // The refreshed shown time moves to the new item, which then becomes the view's
                // tag for later lookups and sorting.
                gift.setShownTime(System.currentTimeMillis());
                giftItem.setShownTime(gift.getShownTime());
                find.setTag(giftItem);
                //let parent knows , this view has updated.
                ((ViewGroup)(find.getParent())).setTag(giftItem.getShownTime());
            } else {
                Log.i(logTag, "====gift lost======");
            }
        }
    }

    /**
     * Marks the shown view of the gift as disabled.
     */
    void hideGift(GiftItem giftItem) {
        View removeView = findGiftView(giftItem);
        if (removeView!=null){
            try {
                // Only clears the enabled flag, with no animation or remove flag: the view stays
                // attached, drops out of the count and makes its row free for attachToRow.
                GiftController.setViewEnabledFlag(removeView,false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除一个已经显示的礼物。
     */
    void removeGift(GiftItem needRemoveGift,boolean showAnim) {
        View needRemoveView = findGiftView(needRemoveGift);
        removeGiftWithAnim(needRemoveView,showAnim);
    }

    /**
     * Checking indexOfChild makes a repeated call harmless; a view already detached matches no
     * row.
     */
    final void removeChildGift(View giftView){
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup row = (ViewGroup) (getChildAt(i));
            //remove the view from the row containing it.
            if (row.indexOfChild(giftView) >= 0) {
                GiftItem giftItem = (GiftItem) giftView.getTag();
                // The adapter gets the view and its item before the view leaves its row.
                if (adapter != null) adapter.bindGiftView(giftView,giftItem);
                Log.i(logTag, "====removeChildGift====");
                row.removeView(giftView);
            }
        }
    }
    /**
     * Collects first and removes afterwards, because removing while walking a row's children would
     * shift the indices.
     */
    private void clearInvalidViews(){
        List<View> invalidViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup row = (ViewGroup) (getChildAt(i));
            for (int j = 0; j < row.getChildCount(); j++) {
                View giftView = row.getChildAt(j);
                //invalid view: view whose remove flag is true

                Boolean removeFlag = (Boolean) giftView.getTag(removeFlagKey);
                if (removeFlag != null && removeFlag) {
                    invalidViews.add(giftView);
                }
            }
        }
        if (!invalidViews.isEmpty()) Log.i(logTag, "clearInValidView: size " + invalidViews.size());
        for (int i = 0; i < invalidViews.size(); i++) {
            removeChildGift(invalidViews.get(i));
        }
    }

    private void removeGiftWithAnim(View removeView, boolean showAnim) {
        if (removeView == null) {
            return;
        }
        Log.i(logTag, "====removeGiftViewAnim====");
        // The flag is cleared before the adapter check, so even without an adapter the view stops
        // counting, though it is neither animated nor flagged.
        GiftController.setViewEnabledFlag(removeView,false);
        //select animation for the removeView.
        if (adapter == null) return;
        adapter.setGiftVisible((GiftItem) removeView.getTag(), showAnim);
        AnimationSet removeAnim = adapter.createAnimation();
        // Keeps the final animation frame until the handler detaches the view.
        removeAnim.setFillAfter(true);
        removeAnim.setAnimationListener(new RemoveAnimationListener(this, removeView));
        // Set before the animation starts, so lookups skip the view immediately.
        removeView.setTag(removeFlagKey, true);
        if (getActivity()!=null)getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeView.startAnimation(removeAnim);
            }
        });
    }

    /**
     * 从已经显示的礼物中找到优先级最低的一个。
     */
    @Nullable
    GiftItem getNeedRemoveGift() {
        GiftItem lowestPriorityGift;
        if (getCurrentGiftCount() > maxGiftCount - 1) {
            //all gift which has been showed
            List<GiftItem> allGift = getAllShowGift();
            Collections.sort(allGift);
            if (allGift.size() > 0) {
                lowestPriorityGift = getLowestPriorityGift(allGift);
                return lowestPriorityGift;
            }
        }
        return null;
    }

    /**
     * 找出优先级最低的礼物
     */
    @Nullable private GiftItem getLowestPriorityGift(List<GiftItem> allGift) {
        GiftItem lowestPriorityGift = null;
        //find out the first gift which has lowest priority
        for (GiftItem giftItem:allGift
        ) {
            if (lowestPriorityGift ==null){
                lowestPriorityGift = giftItem;
            }else {
                // The strict comparison keeps the earliest of equal ordinals; ordinals [2, 0, 1,
                // 0] give the item at index 1.
                if (lowestPriorityGift.getPriority().ordinal() > giftItem.getPriority().ordinal()) {
                    lowestPriorityGift = giftItem;
                }
            }

        }
        return lowestPriorityGift;
    }

    /**
     * Rows may still hold disabled views that are animating out; those are not counted.
     */
    private int getCurrentGiftCount(){
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            for (int j = 0; j < ((ViewGroup)getChildAt(i)).getChildCount(); j++) {
                if (GiftController.getViewEnabledFlag(((ViewGroup)getChildAt(i)).getChildAt(j))){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Picks the first row that is empty or holds only disabled views. With rows [enabled A],
     * [disabled B], [], the view joins B in the second row.
     */
    private void attachToRow(View targetView) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup row = (ViewGroup) (getChildAt(i));
            if (row.getChildCount() == 0) {
                row.addView(targetView);
                // update the row show time
                row.setTag(((GiftItem)targetView.getTag()).getShownTime());
                return;
            }
            boolean emptyRow = true;
            for (int j = 0; j < row.getChildCount(); j++) {
                if (GiftController.getViewEnabledFlag(row.getChildAt(j))) {
                    //row contains valid view, should't add anymore.
                    emptyRow = false;
                    break;
                }
            }
            if (emptyRow) {
                row.addView(targetView);
                row.setTag(((GiftItem)targetView.getTag()).getShownTime());
                return;
            }
        }
    }

    /**
     * Collects the items of enabled views in row order.
     */
    private List<GiftItem> getAllShowGift(){
        List<GiftItem> all = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup row = (ViewGroup) (getChildAt(i));
            for (int j = 0; j < row.getChildCount(); j++) {
                View giftView = row.getChildAt(j);
                if(giftView!=null){
                    if (GiftController.getViewEnabledFlag(giftView)) {
                        GiftItem tag = (GiftItem) giftView.getTag();
                        // Overwrites each item's counter with the index of the row holding it.
                        tag.setCounter(i);
                        all.add(tag);
                    }
                }

            }
        }
        return all;
    }

    private void createAndAddGift(GiftItem giftItem){
        View giftView = null;
        if (adapter != null) {
            // The adapter receives a fresh wrapper from createGiftView and returns the view to
            // show.
            giftView = adapter.createGiftView(createGiftView(), giftItem);
        }
        giftItem.setShownTime(System.currentTimeMillis());
        giftView.setTag(giftItem);
        // The view must be enabled before attachToRow, or the row it lands in would still look
        // free to the next gift.
        GiftController.setViewEnabledFlag(giftView ,true);

        attachToRow(giftView);
        invalidate();
        if (adapter!=null) {
            // Called only after the view is attached to a row.
            adapter.recycleGiftView(giftView,giftItem);
        }
    }

    private int getGiftRes() {
        if (giftRes == 0) {
            throw new NullPointerException("u should init gift item resource first");
        }
        return giftRes;
    }

    /**
     * Views still flagged for removal are detached here; if the handler's runnable runs later,
     * removeChildGift finds nothing to remove.
     */
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //clear invalid views
        clearInvalidViews();
    }
}
