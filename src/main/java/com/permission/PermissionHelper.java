/*
 * Declares an empty public class with no fields or methods.
 */
package com.permission;

public class PermissionHelper {
}
