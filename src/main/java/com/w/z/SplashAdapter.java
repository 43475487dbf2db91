/*
 * Declares an empty public class with no fields or methods.
 */
package com.w.z;

public class SplashAdapter {
}
