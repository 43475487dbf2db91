/*
 * Declares an empty public class with no fields or methods.
 */
package com.task;

public class TaskRunner {
}
