/*
 * Constants are declared in ascending priority order, and the controller keeps one queue per
 * constant.
 */
package com.garvaren.gift.model;

/**
 * 中文备注：优先级，序号越大优先级越高
 */
public enum GiftPriority {
    MIN,
    Priority1,
    Priority2,
    Priority3,
    MAX
}
