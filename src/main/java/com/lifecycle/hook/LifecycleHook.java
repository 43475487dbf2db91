/*
 * Declares an empty public class with no fields or methods.
 */
package com.lifecycle.hook;

public class LifecycleHook {
}
