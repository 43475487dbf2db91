/*
 * Declares an empty public class with no fields or methods.
 */
package com.secondaryregistry;

public class SecondaryServiceRegistry {
}
