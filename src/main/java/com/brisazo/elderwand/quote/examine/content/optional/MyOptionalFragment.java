/*
 * Shows the stored watchlist stocks as a vertical list inside a ProgressContent container and
 * passes row taps up to the hosting ExamineActivity. The fragment builds its presenter through
 * createPresenter, and that presenter answers by calling either showStocks or showEmpty on this
 * fragment, which is its view. onViewCreated must bind the views before initRecyclerView runs,
 * because the recyclerView and progressContent fields are only filled by that binding. Each
 * lifecycle override wraps its super call in NBS session calls, so the framework work is timed
 * inside those begin and end markers.
 */
package com.brisazo.elderwand.quote.examine.content.optional;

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
public class MyOptionalFragment extends QLazyFragment<MyOptionalPresenter> implements MyOptionalView, ExSearchResultAdapter.OnStockClickListener {
    /**
     * Holds the binding made in onViewCreated so that onDestroyView can clear the bound view
     * fields again.
     */
    private Unbinder unbinder;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.rc)
    RecyclerView recyclerView;
    /**
     * A new adapter is made each time the view is created, so its stock list does not last past
     * onDestroyView.
     */
    private ExSearchResultAdapter adapter;

    /**
     * Runs only after ButterKnife.bind, since recyclerView is null until then; the fragment
     * registers itself as the adapter's click listener.
     */
    private void initRecyclerView() {
        adapter = new ExSearchResultAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnStockClickListener(this);
    }

    /**
     * Uses the adapter and progressContent, so it depends on onViewCreated having already run; the
     * adapter copies the list rather than keeping it.
     */
    @Override
    public void showStocks(ArrayList<Stock> stocks) {
        adapter.updateStocks(stocks);
        progressContent.showContent();
    }

    /**
     * Switches the container to its empty state and leaves any rows the adapter already holds in
     * place.
     */
    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    /**
     * Ignores the tap when the fragment is detached (no activity) or the activity is finishing;
     * the cast means the host must be an ExamineActivity, or it throws ClassCastException.
     */
    @Override
    public void onStockClick(Stock stock) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ExamineActivity) getActivity()).onStockClicked(stock);
        }
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.optional.MyOptionalFragment", container);
        View view = inflater.inflate(R.layout.fragment_my_optional, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.optional.MyOptionalFragment");
        return view;
    }

    /**
     * Unbinding sets recyclerView and progressContent to null, so none of the show methods may be
     * called after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
    }

    /**
     * Passes this fragment as the presenter's view, and that is how showStocks and showEmpty get
     * called.
     */
    @Override
    public MyOptionalPresenter createPresenter() {
        return new MyOptionalPresenter(this);
    }

    /**
     * Tracing starts before super.onCreate so that the framework's own creation work falls inside
     * the traced span.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the pause together with the current visibility before the framework pauses the
        // fragment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end calls bracket super.onResume so that its duration is measured.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.optional.MyOptionalFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.optional.MyOptionalFragment");
    }

    @Override
    public void onStart() {
        // Same bracketing as onResume, around super.onStart.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.optional.MyOptionalFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.content.optional.MyOptionalFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to the session before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
