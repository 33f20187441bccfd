/*
 * Runs real Retrofit requests against a MockWebServer to check the glitchy Flow adapter. It covers
 * outcome wrapping, the order of hooks and what each one sees, error mapping with the network
 * flag, fall-through for non-Flow methods, and the custom builder.
 */
package dev.mireza.android.glitchy.retrofit.flow

import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptor
import dev.mireza.android.glitchy.core.interceptor.interceptors.error.ErrorFactory
import dev.mireza.android.glitchy.core.interceptor.interceptors.error.NetworkErrorPredicate
import dev.mireza.android.glitchy.core.outcome.Outcome
import dev.mireza.android.glitchy.retrofit.flow.adapter.RetrofitFlowCallAdapterFactory
import dev.mireza.android.glitchy.retrofit.flow.type.FlowReturnTypeParser
import dev.mireza.android.glitchy.retrofit.interceptors.RetrofitMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import java.io.IOException

class GlitchyRetrofitFlowTest {

    /**
     * Only an IOException cause, as when the server is down, counts as a network error; an HTTP
     * 500 does not.
     */
    class TestError(cause: Throwable) : Exception(cause), NetworkErrorPredicate {
        override val isNetworkError = cause is IOException
    }

    interface Api {
        @GET("p") fun plain(): Flow<String>
        @GET("o") fun outcome(): Flow<Outcome<String>>
        @GET("c") fun call(): Call<String>
    }

    private val factory = object : ErrorFactory<TestError> {
        override fun create(throwable: Throwable) = TestError(throwable)
    }
    private val server = MockWebServer()
    /**
     * Every recorder writes here, so assertions see the hooks from all interceptors in call order.
     */
    private val log = mutableListOf<String>()

    private fun api(adapterFactory: CallAdapter.Factory) = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(adapterFactory).build().create(Api::class.java)

    /**
     * onStart logs the simple name of the class metadata, e.g. "b Outcome" for outcome().
     */
    private fun recorder(name: String) = { metadata: RetrofitMetadata<Class<*>> ->
        object : Interceptor {
            override fun onStart() { log += "$name ${metadata.parsedType.wrappedTypeIsOutcome.simpleName}" }
            override fun onSuccess(value: Any?) { log += "$name $value" }
            override fun onError(throwable: Throwable) { log += "$name ${throwable.javaClass.simpleName}" }
        }
    }

    @Test
    fun outcomeWrapsBodyAndMappedErrorAroundHooksPerCollection() = runBlocking {
        server.enqueue(MockResponse().setBody("a"))
        server.enqueue(MockResponse().setResponseCode(500))
        // The same flow is collected twice; each collection sends a new request and takes the next
        // enqueued response.
        val flow = api(GlitchyRetrofitFlow.Default.builder(factory, RetrofitFlowInterceptors.around(
                listOf(recorder("b")), listOf(recorder("a")))).build().callAdapterFactory).outcome()
        assertEquals(Outcome.Success("a"), flow.single())
        assertFalse(((flow.single() as Outcome.Error).error as TestError).isNetworkError)
        // Before-list b runs ahead of after-list a; on the 500, b sees Retrofit's HttpException
        // and a sees the mapped TestError.
        assertEquals(listOf("b Outcome", "a Outcome", "b a", "a a",
                "b Outcome", "a Outcome", "b HttpException", "a TestError"), log)
    }

    @Test
    fun plainEmitsBodyAndThrowsMappedNetworkErrorAndLeavesCall() = runBlocking {
        val api = api(GlitchyRetrofitFlow.Default.builder(factory, RetrofitFlowInterceptors.none()).build().callAdapterFactory)
        server.enqueue(MockResponse().setBody("a"))
        server.enqueue(MockResponse().setBody("c"))
        assertEquals("a", api.plain().single())
        // Call<String> is declined by the Flow factory and served by Retrofit's built-in adapter.
        assertEquals("c", api.call().execute().body())
        server.shutdown()
        // With the server down the request fails with an IOException, so the thrown TestError is
        // flagged as a network error; plain() has no Outcome, so the error is thrown.
        assertTrue(assertThrows(TestError::class.java) { runBlocking { api.plain().single() } }.isNetworkError)
    }

    @Test
    fun customBuilderAndFallbackFactoryAdaptFlow() = runBlocking {
        server.enqueue(MockResponse().setBody("a"))
        server.enqueue(MockResponse().setBody("b"))
        val custom = GlitchyRetrofitFlow.Custom.builder(factory, RetrofitFlowCallAdapterFactory(),
                FlowReturnTypeParser(), { it }, RetrofitFlowInterceptors.none()).build()
        assertEquals("a", api(custom.callAdapterFactory).plain().single())
        // The bare Flow factory also works alone, with no hooks or error mapping.
        assertEquals("b", api(RetrofitFlowCallAdapterFactory()).plain().single())
        assertTrue(FlowReturnTypeParser().parseReturnType(Api::class.java.getMethod("outcome").genericReturnType, arrayOf()).wrappedTypeIsOutcome)
    }
}
