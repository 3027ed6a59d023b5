/*
 * Shows the hot-stock list as one page of the content pager and sends stock taps on to the hosting
 * activity. Its HotExaminePresenter loads the data and answers through the three HotExamineView
 * methods, which switch the ProgressContent between content, empty and error. The views and the
 * list adapter exist only after onViewCreated has bound them and run setupRecyclerView, so the
 * presenter's callbacks rely on that having happened. The lifecycle overrides wrap the base calls
 * with NBSFragmentSession and NBSTraceEngine reporting.
 */
package com.brisazo.elderwand.quote.examine.content.hot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.quote.QLazyFragment;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.examine.ExamineActivity;
import com.brisazo.elderwand.quote.examine.searchresult.ExSearchResultAdapter;
import com.belromex.appframework.widget.ProgressContent;

import java.util.ArrayList;

@NBSInstrumented
public class HotExamineFragment extends QLazyFragment<HotExaminePresenter> implements HotExamineView, ExSearchResultAdapter.OnStockClickListener {

    /**
     * Created in setupRecyclerView, so it is null until onViewCreated has run.
     */
    ExSearchResultAdapter adapter;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.rc)
    RecyclerView recyclerView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.hot.HotExamineFragment", container);
        View view = inflater.inflate(R.layout.fragment_quote_search_result, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.hot.HotExamineFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must precede setupRecyclerView, which uses the bound recyclerView field.
        unbinder = ButterKnife.bind(this, view);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new ExSearchResultAdapter();
        // A vertical linear layout gives a single scrolling column of stocks.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Taps on a row come back to onStockClick in this fragment.
        adapter.setOnStockClickListener(this);
    }

    @Override
    public HotExaminePresenter createPresenter() {
        // Gives the QLazyFragment base a presenter that uses this fragment as its view.
        return new HotExaminePresenter(this);
    }

    @Override
    public void showStocks(ArrayList<Stock> stocks) {
        // The list is filled before showContent, so the content is already populated when it
        // becomes visible.
        adapter.updateStocks(stocks);
        progressContent.showContent();
    }

    @Override
    public void showEmpty() {
        // Only switches the ProgressContent state; the adapter keeps whatever stocks it last held.
        progressContent.showEmpty();
    }

    @Override
    public void showError() {
        // As with showEmpty, the adapter's earlier stocks are left unchanged.
        progressContent.showError();
    }

    @Override
    public void onStockClick(Stock stock) {

        // The tap is dropped when the fragment has no activity or the activity is finishing;
        // otherwise the host must be an ExamineActivity, or the cast throws ClassCastException.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ExamineActivity) getActivity()).onStockClicked(stock);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's create work is inside the
        // traced span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Pause is reported before the base call, along with the visibility at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.hot.HotExamineFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.hot.HotExamineFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.hot.HotExamineFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.hot.HotExamineFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
