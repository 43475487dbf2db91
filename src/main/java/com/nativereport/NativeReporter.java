/*
 * Declares an empty public class with no fields or methods.
 */
package com.nativereport;

public class NativeReporter {
}
