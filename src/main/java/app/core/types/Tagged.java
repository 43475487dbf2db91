/*
 * Declares no methods, so implementers gain nothing but this type.
 */
package app.core.types;

public interface Tagged {

}
