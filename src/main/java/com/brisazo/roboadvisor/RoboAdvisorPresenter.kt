/*
 * Drives the robo-advisor chat screen. It loads the guide, initial-question and feedback
 * configurations whenever the page is about to show, sends user questions and assist-question
 * queries, and submits feedback. Each network result is posted under a string key, and
 * dispatchEvent maps those same keys to RoboAdvisorView calls, so a new result type needs a
 * matching key on both sides. Chat and assist requests turn a waiting indicator on before the call
 * and off on success or error. When the fragment stops, the guide request and any pending delayed
 * actions are cancelled.
 */
package com.brisazo.roboadvisor

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.brisazo.roboadvisor.observer.BaseObserver
import com.brisazo.roboadvisor.repository.AnswerRepository
import com.brisazo.roboadvisor.data.AnswerData
import com.brisazo.roboadvisor.data.AnswerTableData
import com.brisazo.roboadvisor.data.GuideConfig
import com.brisazo.roboadvisor.data.QueryAnswerConfigData
import com.brisazo.roboadvisor.api.ApiProvider

class RoboAdvisorPresenter(view: RoboAdvisorView) : BaseRoboFragmentPresenter<RoboAdvisorView>(view) {
    /**
     * Holds the guide request separately because it is the one subscription onFragmentStop
     * disposes directly; it is not passed to addDisposable.
     */
    private var guideDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Replaced by each new assist request and also registered through addDisposable, so earlier
     * requests stay tracked only by the base class.
     */
    private var assistDisposable: io.reactivex.disposables.Disposable? = null
    private var chatDisposable: io.reactivex.disposables.Disposable? = null
    private val chatRepository = AnswerRepository()
    /**
     * Bound to the main looper, so postDelayed actions run on the UI thread; onFragmentStop clears
     * everything queued on it.
     */
    private  var mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Parses each column's originValue text into _originValueNumber in place, so that "12.5"
     * becomes 12.5, while null or non-numeric text such as "N/A" gives null.
     */
    private fun convertOriginValues(data: List<AnswerTableData.StockAttribute>?) {
        data?.forEach {
            it.tableColumnList?.forEach { column ->
                column?.let { column1 ->
                    column1._originValueNumber = column1.originValue?.toDoubleOrNull()
                }
            }
        }
    }

    /**
     * Posts the feedback configuration even when it is null, leaving the view to handle a missing
     * value.
     */
    private  fun queryFeedbackConfig() {
        val map = HashMap<String, String>()
        map["botConfigType"] = BotConfigType.FEEDBACK.value
        ApiProvider.instance.api
                .queryAnswerConfigs(map)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<QueryAnswerConfigData>(){
                    override fun onSuccess(data: QueryAnswerConfigData?) {
                        postEvent("KEY_SHOW_FEEDBACK_CONFIG_DATA", data)
                    }
                })
    }

    private fun queryInitQuestionConfig() {
        val map = HashMap<String, String>()
        map["botConfigType"] = BotConfigType.INIT_QUES.value
        ApiProvider.instance.api
                .queryAnswerConfigs(map)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<QueryAnswerConfigData>(){
                    override fun onSuccess(data: QueryAnswerConfigData?) {
                        postEvent("KEY_SHOW_INIT_QUES_CONFIG_DATA", data)
                    }
                })
    }

    /**
     * Reloads guide and question configuration each time the page is about to show, not only on
     * first display.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        loadGuideConfig()
    }

    /**
     * The default delay is 1000 ms. Queued actions are dropped if the fragment stops before they
     * fire.
     */
    fun postDelayed(delay: Long = 1000, action: () -> Unit) {
        mainHandler.postDelayed({
            action()
        }, delay)
    }

    /**
     * Fetches the assist questions for the button type of the chosen initial question. The
     * question is forwarded with the result so the view can pair the two.
     */
    fun queryAssistQuestion(initQuestion: QueryAnswerConfigData.InitQuestion) {
        dispatchIfCreated("SHOW_START_WAITING_ANSWER")
        val btnType = initQuestion.assistType
        val map = HashMap<String, String>()
        map["botConfigType"] = BotConfigType.ASSIST_QUES.value
        // A null assistType is sent as an empty string rather than omitting the key.
        map["assistType"] = btnType ?: ""
        ApiProvider.instance.api
                .queryAnswerConfigs(map)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<QueryAnswerConfigData>() {
                    override fun onErrorCode(code: Int, msg: String?) {
                        super.onErrorCode(code, msg)
                        dispatchIfCreated("SHOW_FINISH_WAITING_ANSWER")
                        postEvent("SHOW_CHAT_ANSWER_ERROR", msg)
                    }

                    // The waiting indicator is hidden before the result is posted, on both the
                    // success and the error path, so it never outlives the request.
                    override fun onSuccess(data: QueryAnswerConfigData?) {
                        dispatchIfCreated("SHOW_FINISH_WAITING_ANSWER")
                        postEvent("KEY_SHOW_QUERY_ANSWER_CONFIG_DATA",  data, initQuestion)
                    }

                }).let { d->
                    assistDisposable = d
                    addDisposable(d)
                }
    }


    /**
     * Unlike the API calls here, no observeOn is applied, so the callback thread is whatever
     * AnswerRepository.askQuestion delivers on.
     */
    fun sendMessage(message: String) {
        dispatchIfCreated("SHOW_START_WAITING_ANSWER")
        chatRepository.askQuestion(message)
            .subscribeWith(object : BaseObserver<AnswerData>() {
                override fun onSuccess(data: AnswerData?) {
                    dispatchIfCreated("SHOW_FINISH_WAITING_ANSWER")
                    // Numeric column values are filled in before posting so the view receives
                    // parsed numbers alongside the raw text.
                    convertOriginValues(data?.chatSecTable?.stockAttributes)
                    // The original message travels with the answer as the second argument, which
                    // dispatchEvent reads as data[1].
                    postEvent("SHOW_CHAT_ANSWER", data, message)
                }

                override fun onErrorCode(code: Int, msg: String?) {
                    super.onErrorCode(code, msg)
                    dispatchIfCreated("SHOW_FINISH_WAITING_ANSWER")
                    postEvent("SHOW_CHAT_ANSWER_ERROR", msg)
                }
            }).let { d ->
                chatDisposable = d
                addDisposable(d)
            }
    }


    /**
     * A null questionId is sent as is. The response body is ignored.
     */
    fun submitReflects(questionId: Long?, reflects: String) {
        val params = HashMap<String, Any?>();
        params["questionId"] = questionId
        params["reflects"] = reflects
        ApiProvider.instance.api
                .submitFeedback(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<String>(){
                    override fun onSuccess(data: String?) {

                    }
                })
    }

    /**
     * Only the guide result sets the page state: success shows content and an error shows the
     * error page. The initial-question and feedback configurations are requested at the same
     * moment, without waiting for the guide.
     */
    fun loadGuideConfig() {
        ApiProvider.instance.api
                .getGuide()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<GuideConfig>(){
                    override fun onSuccess(data: GuideConfig?) {
                        postEvent("SHOW_GUIDE_CONFIG", data)
                        showContent();
                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        super.onErrorCode(code, msg)
                        showError()
                    }
                })
                .let {
                    guideDisposable = it
                }
        queryInitQuestionConfig()
        queryFeedbackConfig()
    }

    /**
     * Calls super first, then routes by key. Payload indices follow the argument order used in
     * postEvent, and the as? casts turn a payload of the wrong type into null instead of throwing.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)

        when (key) {
            "SHOW_GUIDE_CONFIG" -> {
                view.showGuideConfig(data[0] as? GuideConfig)
            }
            "KEY_SHOW_INIT_QUES_CONFIG_DATA" -> {
                view.showInitQuestionConfig(data[0] as? QueryAnswerConfigData)
            }
            "SHOW_START_WAITING_ANSWER" -> {
                view.showWaitingAnswer()
            }
            "SHOW_CHAT_ANSWER" -> {
                view.showChatAnswer(data[0] as? AnswerData, data[1] as? String)
            }
            "SHOW_FINISH_WAITING_ANSWER" -> {
                view.hideWaitingAnswer()
            }
            "SHOW_CHAT_ANSWER_ERROR" -> {
                view.showChatError(data[0] as? String)
            }
            "KEY_SHOW_FEEDBACK_CONFIG_DATA" -> {
                view.showFeedbackConfig(data[0] as? QueryAnswerConfigData)
            }
            "KEY_SHOW_QUERY_ANSWER_CONFIG_DATA" -> {
                view.showQueryAnswerConfig(data[0] as? QueryAnswerConfigData, data[1] as? QueryAnswerConfigData.InitQuestion)
            }
        }
    }

    /**
     * Only the guide request is disposed here; chat and assist requests are left to addDisposable.
     * Passing null as the token removes every callback and message queued on the handler.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        guideDisposable?.dispose()
        mainHandler?.removeCallbacksAndMessages(null)
    }
}
