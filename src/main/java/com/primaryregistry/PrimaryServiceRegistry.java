/*
 * Declares an empty public class with no fields or methods.
 */
package com.primaryregistry;

public class PrimaryServiceRegistry {
}
