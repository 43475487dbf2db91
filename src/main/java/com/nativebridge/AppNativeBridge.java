/*
 * Declares an empty public class with no fields or methods.
 */
package com.nativebridge;

public class AppNativeBridge {
}
