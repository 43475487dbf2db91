/*
 * Declares an empty public class with no fields or methods.
 */
package com.receiver;

public class EventReceiver {
}
