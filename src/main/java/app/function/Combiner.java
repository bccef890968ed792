/*
 * Defines a one-method contract that merges two untyped values into one result.
 */
package app.function;

public interface Combiner {
    Object combine(Object a, Object b);
}
