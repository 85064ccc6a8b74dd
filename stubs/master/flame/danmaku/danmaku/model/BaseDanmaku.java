/*
 * Stand-in for the danmaku engine's master.flame.danmaku.danmaku.model.BaseDanmaku (the engine
 * is not served on Maven Central): one danmaku item, the text and the look that the chat room's
 * BiDanmakuCreator fills in before the engine draws it. Only the fields the project sets.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** What the danmaku shows. */
    public CharSequence text;

    public float textSize;

    public int textColor;

    public int textShadowColor;

    public int borderColor;

    public int backgroundColor;

    public int backgroundRadius;

    public int padding;

    /** A higher priority is drawn even when the screen is crowded. */
    public byte priority;

    /** Sent live rather than replayed. */
    public boolean isLive;

    /** What the caller keeps with the item (the target a tap opens). */
    public Object tag;
}
