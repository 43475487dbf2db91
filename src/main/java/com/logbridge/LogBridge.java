/*
 * Declares an empty public class with no fields or methods.
 */
package com.logbridge;

public class LogBridge {
}
