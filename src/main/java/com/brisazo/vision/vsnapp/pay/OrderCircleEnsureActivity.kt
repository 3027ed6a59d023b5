/*
 * Order-confirmation screen variant that reads a title mode and an optional room id from its
 * intent, shows a renewal or confirmation title, and supplies an OrderCircleEnsureFragment to the
 * parent OrderEnsureActivity. createIntent packs every argument into extras. onCreate itself reads
 * only KEY_TITLE_TYPE and key_room_id, and the other keys are read elsewhere. openRoom navigates
 * to the live room when a room id was supplied. The lifecycle overrides only add NBS
 * instrumentation around the super calls.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.belromex.appframework.BaseFragment
import com.belromex.appframework.widget.TitleBar

@NBSInstrumented
class OrderCircleEnsureActivity : OrderEnsureActivity() {

    private var titleType = ""
    private var roomId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(OrderCircleEnsureActivity::class.java.getName());
        // Both extras are read before super.onCreate, so titleType already holds its value if the
        // parent calls createFragment during its own onCreate. Any titleType other than
        // "TYPE_RENEW", including a missing one, shows the order_ensure title.
        titleType = intent.getStringExtra("KEY_TITLE_TYPE") ?: ""
        roomId = intent.getStringExtra("key_room_id")
        val title = getString(
            when (titleType) {
                "TYPE_RENEW" -> R.string.order_renew
                else -> R.string.order_ensure
            }
        )
        super.onCreate(savedInstanceState)

        // The title is applied only after super.onCreate. This assumes the view hierarchy then
        // contains title_bar; if it does not, the call on the null result throws.
        findViewById<TitleBar>(R.id.title_bar).setTitle(title)
        NBSAppInstrumentation.activityCreateEndIns();    }

    /**
     * The fragment gets titleType from this activity's field. The roomId parameter is not passed
     * on, because the activity keeps its own copy for openRoom.
     */
    override fun createFragment(
        productId: Int,
        productType: Int,
        type: String,
        consumeNo: String?,
        discountType: String?,
        roomId: String?,
        mainId: Int?
    ): BaseFragment<*> = OrderCircleEnsureFragment.newInstance(
        productId,
        productType = productType, type = type, titleType = titleType,
        consumeNo = consumeNo, discountType = discountType, mainId = mainId
    )

    /**
     * Does nothing when no room id came with the intent. roomId is private and set only in
     * onCreate, so the !! after the null check holds.
     */
    fun openRoom() {
        if (roomId != null) {
            gotoLiveRoom(this, liveId = roomId!!)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,
                OrderCircleEnsureActivity::class.java.getName());        return super.onKeyDown(keyCode, event)
    }

public override fun onRestart() {
                    	NBSAppInstrumentation.activityRestartBeginIns(OrderCircleEnsureActivity::class.java.getName());        super.onRestart()
NBSAppInstrumentation.activityRestartEndIns();    }

public override fun onResume() {
                    	NBSAppInstrumentation.activityResumeBeginIns(OrderCircleEnsureActivity::class.java.getName());        super.onResume()
NBSAppInstrumentation.activityResumeEndIns();    }

public override fun onStart() {
                NBSApplicationStateMonitor.getInstance().activityStarted(OrderCircleEnsureActivity::class.java.getName());            super.onStart()
NBSAppInstrumentation.activityStartEndIns();    }

public override fun onStop() {
                NBSApplicationStateMonitor.getInstance().activityStopped(OrderCircleEnsureActivity::class.java.getName());            super.onStop()
            }

    companion object {

        /**
         * @param titleType 标题方式，"TYPE_RENEW" 时显示续费标题
         */
        fun createIntent(activity: Context, productId: Int?, productType: Int?, type: String, titleType: String, consumeNo: String? = null, discountType: String? = null, mainId: Int? = null, roomId: String? = null): Intent {


            // Nullable values are stored as they are. A null productId, productType or mainId
            // becomes a null extra, which a reader of an int extra sees as its default value.
            val intent = Intent(activity, OrderCircleEnsureActivity::class.java)
            intent.putExtra("product_id", productId)
            intent.putExtra("product_type", productType)
            intent.putExtra("key_consume_no", consumeNo)
            intent.putExtra("KEY_TYPE", type)
            intent.putExtra("KEY_TITLE_TYPE", titleType)
            intent.putExtra("key_discount_type", discountType)
            intent.putExtra("main_id", mainId)
            intent.putExtra("key_room_id", roomId)
            return intent
        }
    }

}
