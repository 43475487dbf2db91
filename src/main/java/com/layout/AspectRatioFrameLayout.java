/*
 * Declares an empty public class with no fields or methods.
 */
package com.layout;

public class AspectRatioFrameLayout {
}
