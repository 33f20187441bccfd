/*
 * Parses a Retrofit method's return type for Flow results. It finds the raw type, takes the first
 * type argument only when the raw type is Flow, and records whether that argument's raw type is
 * Outcome.
 */
package dev.mireza.android.glitchy.retrofit.flow.type

import dev.mireza.android.glitchy.core.outcome.Outcome
import dev.mireza.android.glitchy.retrofit.adapter.RetrofitCallAdapterFactory
import dev.mireza.android.glitchy.retrofit.type.ParsedType
import dev.mireza.android.glitchy.retrofit.type.ReturnTypeParser
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.Type

class FlowReturnTypeParser : ReturnTypeParser<Boolean> {

    private fun getWrappedType(returnType: Type, rawType: Type) =
            if (rawType == Flow::class.java)
                RetrofitCallAdapterFactory.getFirstParameterUpperBound(returnType)
            else null

    /**
     * A Flow whose argument's raw type is Outcome yields that argument as wrappedType and sets
     * wrappedTypeIsOutcome to true. Flow<String> yields String and false. A non-Flow return type
     * yields a null wrappedType and false.
     */
    override fun parseReturnType(returnType: Type, annotations: Array<Annotation>) =
            RetrofitCallAdapterFactory.rawType(returnType)
                    .let { rawType -> ParsedType(
                            wrappedTypeIsOutcome = getWrappedType(returnType, rawType)
                                    ?.let(RetrofitCallAdapterFactory.Companion::rawType) == Outcome::class.java,
                            returnType = returnType,
                            rawType = rawType,
                            wrappedType = getWrappedType(returnType, rawType),
                            originalReturnType = returnType
                    )}
}
