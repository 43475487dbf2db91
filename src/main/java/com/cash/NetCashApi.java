/*
 * Declares an empty public class with no fields or methods.
 */
package com.cash;

public class NetCashApi {
}
