package com.brisazo.router.annotation.enums;

//执行线程
public enum ThreadMode2 {
  /**
   * Thread a call is run on.
   */
  NONE, //非指定
  ASYNC, //异步
  MAIN; //主线程
}
