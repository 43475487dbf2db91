/*
 * Declares an empty public class with no fields or methods.
 */
package com.invite;

public class InviteApi {
}
