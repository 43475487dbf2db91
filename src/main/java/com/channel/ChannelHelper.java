/*
 * Declares an empty public class with no fields or methods.
 */
package com.channel;

public class ChannelHelper {
}
