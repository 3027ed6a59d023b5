/*
 * Shows up to three suggested follow-up questions under the assistant's avatar and reports a
 * tapped question as text. bindData fills the three labels from addQues and hides the empty rows.
 * The click handlers set up in onInitView read the currently bound AssociateQuestion at tap time,
 * so the same handlers serve every rebind. The text passed to the listener is taken from the
 * label, and it may be joined to the previous question.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.RoboAdvisorFragment
import com.brisazo.roboadvisor.data.AssociateQuestion
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorAssociateQuestionBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible
import com.belromex.viewholder.IViewHolder

class RoboAdvisorAssociateQuestionViewHolder(
    view: View,
) : BaseViewHolder2<RoboAdvisorData>(view) {
    private var itemClickListener: ((String) -> Unit)? = null
    private lateinit var binding: VhRoboAdvisorAssociateQuestionBinding

    companion object : IViewHolder.Factory<RoboAdvisorAssociateQuestionViewHolder> {
        override fun create(
            parent: ViewGroup,
            listener: ((RoboAdvisorAssociateQuestionViewHolder) -> Unit)?,
        ): RoboAdvisorAssociateQuestionViewHolder {
            return parent.inflateLayout(R.layout.vh_robo_advisor_associate_question).let {
                RoboAdvisorAssociateQuestionViewHolder(it)
            }.apply {
                listener?.invoke(this)
                attachView(view)
            }
        }
    }

    override fun onInitView(view: View) {
        binding = VhRoboAdvisorAssociateQuestionBinding.bind(view)

        // When joint is true, the earlier question is put in front: lastQues "A" and label "B"
        // send "A, B". Otherwise only the label text is sent. Nothing is sent when no listener is
        // set or the bound data is not an AssociateQuestion.
        binding.vAction1.onClick {
            (getData()?.data as? AssociateQuestion)?.run {
                if (joint) {
                    itemClickListener?.invoke("$lastQues, ${binding.tvQuestion1.text}")
                } else {
                    itemClickListener?.invoke(binding.tvQuestion1.text.toString())
                }
            }
        }
        binding.vAction2.onClick {
            (getData()?.data as? AssociateQuestion)?.run {
                if (joint) {
                    itemClickListener?.invoke("$lastQues, ${binding.tvQuestion2.text}")
                } else {
                    itemClickListener?.invoke(binding.tvQuestion2.text.toString())
                }
            }
        }
        binding.vAction3.onClick {
            (getData()?.data as? AssociateQuestion)?.run {
                if (joint) {
                    itemClickListener?.invoke("$lastQues, ${binding.tvQuestion3.text}")
                } else {
                    itemClickListener?.invoke(binding.tvQuestion3.text.toString())
                }
            }
        }
    }

    fun setItemClickListener(
        pageTitle: String,
        itemCLick: ((String) -> Unit),
    ) {
        // Replaces any earlier listener; only the callback is stored.
        itemClickListener = itemCLick
    }


    override fun bindData(data: RoboAdvisorData) {
        (data.data as? AssociateQuestion)?.run {
            // getOrNull leaves a label empty when addQues has fewer than three entries. With two
            // entries, for example, the third label stays empty and its row is then hidden below.
            binding.tvQuestion1.text = addQues.getOrNull(0)
            binding.tvQuestion2.text = addQues.getOrNull(1)
            binding.tvQuestion3.text = addQues.getOrNull(2)

            // The first row is never hidden. Rows two and three are shown only when their text is
            // not blank.
            binding.groupQuestion2.setVisible(!binding.tvQuestion2.text.isNullOrBlank())
            binding.root.findViewById<View>(R.id.group_question3)!!.setVisible(!binding.tvQuestion3.text.isNullOrBlank())

            Glide.with(binding.ivAvatar)
                .load(RoboAdvisorFragment.avatarUrl)
                .placeholder(R.mipmap.iv_robo_advisor_avatar)
                .into(binding.ivAvatar)
        }
    }
}
