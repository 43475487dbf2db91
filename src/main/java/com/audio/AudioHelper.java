/*
 * Declares an empty public class with no fields or methods.
 */
package com.audio;

public class AudioHelper {
}
