package runtime

/**
 * Renders a lambda as its function type, e.g. "(kotlin.Int) -> kotlin.String" becomes the
 * generic interface name without the kotlin.jvm.functions. prefix.
 */
internal object Reflection {
    private const val FUNCTIONS_PREFIX = "kotlin.jvm.functions."

    fun renderLambdaToString(lambda: FunctionBase<*>): String {
        // The first generic interface names the function type. A class that implements none falls
        // back to its plain class name.
        val type = lambda.javaClass.genericInterfaces.firstOrNull()?.toString() ?: lambda.javaClass.name
        return if (type.startsWith(FUNCTIONS_PREFIX)) type.substring(FUNCTIONS_PREFIX.length) else type
    }
}
