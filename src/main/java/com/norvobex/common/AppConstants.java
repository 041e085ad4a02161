/*
 * Declares the AppConstants class, which has no members.
 */
package com.norvobex.common;

public class AppConstants {
}
