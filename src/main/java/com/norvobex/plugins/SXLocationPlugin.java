/*
 * Declares a subclass that adds no members, so it inherits everything from SXPlugin unchanged.
 */
package com.norvobex.plugins;

public class SXLocationPlugin extends SXPlugin {
}
