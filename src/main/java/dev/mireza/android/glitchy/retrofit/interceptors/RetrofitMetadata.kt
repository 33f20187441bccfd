package dev.mireza.android.glitchy.retrofit.interceptors

import dev.mireza.android.glitchy.retrofit.type.ParsedType

/**
 * What an interceptor factory is given for the called method.
 */
class RetrofitMetadata<M>(val parsedType: ParsedType<M>, val annotations: Array<Annotation>)
