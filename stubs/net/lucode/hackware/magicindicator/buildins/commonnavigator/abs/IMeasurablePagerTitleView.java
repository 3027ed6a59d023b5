// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator), not served by any registry here:
// a tab title that tells where its content (its text) sits inside it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
