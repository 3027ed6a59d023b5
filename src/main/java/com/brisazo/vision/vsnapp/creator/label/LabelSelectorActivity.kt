/*
 * Hosts the tag selector screen and hands the fragment the tags already chosen, taken from saved
 * state or the launching intent.
 */
package com.brisazo.vision.vsnapp.creator.label

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.os.Bundle
import com.brisazo.data.user.Tag
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity

class LabelSelectorActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var selectedTags: ArrayList<Tag>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_label_selector)

        // Saved state is checked before the intent, so a recreated activity keeps the list it
        // saved rather than rereading the intent.
        selectedTags = savedInstanceState?.getParcelableArrayList("key_selected_tags")
            ?: intent?.getParcelableArrayListExtra("key_selected_tags")

        // The fragment is added only on first creation; after recreation the restored fragment is
        // kept and reads its own saved state.
        savedInstanceState ?: replaceFragment(LabelSelectorFragment.newInstance(selectedTags), false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("key_selected_tags", selectedTags)
    }
}
