/*
 * Declares an empty public class with no fields or methods.
 */
package com.login;

public class LoginActivity {
}
