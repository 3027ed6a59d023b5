package com.brisazo.router.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法导入注解
 */
@Documented @Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD) public @interface Import {
}
