/*
 * Plain Retrofit adapter factory for Flow return types, usable alone or as the default factory
 * that the glitchy layer wraps.
 */
package dev.mireza.android.glitchy.retrofit.flow.adapter

import dev.mireza.android.glitchy.retrofit.adapter.RetrofitCallAdapterFactory.Companion.getFirstParameterUpperBound
import dev.mireza.android.glitchy.retrofit.adapter.RetrofitCallAdapterFactory.Companion.rawType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.await
import java.lang.reflect.Type

/**
 * Adapts Flow<T> methods to a cold Flow that makes the request on each collection.
 */
class RetrofitFlowCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? =
            if (rawType(returnType) != Flow::class.java) null
            else object : CallAdapter<Any, Flow<Any>> {
                /**
                 * The body type is Flow's argument, e.g. String for Flow<String>, so converters
                 * parse the body as that type.
                 */
                override fun responseType() = getFirstParameterUpperBound(returnType)

                override fun adapt(call: Call<Any>) = flow {
                    // A Retrofit Call runs only once, so each collection uses a clone; await
                    // throws HttpException on a non-2xx code.
                    val request: Call<Any> = call.clone()
                    emit(request.await())
                }
            }
}
