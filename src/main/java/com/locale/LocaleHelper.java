/*
 * Declares an empty public class with no fields or methods.
 */
package com.locale;

public class LocaleHelper {
}
