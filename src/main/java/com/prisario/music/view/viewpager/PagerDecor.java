/*
 * Runtime-visible class marker that subclasses inherit and reflection can detect; it declares no
 * members.
 */
package com.prisario.music.view.viewpager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PagerDecor {
}
