/*
 * Declares an empty public class with no fields or methods.
 */
package com.crash;

public class CrashHandler {
}
