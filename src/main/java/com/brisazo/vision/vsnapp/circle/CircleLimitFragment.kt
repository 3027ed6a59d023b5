package com.brisazo.vision.vsnapp.circle

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.presenter.CircleInfoView
import com.brisazo.vision.vsnapp.circle.presenter.CircleLimitPresenter
import com.brisazo.vision.vsnapp.support.widget.AppToast

/**
 * This screen edits two yes/no limits on a circle. Each limit is a pair of radio buttons: one and
 * two set previewable, three and four set verifiable.
 */
class CircleLimitFragment : VisionBaseFragment<CircleLimitPresenter>(),CircleInfoView {

    /**
     * This is read from arguments in onPreCreate, so it is set before onViewCreated hands it to
     * the presenter.
     */
    private var circleId = ""
    private var previewable = false
    private var verifiable = false


    /**
     * The done button reads the radio pairs only at tap time. If neither button of a pair is
     * checked, that flag keeps its previous value, which starts as false.
     */
    private fun bindClickListeners() {
        view?.findViewById<FrameLayout>(R.id.tv_back)?.setOnClickListener {
            activity?.finish()
        }
        view?.findViewById<TextView>(R.id.title_bar_done)?.setOnClickListener {
            val rb_one = requireView().findViewById<RadioButton>(R.id.rb_one)
            if(rb_one.isChecked){
                previewable =false
            }
            val rb_two = requireView().findViewById<RadioButton>(R.id.rb_two)
            if(rb_two.isChecked){
                previewable =true
            }

            val rb_three = requireView().findViewById<RadioButton>(R.id.rb_three)
            if(rb_three.isChecked){
               verifiable = false
            }
            val rb_four = requireView().findViewById<RadioButton>(R.id.rb_four)
            if(rb_four.isChecked){
               verifiable = true
            }
            //发布限制
            presenter?.updateLimit(circleId,verifiable,previewable)

        }
    }

    /**
     * The stored info is kept, and the radio buttons are set so exactly one button of each pair
     * matches the loaded values.
     */
    override fun showCircleInfo(info: CircleInfo) {
		circleInfo = info
		info?.apply {
			view?.findViewById<RadioButton>(R.id.rb_one)?.isChecked = !previewable
			view?.findViewById<RadioButton>(R.id.rb_two)?.isChecked = previewable
			view?.findViewById<RadioButton>(R.id.rb_three)?.isChecked = !verifiable
			view?.findViewById<RadioButton>(R.id.rb_four)?.isChecked = verifiable
		}

    }

    private var circleInfo:CircleInfo?=null


    override fun onDestroyView() {
        super.onDestroyView()
    }
	override fun showEmpty() {
	}

	override fun showError() {
		}

	override fun showContent() {
	}

    /**
     * A missing argument falls back to an empty id rather than null.
     */
    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        circleId = arguments?.getString("CIRCLE_ID") ?: ""
    }

    override fun createPresenter(): CircleLimitPresenter {
        return CircleLimitPresenter(this)
    }
    companion object {
        fun newInstance(circleId: String): CircleLimitFragment {
            val args = Bundle()
            val fragment = CircleLimitFragment()
            args.putString("CIRCLE_ID", circleId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The screen closes only on success. On failure it stays open so the user can retry.
     */
    override fun onEditSuccess() {
        AppToast.showToast("修改成功")
        activity?.finish()
    }

    override fun onEditFail() {
        AppToast.showToast("修改失败")
    }

    /**
     * The presenter gets the id here, after onPreCreate has read it from the arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.circleId = circleId
        bindClickListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_limit
    }
}
