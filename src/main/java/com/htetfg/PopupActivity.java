/*
 * Declares an empty public class with no fields or methods.
 */
package com.htetfg;

public class PopupActivity {
}
