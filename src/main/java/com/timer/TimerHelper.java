/*
 * Declares an empty public class with no fields or methods.
 */
package com.timer;

public class TimerHelper {
}
