/*
 * Runs an author search: when the user presses the keyboard's search action, or when a
 * GoSearchEvent arrives, search() trims the text, saves it to history and passes it to a result
 * fragment. A FragmentSwitcher toggles between an empty-state fragment and that result fragment,
 * and clearing the field at any time switches back to the empty state. Touches reported by
 * touch_container hide the keyboard, and the clear button follows the edit text's visibility
 * callback. Each lifecycle override wraps its superclass call in NBS tracing calls.
 */
package com.brisazo.vision.vsnapp.follow

import com.brisazo.vision.ktx.hideSoftKeyboard
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.flutter.core.R
import com.brisazo.vision.coreui.FragmentSwitcher
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.eventbus.GoSearchEvent
import com.brisazo.vision.vsnapp.search.SearchResultAnchorFragment
import com.brisazo.vision.vsnapp.support.widget.ClearEnableEditText
import com.brisazo.vision.vsnapp.support.widget.TouchLocationCallback
import com.brisazo.vision.vsnapp.utils.SearchHistoryManager
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class FollowSearchAuthorActivity : VisionBaseActivity<ActivityPresenter<*>>(), TouchLocationCallback, TextWatcher, FragmentSwitcher.SwitchListener{

    private val emptyTag = "tag_search_empty"
    private val resultTag = "tag_search_result"

    /**
     * Because this is lateinit, initFragments must run before any switchTo; onCreate calls it
     * before switching to the empty tag and before attaching the text listener, which also
     * switches.
     */
    private lateinit var fragmentSwitcher: FragmentSwitcher

    private fun initFragments() {
        fragmentSwitcher = FragmentSwitcher(supportFragmentManager, R.id.fragment_container, listOf(emptyTag, resultTag), this)
    }

    private fun initListeners() {
        // Focus and the soft keyboard are requested 500 ms after setup rather than at once,
        // through a Handler on the looper of the thread that calls onCreate.
        Handler().postDelayed({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val editText = search_edit_text
            editText.requestFocus()
            imm.showSoftInput(editText, 0)

        }, 500)

        touch_container.setTouchLocationCallback(this)

        search_edit_text.setVisibleChangeListener(object : ClearEnableEditText.VisibleChangeListener {
            override fun onVisibleChanged(visible: Boolean) {
                clear_tv.visibility = if (visible) View.VISIBLE else View.GONE
            }
        })

        search_title_left.setOnClickListener { finish() }
    }

    /**
     * Holds the last non-blank, trimmed query passed to search, and stays empty until the first
     * search.
     */
    private var keyword: String = ""

    /**
     * Any touch reported by touch_container hides the soft keyboard, wherever the touch lands.
     */
    override fun onTouchLocation(event: MotionEvent) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val editText = search_edit_text
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and activityCreateEndIns runs last, so the traced
        // span covers all of the setup.
        NBSTraceEngine.startTracing(FollowSearchAuthorActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(com.brisazo.vision.vsnapp.R.layout.activity_search)
        initListeners()
        initFragments()
        fragmentSwitcher.switchTo(emptyTag)
        val editText = search_edit_text
        editText.addTextChangedListener(this)
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                }
                // Returning false leaves the action to the default editor handling as well, even
                // after a search.
                return false
            }
        })
        editText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val editText = search_edit_text
                    editText.isCursorVisible = true// 再次点击显示光标
                }
                // Returning false lets the EditText still process the touch, so focus and cursor
                // placement work as usual.
                return false
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(searchEvent: GoSearchEvent) {
        // Empty text is ignored; otherwise setText fires onTextChanged with non-empty text, which
        // does not change tabs, and search then runs on the new text.
        if (searchEvent.searchText.isNotEmpty()) {
            val editText = search_edit_text
            editText.setText(searchEvent.searchText)
            search()
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only an empty field changes the tab, switching back to the empty state; typed text
        // leaves the current tab in place until search runs.
        if (TextUtils.isEmpty(s)) {
            fragmentSwitcher.switchTo(emptyTag)
        }
    }

    override fun createFragment(tag: String): Fragment? {
        return when (tag) {
            emptyTag -> SearchEmptyFragment.create()
            // The page name here is the one getTitleText returns.
            resultTag -> SearchResultAnchorFragment.newInstance(titleText)
            else -> null
        }
    }

    private fun search() {
        val editText = search_edit_text
        editText.isCursorVisible = false// 失去光标
        // Example: "  abc " becomes "abc", while input made only of spaces trims to empty and the
        // search is skipped.
        val trim = editText.text.toString().trim()
        if (!TextUtils.isEmpty(trim)) {
            keyword = trim
            SearchHistoryManager.addHistory(this@FollowSearchAuthorActivity,trim)
            // The cached lookup comes after switchTo so it can find the result fragment the switch
            // shows; if the lookup returns null, setKeyword is skipped.
            fragmentSwitcher.switchTo(resultTag, true)
            (fragmentSwitcher.findCachedFragment(resultTag) as SearchResultAnchorFragment?)?.setKeyword(keyword)
            editText.hideSoftKeyboard()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FollowSearchAuthorActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FollowSearchAuthorActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FollowSearchAuthorActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FollowSearchAuthorActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FollowSearchAuthorActivity::class.java.name)
        super.onStop()

    }
    override fun getTitleText(): String {
        return "搜索播主结果页"
    }

}
