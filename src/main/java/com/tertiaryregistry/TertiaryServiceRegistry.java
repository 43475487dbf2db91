/*
 * Declares an empty public class with no fields or methods.
 */
package com.tertiaryregistry;

public class TertiaryServiceRegistry {
}
