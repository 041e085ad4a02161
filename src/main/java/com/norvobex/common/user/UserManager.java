/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.norvobex.common.user;

public class UserManager {
}
