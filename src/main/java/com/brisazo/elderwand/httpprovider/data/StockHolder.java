/*
 * Holds one shareholder row as strings and formats the change in holdings for display in units of
 * ten thousand shares.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.common.primitives.Doubles;

import java.math.BigDecimal;

public class StockHolder {
  public String holderamt;//持股数
  public String holdersumchg;//队前十大流通股东持股数的变化
  public String holderrto;//持股占流通股比例（%）
  public String holdersumpre;//各类股东合计持股数比
  public String rank;//持股排名
  public String shholdername;//股东名称
  public String shholdertype;//股东类型

  public String sharestype;

  public String getholderStockChanged(){
    // 持股数变化换算为万股
    Double holdersumchgNum = Doubles.tryParse(holdersumchg);
    if(holdersumchgNum == null){
      return holdersumchg;
    }
    if(holdersumchgNum > 0){
      return "增持"+ BigDecimal.valueOf(holdersumchgNum/10000).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }else if(holdersumchgNum <0) {
      return "减持"+ BigDecimal.valueOf(Math.abs(holdersumchgNum)/10000).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }else{
      return "不变";
    }
  }
}
