/*
 * Element-free marker on types, kept at runtime so code can detect it on a class by reflection.
 */
package com.obletia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FirebaseSyncEntity {

}
