package com.brisazo.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//该注解用来标注相应模块的初始化方法
@Documented @Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD) //只能用在方法上
public @interface MethodInit {
}
