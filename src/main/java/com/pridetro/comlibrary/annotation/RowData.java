package com.pridetro.comlibrary.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field shown as one labelled row by ComplexListViewAdaptor, which reads the value through
 * the field's getter. index orders the rows (a negative index leaves reflection order);
 * textColor 0 and textSize 0 keep the view's defaults, textSize being a dimension resource id.
 * date shows the value (epoch milliseconds) as a date, amount shows it with the currency.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RowData {
    int index() default -1;

    String label() default "";

    int textColor() default 0;

    int textSize() default 0;

    String textStyle() default "";

    boolean date() default false;

    boolean amount() default false;
}
