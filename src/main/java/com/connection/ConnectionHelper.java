/*
 * Declares an empty public class with no fields or methods.
 */
package com.connection;

public class ConnectionHelper {
}
