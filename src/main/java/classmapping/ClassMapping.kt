package classmapping

/**
 * Maps a primitive class to its boxed Java class, so "int" gives java.lang.Integer and
 * non-primitive classes come back unchanged.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> s9.a_2<T>.toJavaObjectType(): Class<T> {
    var cls = (this as n9.a_2<T>).a()
    // A non-primitive class is returned as is; the when only runs for primitives.
    return if (!cls.isPrimitive) cls
    else when (cls.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> cls
    } as Class<T>
}

/**
 * The reverse direction, from a Java class to its Kotlin class wrapper.
 */
fun <T : Any> Class<T>.toKotlinClass(): s9.a_2<T> = n9.h_2.a(this)
