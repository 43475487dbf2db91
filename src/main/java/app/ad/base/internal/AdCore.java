/*
 * Declares an empty abstract type with no members in the internal package.
 */
package app.ad.base.internal;

public abstract class AdCore {
}
