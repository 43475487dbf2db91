/*
 * Member-free interface whose only effect is marking the types that implement it.
 */
package app.core.types;

public interface Observable {
}
