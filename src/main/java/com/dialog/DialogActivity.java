/*
 * Declares an empty public class with no fields or methods.
 */
package com.dialog;

public class DialogActivity {
}
