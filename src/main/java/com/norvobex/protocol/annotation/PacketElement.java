/*
 * Runtime-visible field annotation whose order (default 0) sets where PacketUtils decodes that
 * field.
 */
package com.norvobex.protocol.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)  
@Target({ElementType.FIELD})
public @interface PacketElement {
	int order() default 0;
}
