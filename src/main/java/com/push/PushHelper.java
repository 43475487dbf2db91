/*
 * Declares an empty public class with no fields or methods.
 */
package com.push;

public class PushHelper {
}
