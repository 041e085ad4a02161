// Stand-in for PowerfulRecyclerViewAdapter 1.0.0 (com.creact:powerful-adapter-lib-release, not served):
// marks a view holder for the annotation processor that wrote the *DataBean classes (they are in
// the tree, so no processor runs).
package com.steve.creact.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DataBean {
    String beanName();

    Class data();
}
