/*
 * Holds the chat screen's state for up to three bots and runs its network calls through the
 * injected repository. Each call method launches in viewModelScope and passes an ApiListener to
 * repo.makeCall. In that listener, sendRequest builds the Retrofit call, onResponse turns the body
 * into Choice rows or flags, and onError in several methods posts a failure value and sends an
 * analytics event. Results reach observers only through the LiveData fields, set with postValue so
 * the callbacks may run off the main thread. The per-bot lists, timestamps and flags are plain
 * mutable fields that callers read and write directly, and clearData resets the lists and LiveData
 * together.
 */
package com.example.llamabuddy.chatScreenFragment.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apps.just4laughs.analytics.ElasticAnalyticsSendLogs
import com.apps.just4laughs.llama.chatScreenFragment.adapters.ChatAdapter
import com.apps.just4laughs.llama.chatScreenFragment.models.LogoutModel
import com.apps.just4laughs.llama.chatScreenFragment.models.LogoutRequestModel
import com.apps.just4laughs.llama.chatScreenFragment.models.MessageCount
import com.apps.just4laughs.utils.DebugLogManager
import com.example.kamalgpt.model.Choice
import com.example.kamalgpt.model.GeneratedAnswer
import com.example.kamalgpt.model.RequestBody
import com.example.llamabuddy.api.ApiService
import com.example.llamabuddy.avatarsScreen.model.Bots
import com.example.llamabuddy.chatScreenFragment.models.ChatHistoryRequest
import com.example.llamabuddy.chatScreenFragment.models.ChatRequestModel
import com.example.llamabuddy.chatScreenFragment.models.ChatResponseModel
import com.example.llamabuddy.chatScreenFragment.models.History
import com.example.llamabuddy.utils.ApiListener
import com.example.llamabuddy.utils.Repository
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Hilt supplies the Repository, and every request in this class goes through its makeCall with the
 * same scope and a false second argument.
 */
@HiltViewModel
class MyViewModel @Inject constructor(val repo: Repository) : ViewModel() {

    private val logTag = "MyViewModel"
    /**
     * Nothing in this class reads or writes these three flags; they are only kept here so they
     * outlive the screen.
     */
    var apiCalledBot1: Boolean = false
    var apiCalledBot2: Boolean = false
    var apiCalledBot3: Boolean = false

    /**
     * Held in the ViewModel but never touched by its own methods.
     */
    var chatAdapter: ChatAdapter? = null

    // keeps selected avatar
    var selectedAvatar: Bots = Bots()

    /**
     * One message list per bot slot; clearData empties all three, and nothing in this class adds
     * to them.
     */
    var listBot1: ArrayList<Choice> = ArrayList()
    var listBot2: ArrayList<Choice> = ArrayList()
    var listBot3: ArrayList<Choice> = ArrayList()

    /**
     * Each starts at the time the ViewModel is created, and chatHistory overwrites the one for the
     * selected avatar once a non-empty page arrives.
     */
    var timestampBot1: Long =  System.currentTimeMillis()
    var timestampBot2: Long =  System.currentTimeMillis()
    var timestampBot3: Long =  System.currentTimeMillis()

    /**
     * Stays -1 unless a caller sets it; this class does not read it.
     */
    var avatarType: Int = -1
    /**
     * Carries single replies from both chatMessage and sendMessage, so an observer cannot tell
     * which call produced a value; it holds null after clearData.
     */
    val response = MutableLiveData<Choice>()
    /**
     * true after a successful delete, false after a failed one, null after clearData.
     */
    val chatDeleted = MutableLiveData<Boolean>()
    val logoutStatus = MutableLiveData<Boolean>()
    /**
     * null means the history request failed, while an empty list comes from clearData or from an
     * empty page.
     */
    val responseChatList = MutableLiveData<ArrayList<Choice>>()
    /**
     * Holds the count string exactly as the server returns it; a failed request leaves the
     * previous value in place.
     */
    val msgCount = MutableLiveData<String>()

    /**
     * Loads one page of history for a bot and user, turns each row into a Choice, posts the page,
     * and records a timestamp for the selected avatar.
     */
    fun chatHistory(chatHistoryRequest: ChatHistoryRequest) {
        viewModelScope.launch {
            try {
                // Exceptions that escape makeCall itself land in the outer catch and are logged as
                // the same analytics event that onError sends.
                repo.makeCall(viewModelScope, false, object : ApiListener<Response<ArrayList<History>>> {
                    override fun onResponse(data: Response<ArrayList<History>>?) {
                        // A null response or a null body posts nothing, so the current list stays
                        // on screen.
                        data?.body()?.let {
                            val newList = ArrayList<Choice>()
                            it.forEach { history ->
                                val choice: Choice = if (history.queryType == "audio") {
                                    // A null message gives a row without text.
                                    Choice(
                                        text = history.message?.trim(),
                                        view_type = if (history.isUserMessage != true) 1 else 0,
                                        timestamp = history.timestamp,
                                        query_type = history.queryType,
                                        audio_message = history.audioMessage
                                    ).apply {
                                        // apply replaces the view_type set in the constructor: an
                                        // audio row from the user becomes 3 and any other audio
                                        // row becomes 4, so an isUserMessage of null gives 4 here
                                        // but 1 for a text row.
                                        view_type = if (history.isUserMessage == true) 3 else 4
                                    }
                                } else {
                                    // Text rows use 0 for the user's own messages and 1 for
                                    // everything else, including rows where isUserMessage is null.
                                    Choice(
                                        text = history.message?.trim(),
                                        view_type = if (history.isUserMessage != true) 1 else 0,
                                        timestamp = history.timestamp,
                                        query_type = history.queryType
                                    )
                                }
                                // Rows keep the server's order while they are built, and the whole
                                // list is flipped only once afterwards.
                                newList.add(choice)
                            }
                            // A server page [a, b, c] becomes [c, b, a], so newList[0] is the row
                            // the server sent last.
                            newList.reverse()
                            responseChatList.postValue(newList)
                            try{
                                // An empty page leaves all three timestamps unchanged.
                                if (newList.isNotEmpty()){
                                    // Update timestamp based on selected avatar
                                    when (selectedAvatar.id) {
                                        "97832" -> {
                                            // A null timestamp on the first row throws at the
                                            // double-bang operator, and the catch below leaves the
                                            // field as it was.
                                            timestampBot1 = newList[0].timestamp!!
                                        }

                                        "97831" -> {
                                            timestampBot2 = newList[0].timestamp!!

                                        }

                                        "97835" -> {
                                            timestampBot3 = newList[0].timestamp!!

                                        }

                                        else -> {
                                            // Any other avatar id, including a null one, writes
                                            // into the third bot's timestamp.
                                            timestampBot3 = newList[0].timestamp!!
                                        }
                                    }
                                }
                            }catch (e : Exception){
                                e.printStackTrace()
                            }
                        }
                    }

                    override suspend fun sendRequest(apiRequest: ApiService): Response<ArrayList<History>>? {
                        DebugLogManager.getInstance().logsForDebugging(logTag, "chatHistory request: $apiRequest")
                        // The page size is fixed at 20, and a null timeStamp in the request is
                        // sent as 0.
                        return apiRequest.chatHistory(
                            chatHistoryRequest.bot_id.toString(),
                            chatHistoryRequest.user_id.toString(),
                            20,
                            chatHistoryRequest.timeStamp ?: 0L
                        )
                    }

                    override fun onError(error: Any) {
                        // Posting null rather than an empty list lets observers tell a failed load
                        // apart from a chat that has no messages.
                        responseChatList.postValue(null)
                        Log.e(logTag, "chatHistory Error Units $error")
                        ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
                            true,
                            "chatScreenLlama",
                            "chatHistoryApiFailed",
                            0,
                            error.toString(),
                            "", "", "", "", "", "", "", "", "",
                            botName = selectedAvatar.name ?: ""
                        )
                        super.onError(error)

                    }
                })
            } catch (e: Exception) {
                ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
                    true,
                    "chatScreenLlama",
                    "chatHistoryApiFailed",
                    0,
                    e.toString(),
                    "", "", "", "", "", "", "", "", "",
                    botName = selectedAvatar.name ?: ""
                )
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends one chat query and posts the reply as a single Choice on response; the timestamp
     * parameter is not read in this method.
     */
    fun chatMessage(chatRequestModel: ChatRequestModel, timestamp: Long? = null) {
        viewModelScope.launch {
            try {
                repo.makeCall(viewModelScope, false, object : ApiListener<Response<ChatResponseModel>> {
                    override fun onResponse(data: Response<ChatResponseModel>?) {
                        data?.body()?.let {
                            // Audio replies keep the response type so the screen can handle them
                            // differently, and a null resp_msg becomes empty text instead of
                            // dropping the reply.
                            val choice = if (it.resp_type == "audio") {
                                Choice(
                                    text = it.resp_msg ?: "",
                                    timestamp = it.timestamp,
                                    resp_type = it.resp_type
                                )
                            } else {
                                // For non-audio replies a null resp_msg makes choice null, and
                                // that null is still posted below.
                                it.resp_msg?.let { msg ->
                                    Choice(
                                        text = msg.trim().toString(),
                                        timestamp = it.timestamp,
                                        resp_type = it.resp_type
                                    )
                                }
                            }
                            response.postValue(choice)
                        }
                    }

                    override suspend fun sendRequest(apiRequest: ApiService): Response<ChatResponseModel>? {
                        DebugLogManager.getInstance()
                            .logsForDebugging(logTag, "chatMessage prefetchAppData: $apiRequest")
                        return apiRequest.askQuery(chatRequestModel)
                    }

                    override fun onError(error: Any) {
                        // Failure posts a Choice with empty text, so an observer waiting for a
                        // reply still receives a value.
                        response.postValue(Choice(text = ""))
                        ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
                            true,
                            "chatScreenLlama",
                            "chatApiFailed",
                            0,
                            error.toString(),
                            "", "", "", "", "", "", "", "", "",
                            botName = selectedAvatar.name ?: ""
                        )
                        Log.e(logTag, "Error Units $error")
                        super.onError(error)
                    }
                })
            } catch (e: Exception) {
                ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
                    true,
                    "chatScreenLlama",
                    "chatApiFailed",
                    0,
                    e.toString(),
                    "", "", "", "", "", "", "", "", "",
                    botName = selectedAvatar.name ?: ""
                )
                e.printStackTrace()
            }
        }
    }


    /**
     * Resets all three bot lists and the reply and delete signals, and posts an empty chat list
     * rather than null so observers do not read it as a failed load.
     */
    fun clearData() {
        listBot1.clear()
        listBot2.clear()
        listBot3.clear()
        response.postValue(null)
        chatDeleted.postValue(null)
        responseChatList.postValue(ArrayList())
    }

    fun deleteAllChat(userId: String) {
        viewModelScope.launch {
            try {
                repo.makeCall(viewModelScope, false, object : ApiListener<Response<JsonObject?>> {
                    override fun onResponse(data: Response<JsonObject?>?) {
                        // A null body returns without posting, so in that case chatDeleted is
                        // neither true nor false.
                        data?.body() ?: return
                        chatDeleted.postValue(true)
                    }

                    override suspend fun sendRequest(apiRequest: ApiService): Response<JsonObject?>? {
                        DebugLogManager.getInstance()
                            .logsForDebugging(logTag, "chatMessage deleteAllChat: $apiRequest")
                        // Deletes the chat for the currently selected avatar, so selectedAvatar
                        // must hold an id before this is called.
                        return apiRequest.deleteChat(selectedAvatar.id!!, userId)
                    }

                    override fun onError(error: Any) {
                        chatDeleted.postValue(false)
                        Log.e(logTag, "Error Units $error")
                        ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
                            true,
                            "chatScreenLlama",
                            "clearChatApiFailed",
                            0,
                            error.toString(),
                            "", "", "", "", "", "", "", "", "",
                            botName = selectedAvatar.name ?: ""
                        )
                        super.onError(error)
                    }
                })
            } catch (e: Exception) {
                ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
                    true,
                    "chatScreenLlama",
                    "clearChatApiFailed",
                    0,
                    e.toString(),
                    "", "", "", "", "", "", "", "", "",
                    botName = selectedAvatar.name ?: ""
                )
                e.printStackTrace()
            }
        }
    }

    /**
     * Posts true when the server returns a body and false from onError; unlike the chat calls, no
     * analytics event is sent here.
     */
    fun logout(userId: String, authToken: String) {
        viewModelScope.launch {
            try {
                repo.makeCall(viewModelScope, false, object : ApiListener<Response<LogoutModel?>> {
                    override fun onResponse(data: Response<LogoutModel?>?) {
                        // A missing body posts nothing, so observers see neither outcome.
                        data?.body() ?: return
                        logoutStatus.postValue(true)
                    }

                    override suspend fun sendRequest(apiRequest: ApiService): Response<LogoutModel?>? {
                        DebugLogManager.getInstance()
                            .logsForDebugging(logTag, "request logout: $userId")
                        return apiRequest.logOut(
                            LogoutRequestModel(
                                userId,
                                authToken
                            )
                        )
                    }

                    override fun onError(error: Any) {
                        logoutStatus.postValue(false)
                        Log.e(logTag, "Error Units $error")
                        super.onError(error)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches how many messages the user has with one bot and posts the count string.
     */
    fun messageCount(userId: String, botId: String) {
        viewModelScope.launch {
            try {
                repo.makeCall(viewModelScope, false, object : ApiListener<Response<MessageCount?>> {
                    override fun onResponse(data: Response<MessageCount?>?) {
                        data?.body()?.let {
                            msgCount.postValue(it.count)
                            return
                        }
                    }

                    override suspend fun sendRequest(apiRequest: ApiService): Response<MessageCount?>? {
                        return apiRequest.chatMessageCount(
                            botId,
                            userId
                        )
                    }

                    // Failures post nothing and send no analytics event, so msgCount keeps its old
                    // value.
                    override fun onError(error: Any) {
                        super.onError(error)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
    }

    /**
     * These flags are kept for callers; no method in this class reads or sets them.
     */
    var isAudioRecording = false
    var audioMsgBot1 = false
    var audioMsgBot2 = false
    var audioMsgBot3 = false

    /**
     * Requests a generated completion and posts its first choice on the same response LiveData
     * that chatMessage uses.
     */
    fun sendMessage(requestBody: RequestBody) {
        viewModelScope.launch {
            try {
                repo.makeCall(viewModelScope, false, object : ApiListener<Response<GeneratedAnswer>> {
                    // A null body, null choices or an empty choices list all reach the return
                    // inside postValue, so no value is posted.
                    override fun onResponse(data: Response<GeneratedAnswer>?) {
                        // The first generated choice is posted as the reply. Only a failure leaves a
                        // trace, through the log in onError.
                        response.postValue(data?.body()?.choices?.firstOrNull() ?: return)

                    }

                    override suspend fun sendRequest(apiRequest: ApiService): Response<GeneratedAnswer>? {
                        DebugLogManager.getInstance()
                            .logsForDebugging(logTag, "requestBody prefetchAppData: $apiRequest")

                        return apiRequest.getCompletion(requestBody)
                    }

                    // Only logs the error; no failure value is posted, so an observer waiting on
                    // response gets nothing.
                    override fun onError(error: Any) {
                        Log.e(logTag, "Error Units $error")
                        super.onError(error)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
