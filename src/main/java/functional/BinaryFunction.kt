/*
 * A two-parameter function that returns its result through apply.
 */
package functional

interface BinaryFunction<P1,P2,R> {

    fun apply(param1:P1,param2:P2): R

}
