package com.brisazo.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//用于标注组件事件的接收类，接收方法需加上 @Receiver注解
@Documented @Retention(RetentionPolicy.CLASS) @Target(ElementType.TYPE) public @interface Broadcast {
}
