/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.norvobex.common.base.mvp;

public class BaseView {

}
