/*
 * Dagger module that builds the network stack in a chain: the application supplies the cache
 * directory for a 10 MiB OkHttp disk cache, that cache configures one shared OkHttpClient, and the
 * client backs a Retrofit that returns raw strings from a fixed base address.
 */
package com.melrarel.gpsmap.model.dagger

import android.app.Application

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class ApiModule(var app: Application) {


    @Provides
    @Singleton
    fun provideApplication(): Application {
        return app
    }

    @Provides
    @Singleton
    fun provideHttpCache(application: Application): Cache {
        val cacheSize = 10 * 1024 * 1024
        return Cache(application.cacheDir, cacheSize.toLong())
    }


    @Provides
    @Singleton
    fun provideOkhttpClient(cache: Cache): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.cache(cache)
        return builder.build()
    }

    /**
     * Unscoped, so each injection builds a new Retrofit that still shares the singleton client.
     */
    @Provides
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .baseUrl("https://parivahan.gov.in/rcdlstatus/")
            .client(okHttpClient)
            .build()
    }

}
