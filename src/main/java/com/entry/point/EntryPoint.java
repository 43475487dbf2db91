/*
 * Declares an empty public class with no fields or methods.
 */
package com.entry.point;

public class EntryPoint {
}
