package com.brisazo.elderwand.quote.support.event;

/**
 * 空包装
 */
public class EmptyHolder {
}
