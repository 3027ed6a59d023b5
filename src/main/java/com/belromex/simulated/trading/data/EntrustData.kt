/*
 * Holds one order record and makes it Parcelable by hand so it can be passed through Android
 * Parcels. The record covers direction, traded and ordered amounts, prices, times, product, market
 * and status. writeToParcel and Creator.createFromParcel must stay in lockstep. Each nullable
 * number or enum is preceded by an int flag, while strings are written directly. Adding, removing
 * or reordering a field means changing both sides the same way.
 */
package com.belromex.simulated.trading.data

import android.os.Parcel
import android.os.Parcelable

//委托
data class EntrustData(
  /**
   * buyOrSell 委托类型
   *
   * 委托类型 enum[EntrustBuyOrSell.BUY[买入],EntrustBuyOrSell.SELL[卖出]]
   *
   * @see EntrustBuyOrSell.BUY
   * */
  val buyOrSell: EntrustBuyOrSell? = null,

  /** dealAmount 成交数量 */
  val dealAmount: Int? = null,

  /** dealPrice 成交价 */
  val dealPrice: Double? = null,

  /** orderAmount 委托数量 */
  val orderAmount: Int? = null,
  val orderNo: String? = null,

  /** orderPrice 委托价格 */
  val orderPrice: Double? = null,

  /** orderTime 委托时间 */
  val orderTime: String? = null,
  val orderTimeFormat: String? = null,
  val orderType: String? = null,

  /** 产品编码 */
  val productCode: String? = null,

  /** productName 产品名称 */
  val productName: String? = null,

  /** code 股票代码 */
  val code: String? = null,

  /** market 市场编号 */
  val market: String? = null,

  /** 状态 */
  val status: EntrustStatus? = null) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A flag of 0 marks null and 1 marks a present value, and the reader checks the same flag
    // before reading anything. For example, a null buyOrSell writes only 0, while SELL writes 1
    // and then "SELL".
    if (buyOrSell == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // The enum is stored by its constant name, not its value field, so the reader's valueOf must
      // find that same name.
      parcel.writeString(buyOrSell.name)
    }
    if (dealAmount == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(dealAmount)
    }
    if (dealPrice == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(dealPrice)
    }
    if (orderAmount == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(orderAmount)
    }
    // Strings need no flag because Parcel.writeString accepts null and readString gives null back.
    parcel.writeString(orderNo)
    if (orderPrice == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(orderPrice)
    }
    parcel.writeString(orderTime)
    parcel.writeString(orderTimeFormat)
    parcel.writeString(orderType)
    parcel.writeString(productCode)
    parcel.writeString(productName)
    parcel.writeString(code)
    parcel.writeString(market)
    if (status == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeString(status.name)
    }
  }

  class Creator : Parcelable.Creator<EntrustData> {
    override fun createFromParcel(parcel: Parcel): EntrustData {
      val buyOrSell =
          if (parcel.readInt() == 0) {
            null
          } else {
            // The flag guarantees a name string follows, so !! holds for data written by
            // writeToParcel; an unknown name makes valueOf throw.
            EntrustBuyOrSell.valueOf(parcel.readString()!!)
          }
      // A flag of 1 followed by 5 gives dealAmount 5. A flag of 0 gives null and consumes no
      // further value.
      val dealAmount = if (parcel.readInt() == 0) null else parcel.readInt()
      val dealPrice = if (parcel.readInt() == 0) null else parcel.readDouble()
      val orderAmount = if (parcel.readInt() == 0) null else parcel.readInt()
      val orderNo = parcel.readString()
      val orderPrice = if (parcel.readInt() == 0) null else parcel.readDouble()
      val orderTime = parcel.readString()
      val orderTimeFormat = parcel.readString()
      val orderType = parcel.readString()
      val productCode = parcel.readString()
      val productName = parcel.readString()
      val code = parcel.readString()
      val market = parcel.readString()
      val status =
          if (parcel.readInt() == 0) {
            null
          } else {
            EntrustStatus.valueOf(parcel.readString()!!)
          }
      // Arguments are passed by position, so their order must match the data class's constructor
      // parameters.
      return EntrustData(buyOrSell, dealAmount, dealPrice, orderAmount, orderNo, orderPrice,
          orderTime, orderTimeFormat, orderType, productCode, productName, code, market,
          status)
    }

    override fun newArray(size: Int): Array<EntrustData?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<EntrustData> = Creator()
  }
}
