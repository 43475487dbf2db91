/*
 * Declares an empty public class with no fields or methods.
 */
package com.content;

public class ContentHelper {
}
