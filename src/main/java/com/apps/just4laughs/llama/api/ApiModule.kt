/*
 * Hilt module in the singleton component that builds the HTTP stack of the chat screens. One Gson,
 * also used by the converter, and one OkHttpClient feed a Retrofit whose base URL
 * ApiClient.hostUrl derives from BASE_URL, and that Retrofit creates the ApiService. The module
 * also supplies an AppHelper and an AWS Transcribe client. The credentials and Transcribe
 * providers are unscoped, so each injection point gets a new client.
 */
package com.apps.just4laughs.llama.api

import com.amazonaws.auth.AWSStaticCredentialsProvider
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.regions.Regions
import com.amazonaws.services.transcribe.AmazonTranscribe
import com.amazonaws.services.transcribe.AmazonTranscribeClientBuilder
import com.apps.just4laughs.utils.ApiClient
import com.example.llamabuddy.api.ApiService
import com.example.llamabuddy.utils.AppHelper
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Network bindings of the chat screens, one instance each for the whole app.
 */
@Module
@InstallIn(SingletonComponent::class)
object ApiModule {

    private const val BASE_URL = "https://api.service.example/llamabuddy/"

    @Provides
    @Singleton
    fun gson(): Gson = Gson()

    @Provides
    @Singleton
    fun provideAppHelper(): AppHelper = AppHelper.getInstance()

    @Provides
    @Singleton
    fun provideOkHttpClient(appHelper: AppHelper): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    @Singleton
    fun providesRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(ApiClient.hostUrl(BASE_URL))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    // No AWS keys ship with the app, so there are no credentials to give.
    @Provides
    fun provideAWSCredentials(): BasicAWSCredentials? = null

    @Provides
    fun provideAmazonTranscribe(credentials: BasicAWSCredentials?): AmazonTranscribe {
        val builder = AmazonTranscribeClientBuilder.standard().withRegion(Regions.US_EAST_1)
        // With null credentials no provider is set, and the builder keeps its default credentials
        // lookup.
        credentials?.let { builder.withCredentials(AWSStaticCredentialsProvider(it)) }
        return builder.build()
    }
}
