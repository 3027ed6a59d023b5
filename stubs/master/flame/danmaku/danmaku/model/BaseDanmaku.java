// Stand-in for DanmakuFlameMaster's danmaku item (com.github.ctiao:DanmakuFlameMaster, not served);
// the player view hands one to its listener when a danmaku is created. Nothing is drawn here: the
// item keeps its text, style and time as the library's fields of the same names.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    private long time;
    /** The text shown. */
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1;
    public int borderColor = 0;
    public int padding = 0;
    public byte priority = 0;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public boolean isLive;
    public boolean forceBuildCacheInSameThread;
    /** The library's scroll type (TYPE_SCROLL_RL ...). */
    private final int type;

    public BaseDanmaku() {
        this(TYPE_SCROLL_RL);
    }

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
