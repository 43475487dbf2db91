/*
 * Declares an empty public class with no fields or methods.
 */
package com.bridge;

public class ShellBridge {
}
