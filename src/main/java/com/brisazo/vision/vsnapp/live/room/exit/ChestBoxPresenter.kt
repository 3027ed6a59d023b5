/*
 * Connects a chest-box widget and a gift-box dialog to an outside listener. attach supplies the
 * activity and view, setChestList pushes chests to the view and forwards its countdown-finished
 * and click events, and showGiftBox builds one dialog on first use and reuses it. The stored list
 * only supplies the count shown in the dialog.
 */
package com.brisazo.vision.vsnapp.live.room.exit

import androidx.fragment.app.FragmentActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.live.ChestStatus
import com.brisazo.data.live.UserGiftBoxNum
import com.brisazo.vision.vsnapp.support.dialog.LiveGiftBoxDialog
import com.brisazo.vision.vsnapp.support.widget.ChestBoxView

@NBSInstrumented
class ChestBoxPresenter {
    private var chestBoxView: ChestBoxView? = null
    /**
     * Kept only so showGiftBox can pass its size to the dialog.
     */
    private var chestList: List<ChestStatus>? = null
    private var activity: FragmentActivity? = null
    /**
     * Created on the first showGiftBox call and reused afterwards, so its callback is set once.
     */
    private var giftBoxDialog: LiveGiftBoxDialog? = null
    /**
     * Read each time an event fires, so it can be set or replaced after setChestList; while null,
     * events are dropped.
     */
    var listener: ChestBoxListener? = null
    interface ChestBoxListener{
        //宝箱倒计时结束时触发
        fun onChestOpen(data : ChestStatus)
        //宝箱被点击时触发
        fun onChestClaim(data: ChestStatus)
        //宝箱弹窗的开启回调触发时调用
        fun onGiftBoxDismiss()
    }

    /**
     * Must be called before showGiftBox, which does nothing without an activity; a null view turns
     * every view call into a no-op.
     */
    fun attach(context : FragmentActivity, chestBoxView: ChestBoxView?){
        this.activity = context
        this.chestBoxView = chestBoxView
    }

    fun start(){
        chestBoxView?.pauseCountdown()
    }

    fun stop(){
        chestBoxView?.resumeCountdown()
    }

    fun  release(){
        chestBoxView?.reset()
    }

    fun setChestList(list: List<ChestStatus>?){
        chestList = list
        chestBoxView?.setData(list)
        // A new forwarding object is installed on every call, replacing the previous one on the
        // view.
        chestBoxView?.setChestBoxListener(object : ChestBoxView.ChestBoxListener{
            override fun onCountdownFinished(data: ChestStatus) {
                listener?.onChestOpen(data)
            }

            override fun onChestClicked(data: ChestStatus) {
                listener?.onChestClaim(data)
            }

        })
    }

    fun showGiftBox(num : UserGiftBoxNum?){
        if(activity == null){
            return
        }
        // The callback is attached only here, when the dialog is first built.
        if(giftBoxDialog == null){
            giftBoxDialog = LiveGiftBoxDialog(activity!!)
            giftBoxDialog?.setCallback(object : LiveGiftBoxDialog.GiftBoxCallback{
                override fun onChestOpened() {
                    listener?.onGiftBoxDismiss()
                }

                override fun onDismissed() {
                    chestBoxView?.markOpened()
                }
            })
        }
        giftBoxDialog?.setGiftBoxNum(num)
        // Passes null when no list has been set.
        giftBoxDialog?.setShowGiftCount(chestList?.size)
        giftBoxDialog?.setLeftSide(true)
        giftBoxDialog?.show()
    }

    /**
     * 同步数据 外部拉了新的数据 可以更新进来
     */
    fun updateChests(list: List<ChestStatus>?){
        // Null or empty input is ignored, so the view keeps its previous chests, unlike
        // setChestList, which passes null through.
        if(!list.isNullOrEmpty()){
            chestBoxView?.bindData(list)
        }
    }
}
