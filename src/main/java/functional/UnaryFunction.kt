/*
 * A one-parameter function that returns its result through apply.
 */
package functional

interface UnaryFunction<P1, R> {

    fun apply(param1:P1):R

}
