/*
 * Declares an empty public class with no fields or methods.
 */
package com.common.wrapper;

public class CommonWrapper {
}
