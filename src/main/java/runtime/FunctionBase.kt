/*
 * Marker interface with a covariant result type and no members.
 */
package runtime

public interface FunctionBase<out R>
