/*
 * Declares an empty abstract base type with no members.
 */
package app.ad.base;

public abstract class AdBase {
}
