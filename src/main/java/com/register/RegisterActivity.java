/*
 * Declares an empty public class with no fields or methods.
 */
package com.register;

public class RegisterActivity {
}
