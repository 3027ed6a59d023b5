// Stand-in for DanmakuFlameMaster's danmaku item (com.github.ctiao:DanmakuFlameMaster, not served);
// the player view hands one to its listener when a danmaku is created. Nothing is drawn here.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** The text shown. */
    public CharSequence text;
}
