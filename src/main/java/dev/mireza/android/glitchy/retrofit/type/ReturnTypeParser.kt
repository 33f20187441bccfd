/*
 * Splits a method's return type into the parts ParsedType holds.
 */
package dev.mireza.android.glitchy.retrofit.type

import java.lang.reflect.Type

interface ReturnTypeParser<M> {
    fun parseReturnType(returnType: Type, annotations: Array<Annotation>): ParsedType<M>
}
