/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.core.types;

public interface Action2 {
    void execute();
}
