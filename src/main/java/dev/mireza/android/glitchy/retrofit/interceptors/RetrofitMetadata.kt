/*
 * Per-method data passed to interceptor factories: parsed type and annotations.
 */
package dev.mireza.android.glitchy.retrofit.interceptors

import dev.mireza.android.glitchy.retrofit.type.ParsedType

class RetrofitMetadata<M>(val parsedType: ParsedType<M>, val annotations: Array<Annotation>)
