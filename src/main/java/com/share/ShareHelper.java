/*
 * Declares an empty public class with no fields or methods.
 */
package com.share;

public class ShareHelper {
}
