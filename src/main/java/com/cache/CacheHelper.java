/*
 * Declares an empty public class with no fields or methods.
 */
package com.cache;

public class CacheHelper {
}
