package com.pridetro.comlibrary.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose getter gives an item's title in SimpleListViewAdaptor and
 * SimpleSpinnerViewAdaptor; the first such field of the class is used.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Title {
}
