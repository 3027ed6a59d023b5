/*
 * Queues named events with their arguments and delivers them to dispatchEvent on the main thread
 * through a MediatorLiveData observed with the bound owner, so delivery waits until the owner is
 * started. Events are keyed by name in insertion-ordered maps: posting a name again before
 * delivery replaces its arguments but keeps its first position. Delayed events wait in a second
 * map behind a DelayLiveData. When it fires they are merged into the immediate map and the
 * mediator is bumped, which drains everything in one pass. One lock guards both maps.
 */
package com.belromex.mvpframework.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.belromex.mvpframework.view.BaseView;
import com.belromex.mvpframework.livedata.DelayLiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public class LifecyclePresenter<V extends BaseView> extends BasePresenter<V> implements LifecycleObserver
{
    private Lifecycle lifecycle = null;
    private boolean destroyed = false;
    private LinkedHashMap<String, List<Object>> pendingMessages = new LinkedHashMap<>();
    private LinkedHashMap<String, List<Object>> pendingDelayedMessages = new LinkedHashMap<>();
    private MediatorLiveData<Long> mediatorData = new MediatorLiveData<>();
    private DelayLiveData<Long> delayData= new DelayLiveData<>();
    private Object lock = new Object();
    /**
     * Monotonic counter whose next value is pushed into one of the two LiveData objects on every
     * post.
     */
    private AtomicLong version = new AtomicLong();

    public LifecyclePresenter(V view) {
        super(view);
    }

    private void observeMessages(LifecycleOwner owner)
    {
        // LiveData keeps only the latest value while the owner is stopped. So ten posts to
        // different keys made in the background produce one notification on return, and that
        // notification drains all ten.
        mediatorData.observe(owner, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long aLong) {

                synchronized (lock)
                {
                    // Swapping in a fresh map before iterating means events posted from inside
                    // dispatchEvent land in the new map and arrive on the next notification, not
                    // in this loop.
                    LinkedHashMap<String, List<Object>> map = pendingMessages;
                    pendingMessages = new LinkedHashMap<>();

                    if(map != null && !map.isEmpty())
                    {
                        Set<String> keys = map.keySet();
                        for (String key : keys) {

                            List<Object> list = map.get(key);
                            if(list != null)
                            {
                                dispatchEvent(key, list.toArray());
                            }
                            else
                            {
                                // A null list comes from a post with a null array. It is delivered
                                // as a one-element array holding null, not as a null array.
                                dispatchEvent(key, (Object)null);
                            }
                        }
                    }
                }
            }
        });
    }

    private void observeDelayedMessages()
    {
        // MediatorLiveData listens to its sources only while it has an active observer, so delayed
        // events also wait for the owner to be started.
        mediatorData.addSource(delayData, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long aLong) {

                synchronized (lock)
                {
                    LinkedHashMap<String, List<Object>> map = pendingDelayedMessages;
                    pendingDelayedMessages = new LinkedHashMap<>();
                    if(map != null && !map.isEmpty())
                    {
                        // putAll overwrites any immediate entry of the same name with the delayed
                        // arguments.
                        pendingMessages.putAll(map);
                        mediatorData.setValue(version.incrementAndGet());
                    }
                }
            }
        });
    }


    public final void bindLifecycle(@NonNull LifecycleOwner owner) {
        if (owner.getLifecycle() != lifecycle) {
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }

            owner.getLifecycle().addObserver(this);
            lifecycle = owner.getLifecycle();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        destroyed = false;

        if(owner != null)
        {
            observeMessages(owner);
            observeDelayedMessages();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        destroyed = true;
        // From here on isCreated and isResumed report false, since both return false while
        // lifecycle is null, as they also do before any binding.
        lifecycle = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {

    }

    public final boolean isCreated() {
        return lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    public final boolean isResumed() {
        return lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {

    }

    /**
     * 分发事件 解决当前V回调都在presenter里面调用的时候不需要每次都进行状态判断处理
     */
    protected void dispatchEvent(@NotNull String module, Object... args) {

    }


    /**
     * The delay follows DelayLiveData rules: while an earlier delayed post is pending, this delay
     * is ignored and the event goes out with the earlier one. For example, posts of 1000 ms at 0
     * ms and 100 ms at 500 ms are both delivered at 1000 ms.
     */
    public void postDelayedEvent(long delay, @NotNull String module, Object... args) {
        synchronized (lock)
        {
            if(args == null)
            {
                pendingDelayedMessages.put(module, null);
            }
            else
            {
                // Reusing the existing list replaces the arguments in place, so the key keeps its
                // original position in the map.
                List<Object> list = pendingDelayedMessages.get(module);
                if(list == null)
                {
                    list = new ArrayList<>();
                    for(int i = 0; i < args.length;i++)
                    {
                        list.add(args[i]);
                    }

                    pendingDelayedMessages.put(module, list);
                }
                else
                {
                    list.clear();

                    for(int i = 0; i < args.length;i++)
                    {
                        list.add(args[i]);
                    }
                }
            }

            delayData.setDelayedValue(delay, version.incrementAndGet());
        }
    }


    /**
     * Must run on the main thread, since LiveData.setValue throws elsewhere. Calling with no
     * arguments stores an empty list, which is delivered as an empty array.
     */
    public void postEvent(@NotNull String module, Object... args) {

        synchronized (lock)
        {
            if(args == null)
            {
                pendingMessages.put(module, null);
            }
            else
            {
                List<Object> list = pendingMessages.get(module);
                if(list == null)
                {
                    list = new ArrayList<>();
                    for(int i = 0; i < args.length;i++)
                    {
                        list.add(args[i]);
                    }

                    pendingMessages.put(module, list);
                }
                else
                {
                    list.clear();

                    for(int i = 0; i < args.length;i++)
                    {
                        list.add(args[i]);
                    }
                }
            }


            mediatorData.setValue(version.incrementAndGet());
        }
    }


    /**
     * The normal key reaches only a dispatchEvent override that handles it.
     */
    public void postNormalEvent(Object... args) {
        postEvent("normal", args);
    }


    /**
     * Bypasses the queue: it dispatches synchronously when the lifecycle is at least CREATED and
     * not destroyed, and otherwise drops the event.
     */
    public void dispatchIfCreated(@NotNull String module, Object... args) {
        if (isDestroyed()) {
            return;
        }

        if (isCreated()) {
            dispatchEvent(module, args);
        }
    }


}
