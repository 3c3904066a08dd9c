package com.ralvevex.app1178.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<T> for a T known only at run time, e.g. to let Gson read a JSON array.
 */
class ListParameterizedType(private val type: Type) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(type)

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? = null
}
