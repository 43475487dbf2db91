/*
 * Declares an empty public class with no fields or methods.
 */
package com.adapters;

public class AdapterRegistry {
}
