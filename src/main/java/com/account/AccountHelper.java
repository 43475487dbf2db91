/*
 * Declares an empty public class with no fields or methods.
 */
package com.account;

public class AccountHelper {
}
