package com.brisazo.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Application启动时初始化的组件
 * 供注解处理器使用
 */
@Documented @Retention(RetentionPolicy.CLASS) @Target(ElementType.TYPE) //只能用在类型上
public @interface ApplicationInit {
}
