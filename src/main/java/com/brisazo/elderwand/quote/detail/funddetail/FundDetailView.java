package com.brisazo.elderwand.quote.detail.funddetail;

import com.belromex.mvpframework.view.BaseView;
import com.brisazo.elderwand.httpprovider.data.FundDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fund-flow page as FundDetailPresenter drives it: one loading state for the three requests,
 * then the day's detail, the main-flow bars and the five-day flow.
 */
public interface FundDetailView extends BaseView {
    void showLoading();

    void hideLoading();

    void showFundDetail(FundDetailInfo fundDetail);

    void showMainFlow(ArrayList<Double> dailyInflows);

    void showFiveDaysFlow(List<FundDetailInfo> list);
}
