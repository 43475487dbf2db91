/*
 * Declares an empty public class with no fields or methods.
 */
package com.update;

public class UpdateHelper {
}
