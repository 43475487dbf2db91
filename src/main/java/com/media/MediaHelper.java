/*
 * Declares an empty public class with no fields or methods.
 */
package com.media;

public class MediaHelper {
}
