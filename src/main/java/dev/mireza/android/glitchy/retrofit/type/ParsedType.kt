package dev.mireza.android.glitchy.retrofit.type

import java.lang.reflect.Type

/**
 * [returnType] is handed to the default CallAdapter.Factory; [originalReturnType] is the declared one.
 */
class ParsedType<M>(val wrappedTypeIsOutcome: M,
                    val returnType: Type,
                    val rawType: Class<*>,
                    val wrappedType: Type?,
                    val originalReturnType: Type)
