package com.brisazo.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//用于标注需要接收消息的方法，写在 @Broadcast 注解类的方法上
@Documented @Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD) //编译时的注解,只能用在方法上
public @interface Receiver {
}
