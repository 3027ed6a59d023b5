package com.brisazo.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 供其它模块或组件使用，发送消息的方法注解。
 */
@Documented @Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD) public @interface Sender {
}
