/*
 * Shows an onboarding page where the user picks a sex and an investment experience and submits
 * them through HobbyPresenter as one string. The presenter loads options on creation and calls
 * showSexOptions and then showExperienceOptions, which record option ids and preselect defaults.
 * Click handlers update selectedSexId, selectedExperience and sex, and restyle tv_next once both
 * are set. Pressing next validates the choices and submits them, and onSubmitSuccess opens
 * MainActivity and sends an analytics event, while skip opens MainActivity without submitting.
 * When step is not 1, next also submits the ids of the selected tags in tagOptions.
 */
package com.brisazo.vision.vsnapp.hobby

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.brisazo.data.user.OptionResult
import com.brisazo.vision.ktx.network.NetworkChecker
import com.brisazo.vision.sensorsdata.SensorsData
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.preferences.PageTracker
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.VisionErrorView
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_hobby.*

@NBSInstrumented
//因子采集页
class HobbyActivity : VisionBaseActivity<ActivityPresenter<*>>(), HobbyView, OptionsView {
    //标签适配器
    private val tagAdapter = PlaybackController()
    // Highest child index used in ll_option: loops run 0..optionCount inclusive, so four option
    // views, indices 0 to 3, are touched.
    private val optionCount: Int = 3
    // 1 means the sex-and-experience step; any other value sends submit and trackSkip down their
    // tag branches.
    private var step: Int = 1
    // Server id of the chosen sex option; submit treats 0 as nothing chosen.
    private var selectedSexId: Int = 0
    // Index into experienceOptions and ll_option of the chosen experience, not its server id; -1
    // means none chosen.
    private var selectedExperience = -1
    private var maleOptionId: Int = 0
    private var femaleOptionId: Int = 0
    // Label of the chosen sex, sent as an analytics property on success; blank until selectMale or
    // selectFemale runs.
    private var sex = ""
    // Names of the tags chosen at submit time, joined into the interest analytics property; each
    // tag-step submit appends to it.
    private val selectedTagNames: ArrayList<String> = ArrayList()

    // Option lists from the server; null until the presenter delivers them.
    private var sexOptions: ArrayList<OptionResult.Option>? = null
    private var experienceOptions: ArrayList<OptionResult.Option>? = null
    private var tagOptions: ArrayList<OptionResult.TagOption>? = null

    // Each call builds a new HobbyPresenter bound to this activity as its view.
    override fun getPresenter(): ActivityPresenter<*> {
        return createPresenter()
    }

    protected fun createPresenter(): HobbyPresenter {
        return HobbyPresenter(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // The layout is set before initListeners, since the synthetic view references used there
        // come from activity_hobby.
        contentView = R.layout.activity_hobby
        initListeners()
        PageTracker.DisplayUtils.applyStatusBar(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        PageTracker.DisplayUtils.applyStatusBar(this)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun initListeners() {

        iv_sex_left.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            selectMale()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        iv_sex_right.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            selectFemale()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tv_skip.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            trackSkip()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tv_next.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            submit()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Retrying from the error view reloads the options with the loading view shown.
        first_progress_content.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onProgressItemClick() {
                (presenter as HobbyPresenter).loadOptions(true)
            }
        })
    }

    // A null selected counts as unselected, so the first tap selects the tag; the whole list is
    // then rebound to the adapter.
    override fun toggleTag(pos: Int) {
        tagOptions!![pos].let {
            it.selected = (it.selected == null) || !it.selected!!
        }
        setNextEnabled(true)
        tagAdapter.setData(tagOptions!!)
        tagAdapter.notifyDataSetChanged()
    }

    //切换tv_next的可用样式
    private fun setNextEnabled(boolean: Boolean) {
        // Only the background changes; the button stays clickable either way, so submit does its
        // own checks.
        if (boolean) {
            tv_next.setBackgroundResource(R.drawable.bg_ffd500_r6)
        } else {
            tv_next.setBackgroundResource(R.drawable.bg_cccccc_r6)
        }
    }


    // Records the male option's id and label and updates both sex images; tv_next is highlighted
    // only if an experience is already chosen.
    private fun selectMale() {
        selectedSexId = maleOptionId
        sex = "男"
        iv_sex_left.setImageResource(R.mipmap.iv_hobby_female_selected)
        iv_sex_right.setImageResource(R.mipmap.iv_hobby_male_unselected)
        if (selectedExperience != -1) {
            setNextEnabled(true)
        }
    }

    // Mirror of selectMale using the female option's id and label.
    private fun selectFemale() {
        selectedSexId = femaleOptionId
        sex = "女"
        iv_sex_left.setImageResource(R.mipmap.iv_hobby_female_unselected)
        iv_sex_right.setImageResource(R.mipmap.iv_hobby_male_selected)
        if (selectedExperience != -1) {
            setNextEnabled(true)
        }
    }

    //投资经验选择view
    override fun showExperienceOptions(optionResult: OptionResult) {
        experienceOptions = optionResult.options
        // An empty list shows the error view instead of the content.
        if (experienceOptions!!.isEmpty()) {
            showError()
            return
        }
        // i runs 0 to 3 and indices past the list size are skipped, so with two options only
        // children 0 and 1 get text, the option id as tag and a click handler.
        for (i in 0..optionCount) {
            if (i < experienceOptions!!.size) {
                val option = optionResult.options?.get(i) ?: OptionResult.Option()
                val view = ll_option.getChildAt(i) as TextView

                view.text = option.desc
                view.tag = option.id
                view.setOnClickListener {
                    NBSActionInstrumentation.onClickEventEnter(it, this)
                    updateExperienceSelection(i)
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // A status of 1 marks a default; if several have it, the last one stays selected
                // because each call overwrites selectedExperience.
                if (option.status != null && option.status == 1) {
                    //默认选中
                    updateExperienceSelection(i)
                }
            }
        }

        first_progress_content.showContent()

    }


    // Picks the error view's variant from connectivity at the moment of the failure.
    override fun showError() {
        first_progress_content.showError()
        if (!NetworkChecker.isNetworkAvailable(this)) {
            (first_progress_content.errorView as VisionErrorView).showNoNetwork()
        } else {
            (first_progress_content.errorView as VisionErrorView).showError()
        }

    }

    override fun showLoading() {
        first_progress_content.showProgress()
    }

    private fun updateExperienceSelection(index: Int) {
        selectedExperience = index

        // All four children are restyled on each call, so only the view at index carries the
        // selected colour, background and bold type.
        for (i in 0..optionCount) {
            val view = ll_option.getChildAt(i) as TextView
            if (i == index) {
                //选中状态
                view.setTextColor(resources.getColor(R.color.ff1a1a1a))
                view.setBackgroundResource(R.drawable.bg_select_option)
                view.typeface = Typeface.DEFAULT_BOLD
            } else {
                //非选中状态
                view.setTextColor(resources.getColor(R.color.ff666666))
                view.setBackgroundResource(R.drawable.bg_un_option)
                view.typeface = Typeface.DEFAULT
            }
        }
        // Next is highlighted only once a sex has also been chosen.
        if (!sex.isNullOrBlank()) {
            setNextEnabled(true)
        }

    }

    // 提交性别+投资经验数据
    private fun submit() {
        if (step == 1) {
            // Checks run in order, so a missing sex is reported before a missing experience.
            if (selectedSexId == 0) {
                showMessage("请选择性别")
                return
            }
            if (selectedExperience == -1) {
                showMessage("请选择投资经验")
                return
            }
            (presenter as HobbyPresenter).submitCombination(buildCombination())
        } else {
            val tagList = ArrayList<String>()
            // Gathers ids and names of tags whose selected is true; null counts as unselected.
            tagOptions!!.forEach {
                if (it.selected == true) {
                    tagList.add(it.tagId!!)
                    selectedTagNames.add(it.name!!)
                }
            }

            // With no tags selected, a toast is shown and nothing is sent.
            if (tagList.isEmpty()) {
                AppToast.showToast("请选择标签")
                return
            }

            // Tag ids are sent comma-separated, e.g. ids 3 and 7 become "3,7".
            val tags = tagList.joinToString(",")
            (presenter as HobbyPresenter).submitCombination(
                buildCombination(),
                tags
            )
        }
    }

    private fun buildCombination(): String {

        // Joins the sex id and the chosen experience's id with a dash, e.g. sex id 1 and
        // experience id 12 give "1-12"; selectedExperience is an index into experienceOptions.
        return "${selectedSexId}-${(experienceOptions!![selectedExperience].id)}"
    }

    // 跳过性别+投资经验数据
    private fun trackSkip() {
        // Opens MainActivity first, then records which step was skipped as the analytics event
        // source.
        navigateToMain()
        if (step == 1) {
            SensorsData.SensorsEventBuilder("NativeAppClick")
                .setEventContent("点击跳过")
                .setEventSource("初始页1")
                .track()
        } else {
            SensorsData.SensorsEventBuilder("NativeAppClick")
                .setEventContent("点击跳过")
                .setEventSource("初始页2")
                .track()
        }
    }

    private fun navigateToMain() {
        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        // finish() removes this page from the back stack, so going back from MainActivity does not
        // return here.
        finish()
    }

    override fun showMessage(msg: String) {
        AppToast.showToast(msg)
    }

    // Called by the presenter once the server accepts the submission; the event carries the sex
    // label, the experience description and the joined tag names.
    override fun onSubmitSuccess() {
        navigateToMain()
        SensorsData.SensorsEventBuilder("NativeAppClick")
            .setEventContent("点击进入首页")
            .setEventSource("初始页2")
            .addProperty("sex", sex)
            .addProperty("investmentexperience", experienceOptions!![selectedExperience].desc)
            .addProperty("interest", selectedTagNames.joinToString(","))
            .track()

    }

    override fun showSexOptions(optionResult: OptionResult) {
        sexOptions = optionResult.options
        // Reads only the first two options: one whose desc contains the male label sets
        // maleOptionId, any other sets femaleOptionId, and a missing id becomes 0.
        for (i in 0..1) {
            val option = sexOptions!![i]
            if (option.desc?.contains("男") == true) {
                maleOptionId = option.id ?: 0
            } else {
                femaleOptionId = option.id ?: 0
            }
        }
        // Male is preselected as soon as the ids are known.
        selectMale()
    }

    // These overrides only add monitoring calls around the default behaviour.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
