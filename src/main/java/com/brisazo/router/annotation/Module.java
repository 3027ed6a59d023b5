package com.brisazo.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//模块组件入口类注解
@Documented @Retention(RetentionPolicy.CLASS) @Target(ElementType.TYPE) //指定的期望作用域范围是类上
public @interface Module {
}
