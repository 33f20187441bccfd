/*
 * Wraps a Boolean return type parser so that interceptors get a class as metadata and
 * Outcome-wrapped methods reach the default adapter without the Outcome layer.
 */
package dev.mireza.android.glitchy.retrofit.type

import dev.mireza.android.glitchy.core.outcome.Outcome
import dev.mireza.android.glitchy.retrofit.adapter.RetrofitCallAdapterFactory.Companion.getFirstParameterUpperBound
import dev.mireza.android.glitchy.retrofit.adapter.RetrofitCallAdapterFactory.Companion.rawType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The metadata is the raw class of the inner wrapped type; Flow<Outcome<T>> is handed on as Flow<T>.
 */
class OutcomeReturnTypeParser(private val parser: ReturnTypeParser<Boolean>) : ReturnTypeParser<Class<*>> {

    override fun parseReturnType(returnType: Type, annotations: Array<Annotation>) =
            parser.parseReturnType(returnType, annotations).let { inner ->
                val wrappedClass = rawType(inner.wrappedType ?: inner.rawType)
                ParsedType(
                        wrappedTypeIsOutcome = wrappedClass,
                        returnType = if (inner.wrappedTypeIsOutcome)
                            unwrapped(inner.rawType, getFirstParameterUpperBound(inner.wrappedType!!))
                        else inner.returnType,
                        rawType = inner.rawType,
                        wrappedType = inner.wrappedType,
                        originalReturnType = inner.originalReturnType
                )
            }

    private fun unwrapped(raw: Class<*>, argument: Type) = object : ParameterizedType {
        override fun getRawType() = raw
        override fun getOwnerType() = null
        override fun getActualTypeArguments() = arrayOf(argument)
    }

    companion object {

        fun getDefaultInstance(parser: ReturnTypeParser<Boolean>) = OutcomeReturnTypeParser(parser)

        /**
         * Compares for exact equality, so only Outcome itself counts, not a subclass such as
         * Outcome.Success.
         */
        val defaultOutcomePredicate: (Class<*>) -> Boolean = { it == Outcome::class.java }
    }
}
