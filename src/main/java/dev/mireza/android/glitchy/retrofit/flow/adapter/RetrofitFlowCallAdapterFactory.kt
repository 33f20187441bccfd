package dev.mireza.android.glitchy.retrofit.flow.adapter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.await
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Adapts Flow<T> methods to a cold Flow that makes the request on each collection.
 */
class RetrofitFlowCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? =
            if (getRawType(returnType) != Flow::class.java) null
            else object : CallAdapter<Any, Flow<Any>> {
                override fun responseType() = getParameterUpperBound(0, returnType as ParameterizedType)

                override fun adapt(call: Call<Any>) = flow {
                    val request: Call<Any> = call.clone()
                    emit(request.await())
                }
            }
}
