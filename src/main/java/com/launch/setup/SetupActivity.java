/*
 * Declares an empty public class with no fields or methods.
 */
package com.launch.setup;

public class SetupActivity {
}
