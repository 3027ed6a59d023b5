// Stand-in for MarqueeView (com.sunfusheng:marqueeview), not served by any registry here:
// an item that gives the text a marquee shows for it.
package com.sunfusheng.marqueeview;

public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
