/*
 * Declares the HTTP calls the app makes, for Retrofit to implement: register, login and logout, a
 * ping, text completion, the bot list, sending a chat message, and reading, counting and deleting
 * one user's chat with one bot. Every call is a suspend function that returns a Response. A caller
 * must check the status and body itself rather than wait for an exception on a non-2xx reply.
 */
package com.example.llamabuddy.api

import com.apps.just4laughs.llama.chatScreenFragment.models.LogoutModel
import com.apps.just4laughs.llama.chatScreenFragment.models.LogoutRequestModel
import com.apps.just4laughs.llama.chatScreenFragment.models.MessageCount
import com.apps.just4laughs.llama.loginScreen.models.LoginResponse
import com.apps.just4laughs.llama.loginScreen.models.RegisterResponse
import com.example.kamalgpt.model.GeneratedAnswer
import com.example.kamalgpt.model.RequestBody
import com.example.llamabuddy.avatarsScreen.model.BotsResponseModel
import com.example.llamabuddy.chatScreenFragment.models.ChatRequestModel
import com.example.llamabuddy.chatScreenFragment.models.ChatResponseModel
import com.example.llamabuddy.chatScreenFragment.models.History
import com.example.llamabuddy.loginScreen.models.RegisterRequest
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import java.util.ArrayList

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * Register and login both take RegisterRequest as their body; only the path and the response
     * type differ.
     */
    @POST("auth/register")
    suspend fun register(
        @Body body: RegisterRequest
    ): Response<RegisterResponse>

    @POST("auth/login")
    suspend fun login(
        @Body body: RegisterRequest
    ): Response<LoginResponse>

    @POST("auth/logout")
    suspend fun logOut(
        @Body body: LogoutRequestModel
    ): Response<LogoutModel?>

    @GET("ping")
    suspend fun ping(): Response<JsonPrimitive>

    @POST("completions")
    suspend fun getCompletion(
        @Body body: RequestBody
    ): Response<GeneratedAnswer>

    @GET("bots")
    suspend fun getBots(
    ): Response<BotsResponseModel>

    @POST("chat")
    suspend fun askQuery(
        @Body body: ChatRequestModel
    ): Response<ChatResponseModel>

    /**
     * limit and timestamp have Kotlin defaults, so a caller that passes only the two ids sends
     * limit=10 and timestamp=0 as query parameters.
     */
    @GET("chat/history")
    suspend fun chatHistory(
        @Query("bot_id") botId : String,
        @Query("user_id") userId : String,
        @Query("limit") limit : Int = 10 ,
        @Query("timestamp") timestamp : Long = 0
    ) : Response<ArrayList<History>>

    @GET("chat/messages_count")
    suspend fun chatMessageCount(
        @Query("bot_id") botId: String,
        @Query("user_id") userId : String
    ) : Response<MessageCount?>

    /**
     * The bot and user ids go as query parameters, not a body, and the reply body is declared as a
     * nullable JsonObject.
     */
    @DELETE("chat")
    suspend fun deleteChat(
        @Query("bot_id") botId: String,
        @Query("user_id") userId : String
    ) : Response<JsonObject?>
}
