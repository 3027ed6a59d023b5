/*
 * Stores a stock's identity and lending details in tab_fd_stock and is the parent row that
 * MDynaQuotation, MStatic and MStatistics point to through their _stock columns. fromStock and
 * updateData flatten a Stock and its optional Icon into one row, toStock rebuilds them, and the
 * three getters fetch the child rows linked to this row's id.
 */
package com.lorneza.db.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.Stock;

import java.util.List;

@Table(name = "tab_fd_stock")
public class MStock extends Model {
    @Column(name = "_symbol")
    public String symbol;

    @Column(name = "_name")
    public String name;

    @Column(name = "_enName")
    public String enName;

    @Column(name = "_exchange")
    public String exchange;

    @Column(name = "_market")
    public String market;

    @Column(name = "_ei")
    public String ei;

    @Column(name = "_status")
    public int status;

    @Column(name = "_level")
    public String level;

    @Column(name = "_loan_percent")
    public String loanPercent;

    @Column(name = "_loan_rate")
    public String loanRate;

    /**
     * level is first taken from stock.level and then replaced by icon.level whenever an icon
     * exists, even if icon.level is null; without an icon, loanPercent and loanRate stay null.
     */
    public static MStock fromStock(Stock stock) {
        MStock m = new MStock();
        m.name = stock.name;
        m.enName = stock.enName;
        m.symbol = stock.symbol;
        m.exchange = stock.exchange;
        m.market = stock.market;
        m.ei = stock.ei;
        m.status = stock.status;
        m.level = stock.level;
        Stock.Icon icon = stock.icon;
        if (icon != null) {
            m.loanPercent = icon.loanPercent;
            m.level = icon.level;
            m.loanRate = icon.loanRate;
        }
        return m;
    }

    /**
     * Returns the first linked quote row, or null when none exists; if several rows point at this
     * stock, only the first one the query returns is used, and getMStatic and getMStatistics below
     * follow the same rule.
     */
    public MDynaQuotation getMDynaQuotation() {
        List<MDynaQuotation> dynaQuotationList = getMany(MDynaQuotation.class, "_stock");
        if (dynaQuotationList == null || dynaQuotationList.isEmpty()) {
            return null;
        }
        return dynaQuotationList.get(0);
    }

    public MStatic getMStatic() {
        List<MStatic> staticList = getMany(MStatic.class, "_stock");
        if (staticList == null || staticList.isEmpty()) {
            return null;
        }
        return staticList.get(0);
    }

    public MStatistics getMStatistics() {
        List<MStatistics> statisticsList = getMany(MStatistics.class, "_stock");
        if (statisticsList == null || statisticsList.isEmpty()) {
            return null;
        }
        return statisticsList.get(0);
    }

    /**
     * An icon is rebuilt only when loanPercent is non-empty, so an icon stored with a null or
     * empty loanPercent comes back as null. Because one level column serves both, a stock saved
     * with level A and icon level B comes back with stock.level and icon.level both B.
     */
    public Stock toStock() {
        Stock stock = new Stock();
        stock.name = this.name;
        stock.enName = this.enName;
        stock.symbol = this.symbol;
        stock.exchange = this.exchange;
        stock.market = this.market;
        stock.ei = this.ei;
        stock.status = this.status;
        stock.level = this.level;
        if (!TextUtils.isEmpty(this.loanPercent)) {
            Stock.Icon icon = new Stock.Icon();
            icon.level = this.level;
            icon.loanPercent = this.loanPercent;
            icon.loanRate = this.loanRate;
            stock.icon = icon;
        }
        return stock;
    }

    /**
     * Same flattening as fromStock, and unlike MPlate1.updateData it also overwrites symbol. When
     * the new Stock has no icon, the old loanPercent and loanRate are kept rather than cleared.
     */
    public void updateData(Stock s) {
        if (s == null) return;
        name = s.name;
        enName = s.enName;
        symbol = s.symbol;
        exchange = s.exchange;
        market = s.market;
        ei = s.ei;
        status = s.status;
        level = s.level;
        Stock.Icon icon = s.icon;
        if (icon != null) {
            loanPercent = icon.loanPercent;
            loanRate = icon.loanRate;
            level = icon.level;
        }
    }
}
