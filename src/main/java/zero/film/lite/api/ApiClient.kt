/*
 * Builds three lazily created Retrofit clients, each with its own OkHttp client and 60-second
 * connect, read and write timeouts, and exposes one apiRest service per client. The second and
 * third clients share a single disk cache and rewrite each response's Cache-Control header, so
 * caching follows the app's own rules rather than the server's. Each interceptor is added both as
 * an application and as a network interceptor, so it runs twice on a request that reaches the
 * network. Nothing is built until a service or getter is first read.
 */
package zero.film.lite.api

import android.util.Base64
import com.google.gson.GsonBuilder
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import zero.film.lite.App

object ApiClient {

    private fun getAppRetrofit() : Retrofit {
      // appInterceptor passes the request and the response through with no header changes, and
      // this client has no cache.
      val client = OkHttpClient.Builder().addInterceptor { appInterceptor(it) }
      .addNetworkInterceptor { appInterceptor(it) }.connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
      .writeTimeout(60, TimeUnit.SECONDS).build()
      // the base URL is stored Base64-encoded
      val baseUrl = String(Base64.decode("aHR0cHM6Ly92NTIuYmlsYWJpbGkuY29tL2FwaS8=", 0), StandardCharsets.UTF_8)
      return Retrofit.Builder().baseUrl(overrideUrl(baseUrl)).client(client).addConverterFactory(GsonConverterFactory.create())
      .build()
    }

    /**
     * Both getters below return this same instance, built on the first call to either of them or
     * on the first read of apiService.
     */
    private val appInstance : Retrofit by lazy { getAppRetrofit() }
    @JvmStatic fun getClient() : Retrofit {return appInstance}
    @JvmStatic fun getRetrofit() : Retrofit {return appInstance}

    /** The system property zero.film.lite.apiBaseUrl, when set, replaces every client's base URL. */
    private fun overrideUrl(default : String) : String {return System.getProperty("zero.film.lite.apiBaseUrl") ?: default}
    /**
     * All three services implement the same apiRest interface and differ only in the Retrofit
     * client, and so the base URL, behind them.
     */
    val apiService : apiRest by lazy { createApiService() }
    @JvmStatic val service : apiRest get() {return apiService}

    private fun createApiService(): apiRest {return appInstance.create(apiRest::class.java)}

    private fun appInterceptor(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = request.newBuilder().build()
        val response = chain.proceed(request)
        return  response.newBuilder().build()
    }

    /**
     * The cache field is declared further down, but this builder runs only through tmdbInstance's
     * lazy block, after the object has finished initializing, so cache is already set.
     */
    private fun getTmdbRetrofit() : Retrofit {
      return Retrofit.Builder().baseUrl(overrideUrl("https://api.themoviedb.org/3/")).client(OkHttpClient.Builder().addInterceptor { tmdbCacheInterceptor(it) }
      .addNetworkInterceptor { tmdbCacheInterceptor(it) }.cache(cache).connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
      .writeTimeout(60, TimeUnit.SECONDS).build()).addConverterFactory(GsonConverterFactory.create())
      .build()
    }

    private val tmdbInstance : Retrofit by lazy { getTmdbRetrofit() }
    val tmdbService : apiRest by lazy { createTmdbService() }
    @JvmStatic val tmdb : apiRest get() {return tmdbService}

    private fun createTmdbService(): apiRest {return tmdbInstance.create(apiRest::class.java)}

    private fun tmdbCacheInterceptor(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = request.newBuilder().build()
        val response = chain.proceed(request)
        // Online, responses are stored for 31919000 s (about 369 days); offline only cached
        // responses are used, accepted up to 2419200 s (28 days) stale.
        val headerContent = if (App.isInternetAvailable()) "public, max-age=31919000" else "public, only-if-cached, max-stale=${60 * 60 * 24 * 28}"
        // Server validators and cache headers are stripped so that only the rewritten
        // Cache-Control governs what OkHttp's cache stores and serves.
        return  response.newBuilder().removeHeader("Perma-Cache").removeHeader("ETag").removeHeader("CDN-Cache").removeHeader("Cache-Control").header("Cache-Control", headerContent).build()
    }

    /**
     * App's context must be set before ApiClient is first touched, because the cache directory is resolved
     * when the object initializes.
     */
    val httpCacheDirectory = File(App.getAppContext().cacheDir, "zerolite")
    /**
     * The cache limit is one eighth of the maximum heap in bytes, so a 512 MiB heap gives 64 MiB;
     * if reading it throws, the limit is 104857600 bytes (100 MiB).
     */
    val cache = Cache(httpCacheDirectory, try {Runtime.getRuntime().maxMemory() / 8} catch (e:Exception) {1024 * 1024 * 100L})

    private fun getVidapiRetrofit() : Retrofit {
      // Lenient Gson lets this client parse JSON that a strict parser would reject.
      return Retrofit.Builder().baseUrl(overrideUrl("https://media-api.example/")).client(OkHttpClient.Builder().addInterceptor { vidapiCacheInterceptor(it) }
      .addNetworkInterceptor { vidapiCacheInterceptor(it) }.cache(cache).connectTimeout(60, TimeUnit.SECONDS)
      .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build())
      .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create())).build()
    }

    private val vidapiInstance : Retrofit by lazy { getVidapiRetrofit() }
    val vidapiService : apiRest by lazy { createVidapiService() }
    @JvmStatic val vidapi : apiRest get() {return vidapiService}

    private fun createVidapiService(): apiRest {return vidapiInstance.create(apiRest::class.java)}

    private fun vidapiCacheInterceptor(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = request.newBuilder().build()
        val response = chain.proceed(request)
        // Both limits are 900 seconds, so cached entries are fresh for 15 minutes online and
        // accepted up to 15 minutes stale offline.
        val headerContent = if (App.isInternetAvailable()) "public, max-age=${60 * 15}" else "public, only-if-cached, max-stale=${60 * 15}"
        return  response.newBuilder().removeHeader("Cache-Control").header("Cache-Control", headerContent).removeHeader("Pragma").build()
    }
}
