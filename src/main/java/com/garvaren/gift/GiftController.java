/*
 * Queues gifts by priority and feeds them to a layout that shows a limited number at once.
 * sendGift copies a gift on a single send thread. It then either refreshes a showing gift that has
 * the same primary key, or offers the copy to the queue for its priority and wakes the consumer.
 * The consumer thread takes the highest-priority gift, checks it with the adapter, and either adds
 * it to showingGifts, evicting the layout's chosen gift, or parks it in cachedGifts when no room
 * is left. A scheduler thread removes expired gifts and resends one cached gift; shared show state
 * is guarded by dataLock, and view calls are posted through the Handler.
 */
package com.garvaren.gift;

import android.os.Handler;
import android.view.View;

import com.garvaren.gift.adapter.GiftAdapter;
import com.garvaren.gift.model.GiftItem;
import com.garvaren.gift.model.GiftPriority;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 中文备注：礼物控制器
 */
public class GiftController<T extends GiftItem> {
    /**
     * Single-thread expiry scheduler, created in startScheduler and nulled by stop so the next
     * start builds a new one.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Single thread that runs consumerTask; stop nulls it so start can create a fresh one.
     */
    private ExecutorService consumerExecutor;
    private GiftLayout layout;
    /**
     * One queue per GiftPriority, indexed by ordinal, so index 0 holds MIN gifts and the last
     * index holds MAX gifts.
     */
    private List<BlockingQueue<T>> queues = new ArrayList<>();
    /**
     * Monitor the consumer waits on when every queue is empty; notifyConsumer signals it after
     * each offer.
     */
    private Object queueLock = new Object();
    /**
     * Set by start and cleared by stop; read by the consumer loop and by send tasks on other
     * threads.
     */
    private boolean running;
    /**
     * Created with the constructing thread's Looper, so the controller must be built on a Looper
     * thread; every layout view call is posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Gifts currently on screen, keyed by primary key; a gift with an existing key overwrites that
     * entry instead of taking a new slot.
     */
    private HashMap<String, T> showingGifts = new HashMap<>();
    /**
     * Gifts that found no free slot, keyed by primary key and capped at the layout's max gift
     * count.
     */
    private HashMap<String, T> cachedGifts = new HashMap<>();

    /**
     * Highest- and lowest-priority showing gifts, kept with showingGifts so hasFreeSpace compares
     * against the minimum without scanning.
     */
    private T maxGift = null;
    private T minGift = null;

    private Object dataLock = new Object();

    /**
     * Exceptions are caught because an uncaught one would cancel all later runs of a fixed-delay
     * schedule.
     */
    private Runnable schedulerTask = new Runnable() {
        @Override
        public void run() {
            try {
                removeExpiredGifts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable consumerTask = new Runnable() {
        @Override
        public void run() {
            // Loops until stop clears running; an empty poll blocks on queueLock instead of
            // spinning.
            while (running) {
                T gift = pollGift();
                //中文备注： 如果没有取到礼物，则等待新礼物入队
                if (gift == null) {
                    waitForGift();
                } else {
                    // A failing showGift is logged and skipped so the single consumer thread keeps
                    // draining the queues.
                    try {
                        showGift(gift);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public GiftController() {
        initQueues();
        // Only the send executor is made here; the scheduler and consumer threads are started by
        // start.
        sendExecutor = Executors.newFixedThreadPool(1);
    }

    /**
     * Stores the flag in the view's tag under a dedicated id, read back by getViewEnabledFlag.
     */
    static void setViewEnabledFlag(View view, boolean isEnabled) {
        view.setTag(R.id.gift_enabled_flag, isEnabled);
    }

    /**
     * Runs on the consumer thread. A gift the adapter rejects, such as one created over 5000 ms
     * ago under BaseGiftAdapter.isValid, goes to onGiftDropped; otherwise hasFreeSpace chooses
     * between showing and caching.
     */
    private void showGift(final T gift) {
        if (layout == null || !layout.getAdapter().isValid(gift)) {
            GiftLogger.warn("showGift not working (primaryKey: " + gift.getPrimaryKey() + "), gift is invalid");
            onGiftDropped(gift);
            return;
        }

        if (hasFreeSpace(gift)) {
            final GiftItem removedGift;
            synchronized (dataLock) {
                // The layout names a gift to evict; it is skipped when its key matches the
                // incoming gift, because addShowingGift simply overwrites that entry.
                removedGift = layout.getNeedRemoveGift();
                if (removedGift != null && !gift.getPrimaryKey().equals(removedGift.getPrimaryKey())) {
                    GiftLogger.info("showGift prepare, remove gift (primaryKey: " + removedGift.getPrimaryKey() + ")");
                    layout.hideGift(removedGift);
                    showingGifts.remove(removedGift.getPrimaryKey());
                    // Recomputed because the evicted gift may have been the max or the min.
                    updateExtremes();
                }
                //中文备注：加入showingGifts中，请求显示
                addShowingGift(gift);
            }
            //中文备注：这里是切换到UI线程中执行相应的函数
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The layout is checked again on the UI thread since release may null it after
                    // the post; the evicted gift is removed before the new one is shown.
                    if (layout != null) {
                        if (removedGift != null) {
                            layout.removeGift(removedGift, true);
                        }
                        layout.showGift(gift);
                    } else {
                        GiftLogger.warn("showGift not working (primaryKey: " + gift.getPrimaryKey() + "), rewardLayout is null");
                    }
                }
            });
        } else {
            GiftLogger.warn("showGift not working (primaryKey: " + gift.getPrimaryKey() + "), not free space for gift, and cache gift");
            cacheGift(gift);
        }
    }

    /**
     * The sweep runs at once, then 100 ms after each previous run finishes, not on fixed 100 ms
     * ticks.
     */
    private void startScheduler() {
        if (scheduler == null) {
            //中文备注： 给 ScheduledThreadPool 分配1个线程
            scheduler = Executors.newScheduledThreadPool(1);
            //中文备注： 一个线程 每隔100ms  固定执行 schedulerTask 这个线程体
            scheduler.scheduleWithFixedDelay(schedulerTask, 0, 100, TimeUnit.MILLISECONDS);
        } else if (scheduler.isShutdown()) {
            scheduler.scheduleWithFixedDelay(schedulerTask, 0, 100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Submits the long-running consumerTask, which occupies this executor's only thread until
     * running turns false.
     */
    private void startConsumer() {
        if (consumerExecutor == null) {
            //中文备注： 给礼物消费分配一个线程， 去执行 consumerTask 这个线程体
            consumerExecutor = Executors.newFixedThreadPool(1);
            //中文备注 添加一个线程去执行
            consumerExecutor.execute(consumerTask);
        } else if (consumerExecutor.isShutdown()) {
            consumerExecutor.execute(consumerTask);
        }

    }

    /**
     * Full rescan of showingGifts. With a Priority2 gift and a MIN gift showing, max becomes the
     * Priority2 gift and min the MIN gift. Ties keep the first gift met in map order, and both
     * become null when nothing shows.
     */
    private void updateExtremes() {
        T max = null;
        T min = null;
        // 调用方已持有 dataLock
        for (T current : showingGifts.values()) {
            // 找出 Priority 最大的那个礼物
            if (max == null || max.getPriority().ordinal() < current.getPriority().ordinal()) {
                max = current;
            }
            // 找出 Priority 最小的那个礼物
            if (min == null || min.getPriority().ordinal() > current.getPriority().ordinal()) {
                min = current;
            }
        }
        this.maxGift = max;
        this.minGift = min;
    }

    /**
     * A gift whose key is already cached replaces the old copy without using a new slot.
     * Otherwise, when the cache is full, the entry that sorts first by shown time is dropped
     * before the new gift is added.
     */
    private void cacheGift(T gift) {
        if (layout == null) {
            return;
        }
        GiftAdapter adapter = layout.getAdapter();

        String primaryKey = gift.getPrimaryKey();
        T cachedGift = cachedGifts.get(primaryKey);
        if (cachedGift != null) {
            if (adapter != null) {
                adapter.onGiftReplaced(gift, cachedGift);
            }
            cachedGifts.put(primaryKey, gift);
        } else {
            if (cachedGifts.size() >= layout.getMaxGiftCount()) {
                List<T> cachedGiftList = new ArrayList<>(cachedGifts.values());
                //中文备注：GiftItem 按显示时间比较排序
                Collections.sort(cachedGiftList);
                T headGift = cachedGiftList.get(0);
                if (adapter != null) {
                    adapter.onGiftRemoved(headGift);
                }
                cachedGifts.remove(headGift.getPrimaryKey());
            }
            if (adapter != null) {
                adapter.onGiftAdded(gift);
            }
            cachedGifts.put(primaryKey, gift);
        }
    }

    /**
     * Runs on the scheduler thread under dataLock and iterates a snapshot so removals do not
     * disturb the loop. A gift with shownTime 0 has not been shown and never expires. Example:
     * shown at 10000 with the default 2000 ms duration, it goes on the first sweep at or after
     * 12000.
     */
    private void removeExpiredGifts() {
        synchronized (dataLock) {
            List<T> currentGifts = new ArrayList<>(showingGifts.values());
            for (final T currentGift : currentGifts) {
                // Checked for each gift because release can null the layout from another thread
                // during a sweep.
                if (layout == null) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                long shownTime = currentGift.getShownTime();
                if (shownTime > 0) {
                    if (currentTime - shownTime >= currentGift.getDisplayDuration()) {
                        final T removedGift = showingGifts.remove(currentGift.getPrimaryKey());
                        updateExtremes();
                        // hideGift runs here on the scheduler thread, while removeGift with false
                        // is posted to the UI thread.
                        layout.hideGift(removedGift);
                        GiftLogger.info("remove showing gift (primaryKey: " + currentGift.getPrimaryKey() + ")");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (layout != null) {
                                    layout.removeGift(removedGift, false);
                                }
                            }
                        });
                        // Each expiry frees a slot, so one cached gift is resent right away.
                        showCachedGift();
                    }
                }
            }
        }
    }

    private int showingCount() {
        return showingGifts.size();
    }

    /**
     * Adding at each ascending ordinal appends in enum order, matching the indexing used by
     * pollGift and sendGift.
     */
    private void initQueues() {
        for (GiftPriority priority : GiftPriority.values()) {
            queues.add(priority.ordinal(), new LinkedBlockingQueue<T>());
        }
    }

    /**
     * A missing tag or one that is not a Boolean counts as enabled.
     */
    static boolean getViewEnabledFlag(View view) {
        Object tag = view.getTag(R.id.gift_enabled_flag);
        if (tag == null) {
            return true;
        }
        try {
            return (Boolean) tag;
        }catch (Exception e){}
        return true;
    }

    /**
     * Checks in order: strategy 0 always allows; then a slot under the max count; then a showing
     * gift with the same key, which is just updated; last, the new priority must beat the lowest
     * showing one. Example: two slots showing MIN gifts let a Priority1 gift in, while a MIN gift
     * is cached.
     */
    private boolean hasFreeSpace(T gift) {
        if (layout == null) {
            return false;
        }
        //layout.getGiteStrategy()  中文备注 ： 为0时，表示持续增加礼物
        if (layout.getGiteStrategy() == 0) {
            return true;
        }
        // 中文备注 ：礼物显示的数量小于礼物最大显示数量表示 还有剩余的空间
        if (showingCount() < layout.getMaxGiftCount()) {
            return true;
        }
        // 中文备注 ：同一个礼物正在显示时可以直接更新
        if (showingGifts.get(gift.getPrimaryKey()) != null) {
            return true;
        }

        // 中文备注 ：当礼物的优先级大于当前显示中最小的优先级时
        return gift.getPriority().ordinal() > minGift.getPriority().ordinal();
    }

    /**
     * Non-blocking poll from MAX down to MIN, so a lower-priority gift is taken only when all
     * higher queues are empty; within one priority it is first in, first out.
     */
    private T pollGift() {
        // 中文备注 ：从高优先级到低优先级遍历队列  看看有没有礼物在队列中
        for (int i = queues.size() - 1; i >= 0; i--) {
            final T currentGift = queues.get(i).poll();
            if (currentGift != null) {
                return currentGift;
            }
        }
        return null;
    }

    private void notifyConsumer() {
        synchronized (queueLock) {
            queueLock.notifyAll();
        }
    }

    /**
     * Blocks with no timeout until notifyConsumer; an interrupt is logged and the consumer loop
     * polls again.
     */
    private void waitForGift() {
        synchronized (queueLock) {
            try {
                //中文备注： 等待执行队列
                queueLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes whichever key the HashMap iterator yields first, not the oldest. It goes back through
     * sendGift, so it gets a fresh copy and a new created time.
     */
    private void showCachedGift() {
        if (!cachedGifts.isEmpty()) {
            Set<String> keySet = cachedGifts.keySet();
            String key = keySet.iterator().next();
            T gift = cachedGifts.remove(key);
            sendGift(gift);
        }
    }

    /**
     * dataLock is reentrant, so callers already holding it may call this; max and min are compared
     * only with the new gift, not rescanned.
     */
    private void addShowingGift(T gift) {
        synchronized (dataLock) {
            showingGifts.put(gift.getPrimaryKey(), gift);
            if (maxGift == null || maxGift.getPriority().ordinal() < gift.getPriority().ordinal()) {
                maxGift = gift;
            }
            if (minGift == null || minGift.getPriority().ordinal() > gift.getPriority().ordinal()) {
                minGift = gift;
            }
        }
    }

    //中文备注：发送礼物使用的单线程池
    private ExecutorService sendExecutor;

    //中文备注：如果礼物已在 showingGifts 中，则直接更新显示；否则按优先级入队，由消费线程再进行show
    public void sendGift(T gift) {
        // The adapter copy means the caller's object is never queued, and the zeroed shownTime
        // restarts expiry. Layout must be set at call time; the queue work runs on sendExecutor,
        // recreated if release shut it down.
        final T copy = (T) layout.getAdapter().copyGift(gift);
        copy.setShownTime(0);
        if (sendExecutor.isShutdown()) {
            sendExecutor = Executors.newFixedThreadPool(1);
        }
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GiftLogger.info("sendGift gift (primaryKey: " + copy.getPrimaryKey() + ")");
                // When running and a gift with the same key is on screen, the copy replaces it and
                // is reshown without queueing; otherwise, including while stopped, it is queued.
                if (layout != null && running) {
                    synchronized (dataLock) {
                        T showingGift = showingGifts.get(copy.getPrimaryKey());
                        if (showingGift != null) {
                            addShowingGift(copy);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (layout != null) {
                                        layout.showGift(copy);
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
                //中文备注： 按优先级放入对应的队列
                GiftPriority priority = copy.getPriority();
                BlockingQueue<T> queue = queues.get(priority.ordinal());
                // Stamps the enqueue time, which BaseGiftAdapter.isValid measures against its 5000
                // ms limit.
                copy.setCreatedTime(System.currentTimeMillis());
                queue.offer(copy);
                notifyConsumer();
            }
        });
    }

    public void start() {
        // Set before starting threads so the consumer loop does not exit on its first check.
        running = true;
        // 中文备注：启动过期清理线程和消费线程
        startScheduler();
        startConsumer();
    }

    /**
     * shutdown lets running tasks finish; the consumer leaves its loop once it next sees running
     * false.
     */
    public void stop() {
        running = false;
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        if (consumerExecutor != null) {
            consumerExecutor.shutdown();
            consumerExecutor = null;
        }
    }

    public void setLayout(GiftLayout rewardLayout) {
        this.layout = rewardLayout;
    }

    /**
     * Drops every queued, cached and shown gift and takes the shown ones off the layout; the
     * controller keeps running for the gifts sent after.
     */
    public void clear() {
        for (BlockingQueue<T> queue : queues) {
            queue.clear();
        }
        final List<T> shown;
        synchronized (dataLock) {
            shown = new ArrayList<>(showingGifts.values());
            showingGifts.clear();
            cachedGifts.clear();
            // Resets max and min to null because showingGifts is now empty.
            updateExtremes();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    for (T gift : shown) {
                        layout.removeGift(gift, false);
                    }
                }
            }
        });
    }

    /**
     * Shows the gifts on screen again on the current layout (after the room switched its play
     * mode and the layout was laid out anew).
     */
    public void refresh() {
        final List<T> shown;
        synchronized (dataLock) {
            // Snapshot taken under dataLock so the UI thread iterates a stable list.
            shown = new ArrayList<>(showingGifts.values());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    for (T gift : shown) {
                        layout.showGift(gift);
                    }
                }
            }
        });
    }

    protected final void onGiftDropped(T gift) {

    }

    /**
     * Also removes every pending Handler post, so queued show and remove calls are discarded.
     */
    public void release() {
        stop();
        showingGifts.clear();
        cachedGifts.clear();
        handler.removeCallbacksAndMessages(null);
        if (sendExecutor != null) {
            sendExecutor.shutdown();
        }
        layout = null;
    }
}
