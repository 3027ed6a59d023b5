/*
 * Runs the search screen: edits and IME search actions in the box feed keywords into a debounced
 * stream, and a FragmentSwitcher flips between the suggestion page and the result page.
 * performSearch either lets KeywordJumpHelper handle the keyword and clears the box, or sets
 * currentTag to the result tag and pushes the keyword to the emitter. About 300 ms later the
 * subscriber shows the result fragment with the box's current text. currentTag is shared by both
 * paths, so emptying the box in between cancels a pending switch. EventBus events can inject
 * keywords, and searches are reported to SensorsDataHelper.
 */
package com.brisazo.vision.vsnapp.search

import com.brisazo.vision.ktx.hideSoftKeyboard
import androidx.fragment.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.brisazo.vision.coreui.FragmentSwitcher
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.eventbus.GoSearchEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.search.view.SearchActivityView
import com.brisazo.vision.vsnapp.search.presenter.SearchPresenter
import com.brisazo.vision.vsnapp.support.helper.KeywordJumpHelper
import com.brisazo.vision.vsnapp.support.widget.ClearEnableEditText
import com.brisazo.vision.vsnapp.support.widget.TouchLocationCallback
import com.brisazo.vision.vsnapp.utils.SearchHistoryManager
import com.belromex.logutil.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class SearchActivity : VisionBaseActivity<SearchPresenter>(),TouchLocationCallback, TextWatcher,
    FragmentSwitcher.SwitchListener, SearchActivityView {

    /**
     * This is lateinit and is built in initFragmentSwitcher, which onCreate calls before the text
     * watcher or stream can reach it.
     */
    private lateinit var fragmentSwitcher: FragmentSwitcher
    /**
     * This is set only when setupSearchStream subscribes. Until then performSearch skips onNext
     * because the reference is null.
     */
    private var emitter: FlowableEmitter<String>? = null
    private var searchDisposable : Disposable? = null
    /**
     * The subscriber reads this on delivery. Clearing the box within the 300 ms window resets it
     * to searchTag, so the pending result switch is dropped.
     */
    private var currentTag:String= searchTag
    private var trackParams: SearchTrackParams?=null
    private var fromSource :String?=null
    companion object {


        private const val searchTag = "tag_search"
        private const val resultTag = "tag_search_result"

        fun createIntent(
                context: Context,
                hint: String?,
                trackParams: SearchTrackParams? = null,
                from: String?= null
        ): Intent {
            return Intent(context, SearchActivity::class.java).apply {
                // A null hint is stored as an empty string. trackParams and from may be null, and
                // onCreate reads all three back under these keys.
                putExtra("key_hint", hint ?: "")
                putExtra("key_track_params", trackParams)
                putExtra("key_from", from)
            }
        }
    }

    private fun readSearchText(): String {
        val et = search_edit_text
        // An empty box falls back to the hint, so pressing search with hint "shoes" and no text
        // searches "shoes". Both branches trim.
        return if (et.text.isNullOrEmpty()) {
            et.hint.toString().trim()
        } else {
            et.text.toString().trim()
        }
    }

    private fun hideSearchKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(search_edit_text.windowToken, 0)
    }

    /**
     * 初始化fragment/tab切换
     */
    private fun initFragmentSwitcher() {

        val tags = listOf(
            // 搜索
            searchTag,
            // 搜索结果
            resultTag
        )

        fragmentSwitcher = FragmentSwitcher(
            supportFragmentManager,
            R.id.fragment_container, tags, this@SearchActivity
        )
    }

    override fun createPresenter() =
        SearchPresenter(this@SearchActivity)

    override fun onTouchLocation(event: MotionEvent) {
        this.hideSearchKeyboard()
    }

    /**
     * This runs on every edit, including setText calls made while the watcher is attached. A
     * non-empty box searches and logs an INPUT event on each change, and the debounce merges the
     * result updates.
     */
    override fun afterTextChanged(s: Editable?) {
        if (TextUtils.isEmpty(s)) { // 输入框内容清空，返回
            currentTag = searchTag
            fragmentSwitcher.switchTo(currentTag)
        } else {
            performSearch()
            trackSearch(readSearchText(), SearchEntryType.INPUT)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * 关键词搜索订阅
     */
    private fun setupSearchStream() {
        // The early return keeps a single subscription and emitter until onDestroy nulls the
        // field.
        if(null!=searchDisposable)
            return
        // With LATEST backpressure and a 300 ms debounce, typing a, ab and abc within 300 ms
        // delivers only abc, on the main thread.
        searchDisposable = Flowable.create(FlowableOnSubscribe<String> { emitter -> this.emitter = emitter }, BackpressureStrategy.LATEST)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LogUtil.log("SearchActivity", "===emit search: $it")
                    // The tag is checked again on delivery, and readSearchText is passed rather
                    // than the emitted value, so the result page gets what the box holds now.
                    if (currentTag == resultTag) {
                        fragmentSwitcher.switchTo(currentTag, true)
                        val fm = fragmentSwitcher.findCachedFragment<Fragment>(currentTag)
                        (fm as SearchResultFragment?)?.setKeyword(readSearchText())

                    }
                }
    }
    /**
     * 初始化事件监听器
     */
    private fun setupListeners() {
        // Focus and the soft keyboard are requested 500 ms after setup, not immediately.
        Handler().postDelayed({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val et = search_edit_text
            et.requestFocus()
            imm.showSoftInput(et, 0)
        }, 500)
        touch_container
            .setTouchLocationCallback(this@SearchActivity)
        search_edit_text.setVisibleChangeListener(object :
            ClearEnableEditText.VisibleChangeListener {

            private var lastVisible: Boolean? = null

            override fun onVisibleChanged(visible: Boolean) {
                if (visible) {
                    clear_tv.visibility = View.VISIBLE
                } else {
                    clear_tv.visibility = View.GONE
                }
                // lastVisible starts null, so the first hidden report also refreshes the results.
                // After that only a true-then-false change refreshes; false then false does not.
                if (lastVisible != visible && !visible) {
                    // 隐藏清空按钮的时候要刷新下搜索结果页面
                    val fm = fragmentSwitcher.findCachedFragment<Fragment>(resultTag)
                    (fm as SearchResultFragment?)?.refresh()
                }
                lastVisible = visible
            }

        })


        search_title_left
                .setOnClickListener { v ->
                    search_edit_text.hideSoftKeyboard()
                    finish()
                }
    }

    /**
     * 执行搜索
     */
    private fun performSearch() {
        val keyword = readSearchText()
        if (!TextUtils.isEmpty(keyword)) {
            // If the helper takes the keyword, clearing the box re-enters afterTextChanged with
            // empty text and switches back to searchTag. The keyword goes to history instead of
            // the stream.
            if(KeywordJumpHelper.jumpToKeyword(this,keyword)){
                search_edit_text.setText("")
                SearchHistoryManager.addHistory(this,keyword)
                return
            }
            // This is set before onNext so the subscriber sees resultTag unless the box is emptied
            // during the debounce.
            currentTag = resultTag
            emitter?.onNext(keyword)
        }
    }

    /**
     * FragmentSwitcher calls this for tags it has not built yet. Unknown tags yield null.
     */
    override fun createFragment(tag: String) = when (tag) {
        searchTag -> SearchFragment.newInstance(trackParams)
        resultTag -> SearchResultFragment.create()
        else -> null

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracing(this.javaClass.name);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        trackParams = intent.getParcelableExtra<SearchTrackParams>("key_track_params")
        fromSource= intent.getStringExtra("key_from")
        val et = search_edit_text
        et.hint = intent.getStringExtra("key_hint") ?: ""
        setupListeners()
        // This must run before switchTo and addTextChangedListener, since both reach the lateinit
        // fragmentSwitcher.
        initFragmentSwitcher()
        currentTag = searchTag
        fragmentSwitcher.switchTo(currentTag)
        et.addTextChangedListener(this@SearchActivity)
        et.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
            }
            // Returning false leaves the IME action unconsumed, so the default handling still runs
            // after performSearch.
            false
        })
        et.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A touch turns the cursor back on after onSearchEvent hid it. Returning false
                    // lets the edit text handle the touch as usual.
                    search_edit_text.isCursorVisible = true
                }
            }
            return@OnTouchListener false
        })
        // The stream is subscribed only at the end of onCreate, so emitter is null until here.
        // EventBus registration follows it.
        setupSearchStream()
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        KeywordJumpHelper.clearKeywordList()
        // Disposing and nulling stops a pending debounced keyword from being delivered after
        // destroy.
        searchDisposable?.dispose()
        searchDisposable = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(event:GoSearchEvent){
        // The text is set with the watcher detached, so the search runs here and is tracked once
        // with the event's own type.
        if(event.searchText.isNotEmpty()){
            search_edit_text.let{et->
                et.removeTextChangedListener(this@SearchActivity)
                et.setText(event.searchText)
                et.addTextChangedListener(this@SearchActivity)
                performSearch()
                et.isCursorVisible = false
                hideSearchKeyboard()
                trackSearch(event.searchText,event.type)
            }

        }
    }

    /**
     * 搜索页面埋点
     */
    private fun trackSearch(keyword:String?, type: SearchEntryType){
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("搜索")
        builder.setTitle(fromSource ?: "搜索页")
        builder.put("searchterm",keyword)
        builder.put("searchmethod",type.label)
        // Without trackParams, these subject fields are sent as null. Without fromSource, the
        // title falls back to a fixed page name.
        builder.put("category",trackParams?.keyword)
        builder.put("subjectid",trackParams?.position)
        builder.put("subjecttype",trackParams?.source)
        builder.put("subjectname",trackParams?.extra)
        builder.put("userId",UserHelper.getUser().userId)
        builder.track()
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. It saves only the
     * trimmed typed text, never the hint.
     */
    @Subscribe
    fun onSearchResultClicked(event:EmptyEventThree){
        val keyword = search_edit_text.text?.toString()?.trim()
        if(keyword.isNullOrEmpty())
            return
        else
            SearchHistoryManager.addHistory(this, keyword)
    }
}
