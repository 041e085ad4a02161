/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.norvobex.common.base;

public class BaseFragment {
}
