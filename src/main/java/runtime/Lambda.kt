/*
 * Abstract Serializable lambda base whose toString comes from Reflection.renderLambdaToString.
 */
package runtime

import java.io.Serializable

public abstract class Lambda<out R>(arity: Int) : FunctionBase<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
