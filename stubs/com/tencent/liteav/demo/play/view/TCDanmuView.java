// Stand-in for the Tencent SuperPlayer demo's danmaku view (SuperPlayerKit sample source, never
// published; it extends DanmakuFlameMaster's DanmakuView, which is not served and draws on its own
// thread). It is a plain view over the video: it makes each item through its DanmaFactory (or the
// context's factory), times it just after the view's clock and keeps it; nothing scrolls.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class TCDanmuView extends View {

    /** One danmaku to show: its text, text size and colour, and the caller's own style object. */
    public static class DanmaData {
        public CharSequence content;
        public float textSize;
        public int textColor;
        public Object data;

        public DanmaData(CharSequence content, int textSize, int textColor, Object data) {
            this(content, (float) textSize, textColor, data);
        }

        public DanmaData(CharSequence content, float textSize, int textColor, Object data) {
            this.content = content;
            this.textSize = textSize;
            this.textColor = textColor;
            this.data = data;
        }
    }

    /** Makes the item of a DanmaData and draws its background. */
    public interface DanmaFactory {
        BaseDanmaku createBaseDanmaku(TCDanmuView danmuView, DanmaData data);

        void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top, DanmaData data);
    }

    private final DanmakuContext danmakuContext = DanmakuContext.create();
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final long startTime = SystemClock.uptimeMillis();
    private DanmaFactory danmaFactory;

    public TCDanmuView(Context context) {
        super(context);
    }

    public TCDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuContext getDanmakuContext() {
        return danmakuContext;
    }

    public void setDanmaFactory(DanmaFactory factory) {
        this.danmaFactory = factory;
    }

    /** The view's clock: milliseconds since it was made. */
    public long getCurrentTime() {
        return SystemClock.uptimeMillis() - startTime;
    }

    /** Makes the item of data and keeps it; returns it, or null when the factory made none. */
    public BaseDanmaku addDanmaku(DanmaData data) {
        BaseDanmaku danmaku;
        if (danmaFactory != null) {
            danmaku = danmaFactory.createBaseDanmaku(this, data);
        } else {
            danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            danmaku.text = data.content;
            danmaku.textSize = data.textSize;
            danmaku.textColor = data.textColor;
            danmaku.setTime(getCurrentTime() + 1200);
        }
        if (danmaku != null) {
            danmakus.add(danmaku);
        }
        return danmaku;
    }

    public List<BaseDanmaku> getDanmakus() {
        return Collections.unmodifiableList(danmakus);
    }

    public void clear() {
        danmakus.clear();
    }
}
