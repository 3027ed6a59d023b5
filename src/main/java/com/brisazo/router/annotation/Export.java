package com.brisazo.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法导出注解
 * 供其它模块或组件使用
 */
//还有一些注解限定词，用于把一个注解应用于另一个注解
//元注解： @Target , @Retention ,@Inherited ,@Documented ,@Repeatable
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD) //只能用在方法上
public @interface Export {
}
