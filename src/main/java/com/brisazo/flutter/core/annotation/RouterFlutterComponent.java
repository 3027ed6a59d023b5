/*
 * Marks a type with an annotation kept at run time, so reflection can still detect it on the
 * loaded class.
 */
package com.brisazo.flutter.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RouterFlutterComponent {
}
