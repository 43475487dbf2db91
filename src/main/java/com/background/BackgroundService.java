/*
 * Declares an empty public class with no fields or methods.
 */
package com.background;

public class BackgroundService {
}
