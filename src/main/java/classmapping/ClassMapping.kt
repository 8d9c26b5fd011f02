/*
 * Converts between Kotlin and Java class objects, mapping primitive Java classes to their boxed
 * wrapper types.
 */
package classmapping

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    // The cast throws ClassCastException for a KClass that is not a
    // ClassBasedDeclarationContainer.
    var cls = (this as ClassBasedDeclarationContainer).jClass as Class<T>
    // Example: Int::class gives the primitive class named "int", which maps to java.lang.Integer.
    // Non-primitive classes are returned unchanged.
    return if (!cls.isPrimitive) cls
    else when (cls.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.java
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> cls
    } as Class<T>
}

fun <T : Any> Class<T>.toKotlinClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>
