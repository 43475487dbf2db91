/*
 * Declares an empty public class with no fields or methods.
 */
package com.reward;

public class RewardHelper {
}
