/*
 * Runs the same checks on both join dialogs, which share the layout ids for the counter, the input
 * and the confirm button. The counter reads n/30 for the current text length. Confirm is enabled
 * with text typed and disabled once the text is emptied.
 */
package com.brisazo.vision.vsnapp.support.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reason asked when a group chat or a circle reviews its joins: its counter follows the typed length. */
@RunWith(RobolectricTestRunner.class)
public class ApplyJoinDialogTest {

    @Test
    public void theCounterFollowsTheTypedReason() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Dialog dialog : new Dialog[]{new ApplyJoinChatDialog(activity), new ApplyJoinCircleDialog(activity)}) {
            dialog.show();
            TextView limit = dialog.findViewById(R.id.tv_limit);
            assertEquals("申请理由最多30字（0/30）", limit.getText().toString());
            EditText input = dialog.findViewById(R.id.et_input);
            // Four characters, so the counter reads 4/30. It is read right after setText without
            // idling any looper, so the counter update happens synchronously.
            input.setText("长期持有");
            assertEquals("申请理由最多30字（4/30）", limit.getText().toString());
            assertTrue(dialog.findViewById(R.id.tv_confirm).isEnabled());
            // an emptied reason can't be submitted
            input.setText("");
            assertEquals("申请理由最多30字（0/30）", limit.getText().toString());
            assertFalse(dialog.findViewById(R.id.tv_confirm).isEnabled());
        }
    }
}
