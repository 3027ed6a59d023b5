package com.brisazo.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//该注解用来标注导入的路由模块字段
@Documented @Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD) //只能用在字段上
public @interface ImportModule {
}
