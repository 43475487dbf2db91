/*
 * Declares an empty public class with no fields or methods.
 */
package com.session;

public class SessionHelper {
}
