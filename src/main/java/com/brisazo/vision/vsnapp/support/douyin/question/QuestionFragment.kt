/*
 * Shows a questionnaire, loaded from a bundled JSON asset, in a vertical list and collects one
 * answer per key. The fragment is the adapter's answer callback: each answer is stored in a map,
 * and the confirm button is enabled only when the map holds as many entries as the adapter has
 * items. On confirm, the answers are saved and reported through AppUtil. Then the host activity
 * navigates on, but only if it is a SplashActivity.
 */
package com.brisazo.vision.vsnapp.support.douyin.question

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brisazo.data.QuestionContentData
import com.brisazo.data.QuestionData
import com.brisazo.vision.ktx.getStatusBarHeight
import com.brisazo.vision.ktx.readAssetText
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.LazyFragmentPresenter
import kotlinx.android.synthetic.main.fragment_question.*

class QuestionFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), (String, QuestionContentData) -> Unit {

    private var adapter: QuestionAdapter? = null
    // Keyed by the key the adapter sends, so answering the same question again replaces the
    // earlier answer and does not raise the count.
    private val answers = mutableMapOf<String, QuestionContentData>()

    companion object {
        fun newInstance() = QuestionFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_question
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        val menuLayoutParams = tv_title.layoutParams as ViewGroup.MarginLayoutParams
        menuLayoutParams.setMargins(0, requireActivity().getStatusBarHeight(), 0, 0)
        tv_confirm.setOnClickListener {
            // The count is checked again on click as well as in invoke, so nothing is saved unless
            // every item has an answer.
            if (answers.size == adapter!!.itemCount) {
                AppUtil.saveQuestionAnswers(answers)
                AppUtil.reportQuestionAnswers(answers)
                (activity as? SplashActivity)?.navigateToMain()
            }
        }
    }

    private fun initViews() {
        tv_confirm.isEnabled = false
        // Confirm starts disabled and is only enabled from invoke, after the adapter reports an
        // answer.
        rv_question.layoutManager = LinearLayoutManager(requireActivity())
        adapter = QuestionAdapter().apply {
            listener = this@QuestionFragment
        }
        rv_question.adapter = adapter
        adapter?.setQuestions(loadQuestions())
    }

    // Called by the adapter when a question is answered; confirm is enabled once all are answered
    override fun invoke(sensorKey: String, result: QuestionContentData) {
        answers[sensorKey] = result
        tv_confirm.isEnabled = answers.size == adapter!!.itemCount
    }

    // Returns an empty list when the asset text is missing or empty, and null when reading or
    // parsing throws.
    private fun loadQuestions(): List<QuestionData>? {
        return try {
            val json =
                    context?.readAssetText("question_config.json")
            if (json.isNullOrEmpty()) {
                emptyList()
            } else {
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // QuestionData objects instead of untyped maps.
                gson.fromJson<List<QuestionData>>(json, object : TypeToken<List<QuestionData>>() {}.type)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
