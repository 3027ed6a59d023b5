/*
 * Shows a ranked set of plates as a tree map whose cells are colored by either rate of change or
 * net inflow, with three drop-down tabs for time range, sort metric and how many plates to show.
 * On view creation the plate type is read from the arguments and the presenter loads the ranking.
 * The presenter hands the list back through showPlateRank, which stores it and renders it. Sort
 * and count choices re-render the stored list locally, while a time-range choice asks the
 * presenter to load again. Rendering builds a CloudTreeNode tree in buildTreeModel, which also
 * fills valueRange for the bottom view, and tapping a cell opens the detail activity unless the
 * option popup is open.
 */
package com.brisazo.elderwand.quote.quote.choicelist.stockcloud;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.primedu.m.firepowerschool_android.cartoon.CommonAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.BaseStockCloudPlateRankModel;
import com.brisazo.elderwand.httpprovider.data.StockCloudPlateRankModel;
import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.quote.choicelist.stockcloud.detail.StockCloudDetailActivity;
import com.brisazo.elderwand.quote.quote.choicelist.stockcloud.tree.CloudTreeNode;
import com.brisazo.elderwand.quote.quote.choicelist.stockcloud.view.CloudPlateItem;
import com.brisazo.elderwand.quote.quote.choicelist.stockcloud.view.CloudValueFormatter;
import com.brisazo.elderwand.quote.quote.choicelist.stockcloud.view.MapLayoutView;
import com.brisazo.elderwand.quote.quote.choicelist.stockcloud.view.StockCloudBottomView;
import com.brisazo.elderwand.quote.widget.ViewHolder;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.logutil.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description :筛选条件
 */
@NBSInstrumented
public class StockCloudPagerFragment extends QBaseFragment<StockCloudPresenter> implements View.OnClickListener, StockCloudView {
    /**
     * Argument key under which newInstance stores the plate type and onViewCreated reads it back.
     */
    public static String PLAT_TYPE_KEY = "plat_type";
    protected FrameLayout treeContainer;
    private TextView perText, dayText, numberText;
    private StockCloudBottomView bottomView;
    private LinearLayout popAnchor;
    private ProgressContent progressContent;
    private RecyclerView recyclerView;
    private LinearLayout dayLayout, perLayout, numberLayout;

    //查询参数
    protected int sortType; //排序指标
    /**
     * Upper bound on how many plates renderTree draws; the count options set it to 10, 30 or 50.
     */
    protected int countLimit=30; //显示的个数
    /**
     * Filled by buildTreeModel: index 0 holds the largest non-negative value and index 1 the
     * smallest negative one, both starting at 0; the same array goes to the tree root and to the
     * bottom view.
     */
    protected double[] valueRange=new double[2];//数值的最大值和最小值
    /**
     * Number of days passed to the presenter and to the detail page; the day options set it to 1,
     * 5 or 10.
     */
    private int timeRange= 1;//时间范围
    /**
     * Replaced in onViewCreated by the value stored under PLAT_TYPE_KEY before the first load.
     */
    private  int platType=0;//行业或者概念
    /**
     * Passed to the detail activity as key_lmt; nothing in this class changes it.
     */
    private int queryLimit= 30;//查询个数

    private Drawable triangleGray;
    private Drawable triangleRed;

    private PopupWindow popupWindow;
    private CommonAdapter adapter;
    //筛选条件选项
    private List<String> countOptions = new ArrayList<>();
    private List<String> dayOptions = new ArrayList<>();
    private List<String> sortOptions = new ArrayList<>();
    private String selectedText; //选择的备选条件

    /**
     * True while the option popup is shown; togglePopup sets it, onPopupDismiss clears it, and
     * openDetail checks it.
     */
    private Boolean popupShowing = false; //Popup显示状态

    //构建实例对象
    public static StockCloudPagerFragment newInstance(int platType) {
        StockCloudPagerFragment fragment = new StockCloudPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PLAT_TYPE_KEY, platType);//传配置参数，行业或者概念
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Last list delivered by showPlateRank, kept whole so that re-rendering with a larger count
     * can show more items again; null until the first load.
     */
    protected List<? extends BaseStockCloudPlateRankModel> plateList;

    //渲染地图
    private MapLayoutView createTreeMap(List<? extends BaseStockCloudPlateRankModel> plateList) {
        // buildTreeModel runs while this view is constructed and recomputes valueRange, so the
        // bottom view below reads the range of the list being drawn.
        MapLayoutView mapLayoutView = new MapLayoutView(getActivity(),buildTreeModel(sortType,plateList));
        mapLayoutView.setOnItemClickListener(createItemClickListener());
        LogUtil.debug("treeModel", valueRange.toString());
        bottomView.setRange(valueRange[0], valueRange[1], sortType);

        return mapLayoutView;
    }

    //获取箭头准备
    private void initTriangles() {
        triangleGray = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_cloud_triangle_gray);
        triangleRed = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_cloud_triangle_red);
        // setCompoundDrawables draws a drawable within its own bounds, so the arrows get their
        // size here; without bounds they would be zero-sized.
        triangleGray.setBounds(0, 0, triangleGray.getMinimumWidth(), triangleGray.getMinimumHeight());
        triangleRed.setBounds(0, 0, triangleRed.getMinimumWidth(), triangleRed.getMinimumHeight());
    }


    //构建popup弹窗
    private void initPopup() {
        popupWindow = new PopupWindow();//new一个弹窗
        View popup = LayoutInflater.from(getActivity()).inflate(R.layout.view_stock_cloud_pop, null);//得到弹窗的内容布局
        recyclerView = (RecyclerView) popup.findViewById(R.id.stock_cloud_rv);//获取显示文字内容的列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//初始化列表
        createAdapter();//新建一个列表的适配类
        // The listener is attached to the adapter made by createAdapter, so this call has to
        // follow it.
        bindAdapterListener();//添加点击事件
        recyclerView.setAdapter(adapter);//适配列表
        // Dismissal from any cause, an outside touch or a selected option, runs onPopupDismiss to
        // reset the tabs.
        popupWindow.setOnDismissListener(this::onPopupDismiss);//监听弹窗关闭事件
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popup);//设置弹窗内容
        // -1 and -2 are the match-parent and wrap-content size constants, so the popup spans the
        // width and fits its list height.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.white_normal));
    }

    //初始化选项列表
    private void initOptions() {
        // Clearing first keeps each list at its fixed entries when this runs again.
        dayOptions.clear();
        sortOptions.clear();
        countOptions.clear();
        dayOptions.add("今日");
        dayOptions.add("近5日");
        dayOptions.add("近10日");

        sortOptions.add("涨跌幅");
        sortOptions.add("资金净流入");

        countOptions.add("前10");
        countOptions.add("前30");
        countOptions.add("前50");
    }

    //创建弹窗列表适配器
    private void createAdapter() {
        // Starts with an empty list; togglePopup swaps in the option list of the tab that was
        // tapped.
        adapter = new CommonAdapter<String>(getActivity(), R.layout.view_stock_cloud_pop_rv_item, new ArrayList<>()) {
            @Override
            public void convert(@NotNull ViewHolder holder, String passwordList, int position) {
                TextView textView = (TextView) holder.getView(R.id.stock_cloud_rv_tv);//得到描述文字的textview
                textView.setText(passwordList);//设置描述文字
                // Alignment depends on which option list holds the text: day options sit left,
                // sort options centered, count options right.
                if (dayOptions.contains(passwordList)) {//如果是时间选项，就设置为左对齐
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER);
                }

                if (sortOptions.contains(passwordList)) {//如果是排序选项，就居中
                    textView.setGravity(Gravity.CENTER);
                }

                if (countOptions.contains(passwordList)) {//如果是显示数量选项，就右对齐
                    textView.setGravity(Gravity.RIGHT | Gravity.CENTER);
                }

                // selectedText is the tab's current text captured in onClick, so the option
                // already in effect is shown red.
                if (passwordList.equals(selectedText)) {//如果是选中选项，就高亮
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                } else {//如果不是选中选项，就黑色
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.ggt_text_common_black));
                }
            }

        };
    }

    //为列表设置点击监听事件
    private void bindAdapterListener() {
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<String>() {
            @Override
            public boolean onItemLongClick(@Nullable ViewGroup viewGroup, @NotNull View view, String item, int i) {
                return false;
            }

            @Override
            public void onItemClick(@Nullable ViewGroup viewGroup, @NotNull View view, String selectedText, int i) {
                // Each case changes state only when the choice differs from the current one, so
                // picking the active option just closes the popup. Sort and count changes
                // re-render the stored list, while a time change reloads through the presenter
                // because the data depend on the range.
                switch (selectedText) {
                    case "涨跌幅":
                        // Sort type 0 means rate of change and 1 net inflow; buildTreeModel
                        // receives it as viewType.
                        if (sortType != 0) {
                            perText.setText(selectedText);
                            sortType = 0;
                            refresh();
                        }
                        break;
                    case "资金净流入":
                        if (sortType != 1) {
                            perText.setText(selectedText);
                            sortType = 1;
                            refresh();
                        }
                        break;
                    // The new data comes back through showPlateRank, which renders it with the
                    // current sort and count.
                    case "今日":
                        if (timeRange != 1) {
                            dayText.setText(selectedText);
                            timeRange= 1;
                            presenter.loadPlateRank(platType,timeRange);
                        }
                        break;
                    case "近5日":
                        if (timeRange != 5) {
                            dayText.setText(selectedText);
                            timeRange=5;
                            presenter.loadPlateRank(platType,timeRange);
                        }
                        break;
                    case "近10日":
                        if (timeRange != 10) {
                            dayText.setText(selectedText);
                            timeRange = 10;
                            presenter.loadPlateRank(platType,timeRange);
                        }
                        break;
                    case "前10":
                        if (countLimit != 10) {
                            numberText.setText(selectedText);
                            countLimit = 10;
                            refresh();
                        }
                        break;
                    case "前30":
                        if (countLimit != 30) {
                            numberText.setText(selectedText);
                            countLimit = 30;
                            refresh();
                        }
                        break;
                    case "前50":
                        if (countLimit != 50) {
                            numberText.setText(selectedText);
                            countLimit = 50;
                            refresh();
                        }
                        break;
                    default:
                        break;
                }
                // Dismissing here runs onPopupDismiss, which resets the tab colors and arrows and
                // clears popupShowing.
                popupWindow.dismiss();
            }


        });
    }

    //点击板块事件，跳转至详情页面
    private void openDetail(StockCloudPlateRankModel plate) {
        // A tap on a map cell while the popup is open is ignored.
        if (!popupShowing) {
            Intent detailIntent = new Intent(getActivity(), StockCloudDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail page gets the plate's PlateEi, the current time range, queryLimit and the
            // plate name for its title.
            bundle.putInt("key_plat_ei", plate.PlateEi);
            bundle.putInt("key_qry_tm", timeRange);
            bundle.putInt("key_lmt", queryLimit);
            bundle.putString("key_title_name", plate.PlateName);
            detailIntent.putExtras(bundle);
            getActivity().startActivity(detailIntent);
        }
    }


    //菜单弹窗关闭回调
    private void onPopupDismiss() {
        // Restores all three tabs, not just the one that opened the popup, since onClick keeps no
        // record of which tab was highlighted.
        resetTextColors();
        resetArrowIcons();
        popupShowing = false;
    }

    //重置箭头
    private void resetArrowIcons() {
        dayText.setCompoundDrawables(null, null, triangleGray, null);
        perText.setCompoundDrawables(null, null, triangleGray, null);
        numberText.setCompoundDrawables(null, null, triangleGray, null);
    }

    //重置文字颜色
    private void resetTextColors() {
        dayText.setTextColor(ContextCompat.getColor(getActivity(), R.color.ggt_text_common_black));
        perText.setTextColor(ContextCompat.getColor(getActivity(), R.color.ggt_text_common_black));
        numberText.setTextColor(ContextCompat.getColor(getActivity(), R.color.ggt_text_common_black));
    }

    //加载结束，显示内容
    @Override
    public void hideLoading() {
        // Called through StockCloudView; replaces the progress shown in onViewCreated with the
        // content.
        progressContent.showContent();
    }

    private void bindClickListeners() {
        dayLayout.setOnClickListener(this);
        perLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The enter and exit instrumentation calls bracket the handler so the tracked click covers
        // the whole body.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Each tab turns red with the red arrow, records its current text as selectedText for the
        // adapter's highlighting, then toggles its own option list.
        if (id == R.id.stock_cloud_day_ll) {
            dayText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
            dayText.setCompoundDrawables(null, null, triangleRed, null);
            selectedText = dayText.getText().toString();
            togglePopup(dayOptions);
        } else if (id == R.id.stock_cloud_per_ll) {
            perText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
            perText.setCompoundDrawables(null, null, triangleRed, null);
            selectedText = perText.getText().toString();
            togglePopup(sortOptions);
        } else if (id == R.id.stock_cloud_number_ll) {
            numberText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
            numberText.setCompoundDrawables(null, null, triangleRed, null);
            selectedText = numberText.getText().toString();
            togglePopup(countOptions);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 处理列表展示方法
     * @param list
     */
    private void togglePopup(List<String> list) {
        // When the popup is already showing, a tab tap closes it instead of switching lists, and
        // onPopupDismiss then resets the tabs.
        if (popupShowing) {
            popupWindow.dismiss();
            popupShowing = false;
        } else {
            // setData replaces the adapter's list before the popup appears below popAnchor.
            adapter.setData(list);
            popupWindow.showAsDropDown(popAnchor);
            popupShowing = true;
        }
    }

    //刷新页面布局
    protected void refresh() {
        // plateList is null until showPlateRank has run. A sort or count change before the first
        // load only updates the state, and the later load renders with it.
        if (plateList == null) {
            return;
        }
        renderTree(plateList);
    }

    //刷新地图
    protected void renderTree(List<? extends BaseStockCloudPlateRankModel> plateList) {
        // The old map is removed first so the container holds one map at a time.
        treeContainer.removeAllViews();
        // Only the parameter is narrowed: with 45 plates and countLimit 30, subList gives the
        // first 30 to draw, while the plateList field keeps all 45 for a later switch to 前50.
        if(plateList.size()>countLimit){
            plateList=plateList.subList(0,countLimit);
        }
        treeContainer.addView(createTreeMap(plateList));
    }

    @Override
    public StockCloudPresenter createPresenter() {
        // The presenter gets this fragment as its StockCloudView, which is how showPlateRank and
        // hideLoading are called back.
        return new StockCloudPresenter(this);
    }

    protected MapLayoutView.OnItemClickListener createItemClickListener() {
        // Each map cell tap passes its StockCloudPlateRankModel to openDetail.
        return this::openDetail;
    }

    /**
     * 根据数据构建树,并设置各分支颜色和高度
     * @param viewType
     * @param dataList
     */
    protected CloudTreeNode buildTreeModel(int viewType, List<? extends BaseStockCloudPlateRankModel> dataList) {
        // A fresh array per build keeps values from an earlier list out of the range; both ends
        // start at 0.
        valueRange=new double[2];
        CloudTreeNode rootNode = new CloudTreeNode();
        if (dataList != null && dataList.size() > 0) {
            for (BaseStockCloudPlateRankModel plate : dataList) {
                // 所有的数据遍历一遍 找到最大和最小的，作为颜色的阈值依据
                double vo = viewType == 0 ? plate.getRate() * 100: plate.getTuov();
                // Non-negative values can only raise index 0 and negative values can only lower
                // index 1, so with no negatives index 1 stays 0.
                if(vo>=0){
                    if(vo>valueRange[0]){
                        valueRange[0]=vo;
                    }
                }else{
                    if(vo<valueRange[1]){
                        valueRange[1]=vo;
                    }
                }
            }
            //处理正负值，让绿色的范围和红色的一致，不管排后的展示绿色还是红色都已在颜色上表示一直
            if(viewType==0){
                // For rate of change the range is made symmetric about zero using the larger
                // magnitude: extremes 3.2 and -5 give [5, -5], and 4 with no negatives gives [4,
                // -4]. Equal magnitudes take the else branch and stay equal. Net inflow keeps its
                // unsymmetric range.
                if(Math.abs(valueRange[0])>Math.abs(valueRange[1])){
                    valueRange[1]=-valueRange[0];
                }else{
                    valueRange[0]=Math.abs(valueRange[1]);
                }
            }
            // w counts items from 1, so only the first cell's text carries the metric label.
            int w=1;
            for (BaseStockCloudPlateRankModel plate : dataList) {
                String drawText;
                String bgcolor;
                if(viewType==0){ //涨跌幅排序
                    double zdf=plate.getRate() * 100;
                    // CloudColorUtil picks the cell color from the value together with both ends
                    // of valueRange.
                    bgcolor = CloudColorUtil.getColor(zdf, valueRange[0], valueRange[1]);

                    drawText=CloudValueFormatter.formatPercent(zdf)+"%";
                    if(w==1){
                        drawText="涨跌幅："+drawText;
                    }
                }else{ //净流入排序
                    double zjlr = plate.getTuov();
                    drawText = CloudValueFormatter.formatAmount(zjlr);
                    bgcolor = CloudColorUtil.getColor(zjlr, valueRange[0], valueRange[1]);

                    if(w==1){
                        drawText="净流入："+drawText;
                    }
                }
                // Each plate becomes one child of the root, in list order, carrying getProportion,
                // the text, the color, getLabel and the plate itself for the click listener.
                rootNode.addChild(new CloudTreeNode(new CloudPlateItem(plate.getProportion(), drawText, bgcolor, plate.getLabel(),plate)));
                w++;
            }

        }
        // A null or empty list still yields a root, with a range of [0, 0].
        rootNode.setValueRange(valueRange);
        return rootNode;
    }

    //实现接口
    @Override
    public void showPlateRank(@NotNull List<? extends StockCloudPlateRankModel> plateRank) {
        // Stored before refresh, because refresh returns early while plateList is null.
        this.plateList=plateRank;
        refresh();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.brisazo.elderwand.quote.quote.choicelist.stockcloud.StockCloudPagerFragment", container);
        // Inflated without attaching to the container; the views found here are used by the
        // listeners and popup set up in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_stock_cloud_layout, container, false);
        treeContainer = (FrameLayout) rootView.findViewById(R.id.treemap_container);
        progressContent = (ProgressContent) rootView.findViewById(R.id.cloud_stock_pc);
        dayText = (TextView) rootView.findViewById(R.id.stock_cloud_day);
        perText = (TextView) rootView.findViewById(R.id.stock_cloud_per);
        numberText = (TextView) rootView.findViewById(R.id.stock_cloud_number);
        popAnchor = (LinearLayout) rootView.findViewById(R.id.pop_ll);
        bottomView = (StockCloudBottomView) rootView.findViewById(R.id.cloud_bottom_view);
        dayLayout = (LinearLayout) rootView.findViewById(R.id.stock_cloud_day_ll);
        perLayout = (LinearLayout) rootView.findViewById(R.id.stock_cloud_per_ll);
        numberLayout = (LinearLayout) rootView.findViewById(R.id.stock_cloud_number_ll);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.brisazo.elderwand.quote.quote.choicelist.stockcloud.StockCloudPagerFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: listeners, arrows and options must exist before a tab tap, and the
        // popup's adapter reads the option lists.
        bindClickListeners();
        initTriangles();
        // This runs once per view creation. The option lists are cleared first, so a view
        // recreated on the same instance does not duplicate entries.
        initOptions();
        initPopup();
        // Progress stays up until the presenter calls hideLoading.
        progressContent.showProgress();
        // The plate type has to be read before the first load, which uses the default time range
        // of 1 (今日).
        platType=getArguments().getInt(PLAT_TYPE_KEY);
        presenter.loadPlateRank(platType,timeRange);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass call and the session end is marked after it, so the
        // measurement spans it; the lifecycle overrides below bracket their super calls the same
        // way.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.brisazo.elderwand.quote.quote.choicelist.stockcloud.StockCloudPagerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.brisazo.elderwand.quote.quote.choicelist.stockcloud.StockCloudPagerFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.brisazo.elderwand.quote.quote.choicelist.stockcloud.StockCloudPagerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.brisazo.elderwand.quote.quote.choicelist.stockcloud.StockCloudPagerFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
