/*
 * Plain set of flags for which advertisement slots to show; each defaults to false.
 */
package com.brisazo.elderwand.httpprovider.data;

public class SixAdParams{
    public boolean showMultiStockAd;
    public boolean showHotNuggetAd;
    public boolean showSelectAd;
    public boolean showSecuritiesNewsAd;
    public boolean showOptionalNewsAd;
    public boolean showRealTimeNewsAd;
}
