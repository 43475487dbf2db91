/*
 * Declares an empty public class with no fields or methods.
 */
package com.storage;

public class StorageHelper {
}
