/*
 * Binds one financial course card with a cover image, a title and a study-status label. It updates
 * that label when an ActivateCourseEvent for the same course arrives. bind stores the course and
 * draws it, and updateStudyLabel reads only the stored course, so the event handler can change
 * status fields and redraw without rebinding. Event-bus registration goes through
 * EventSubscriberHelper from the EventSubscriber callbacks. The handler unregisters itself when
 * the context is not an Activity or the activity is destroyed.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.CourseStatus
import com.brisazo.data.topic.FinancialCourse
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.databinding.ItemFinancialCourseBinding
import com.brisazo.vision.vsnapp.eventbus.ActivateCourseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FinancialCourseViewHolder(itemView: View, pageName: String) :
    RecyclerView.ViewHolder(itemView), EventSubscriber {

    private val binding = ItemFinancialCourseBinding.bind(itemView)

    /**
     * Readable from outside so the adapter's click listener can pass the current course on; only
     * bind sets it.
     */
    var course: FinancialCourse? = null
        private set

    private fun updateStudyLabel() {
        course?.run {
            val label = statusName
            // The label appears only for purchased courses with a non-empty statusName.
            if (isPurchased && !label.isNullOrEmpty()) {
                binding.tvStudyLabel.show()
                binding.tvStudyLabel.text = label
                // The label is selected for NON_STARTED and NON_STARTED_CLASS and unselected for
                // SERVICING and FINISHED. Any other status hides it, even though it was just shown
                // and given text.
                when (courseStatus) {
                    CourseStatus.NON_STARTED -> {
                        binding.tvStudyLabel.isSelected = true
                    }
                    CourseStatus.SERVICING -> {
                        binding.tvStudyLabel.isSelected = false
                    }
                    CourseStatus.FINISHED -> {
                        binding.tvStudyLabel.isSelected = false
                    }
                    CourseStatus.NON_STARTED_CLASS -> {
                        binding.tvStudyLabel.isSelected = true
                    }
                    else -> binding.tvStudyLabel.hide()
                }
            } else {
                binding.tvStudyLabel.hide()
            }
        }

    }

    fun bind(financialCourse: FinancialCourse) {
        this.course = financialCourse
        // The placeholder is shown while the cover loads.
        GlideUtils.with(binding.imageCover)
            .load(financialCourse.cover)
            .placeholder(R.drawable.global_place_video_horizontal)
            .centerCrop()
            .into(binding.imageCover)
        binding.title.text = financialCourse.name
        updateStudyLabel()
    }

    override fun onPageRefresh() {
        EventSubscriber.EventSubscriberHelper.register5(this)
    }

    override fun onPageShown() {
        EventSubscriber.EventSubscriberHelper.invokePosted(this)
    }

    override fun onPageHidden() {
        EventSubscriber.EventSubscriberHelper.invokeRefresh(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onActivateSuccess(event: ActivateCourseEvent) {
        // Only a context that is itself an Activity passes this check. Any other context is
        // treated as null and leads to unregistering.
        val activity = itemView.context as? Activity
        if (activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        course?.apply {
            val activateCourseRes = event.data
            // The fields are written into the bound FinancialCourse object itself, which is the
            // same object held in FinancialCourseAdapter's list, so a later rebind shows the new
            // status.
            if (activateCourseRes.courseId ==id)
            {
                courseStatus = CourseStatus.parse(activateCourseRes.courseStatus)
                statusName = activateCourseRes.statusName
                updateStudyLabel()
            }
        }
    }

    override fun onEventPosted() {
        EventSubscriber.EventSubscriberHelper.unregister5(this)
    }
}
