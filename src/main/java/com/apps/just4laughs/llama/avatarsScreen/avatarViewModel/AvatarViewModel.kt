/*
 * Fetches the bot avatar list, logs a user in and registers a user, then stores results in
 * SharedPrefs and publishes them through LiveData for the screen to observe. Each public method
 * launches a coroutine in viewModelScope and hands Repository.makeCall an anonymous ApiListener.
 * In that listener, sendRequest picks the ApiService call, onResponse handles the body and onError
 * turns a failure into a value observers can read. The Context passed to each call is used only to
 * reach SharedPrefs.
 */
package com.apps.just4laughs.llama.avatarsScreen.avatarViewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apps.just4laughs.analytics.ElasticAnalyticsSendLogs
import com.apps.just4laughs.llama.loginScreen.models.LoginResponse
import com.apps.just4laughs.llama.loginScreen.models.RegisterResponse
import com.apps.just4laughs.utils.DebugLogManager
import com.example.llamabuddy.api.ApiService
import com.example.llamabuddy.avatarsScreen.model.Bots
import com.example.llamabuddy.avatarsScreen.model.BotsResponseModel
import com.example.llamabuddy.loginScreen.models.RegisterRequest
import com.example.llamabuddy.utils.ApiListener
import com.example.llamabuddy.utils.Repository
import com.example.llamabuddy.utils.SharedPrefs
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response
import javax.inject.Inject

@HiltViewModel
class AvatarViewModel @Inject constructor(val repo: Repository) : ViewModel() {

    private val _response = MutableLiveData<BotsResponseModel>()
    /**
     * Holds either the server's register reply or one built from an error in onError, so observers
     * read success and failure from the same type.
     */
    private val _responseRegister = MutableLiveData<RegisterResponse?>()
    /**
     * Carries a status as text: "200" when the login reply has a non-empty name, "400" when the
     * name is empty, and "401" for any error from the call.
     */
    private val _responseLogin = MutableLiveData<String>()
    private val TAG="AvatarViewModel"
    val response: LiveData<BotsResponseModel>
        get() = _response

    /**
     * Filled by field injection after construction and read only when the avatar reply arrives, to
     * serialize the bots list.
     */
    @Inject
    lateinit var gson: Gson
    var selectedAvatar: Bots? = null
    var apiCallCounter = 0
    var nickName: String = ""
        set(value) {
            field = value
        }


        /**
         * Posts null so the register result starts cleared. Observers should treat null as no
         * attempt yet.
         */
        init {
            _responseRegister.postValue(null)
        }
    val responseLogin: MutableLiveData<String>
        get() = _responseLogin
    val responseRegister: MutableLiveData<RegisterResponse?>
        get() = _responseRegister

    /**
     * Success caches the bots as JSON in SharedPrefs and then posts the full reply. Failure posts
     * nothing to response and only sends an analytics event.
     */
    fun getBotsAvatars(context: Context) {
        viewModelScope.launch {
            try {
                repo.makeCall(viewModelScope, listener = object :
                    ApiListener<Response<BotsResponseModel>> {
                    override fun onResponse(data: Response<BotsResponseModel>?) {
                        data?.let {
                            // A missing body, such as a non-2xx reply, leaves both prefs and
                            // response unchanged.
                            it.body()?.let {
                                // Prefs are written before postValue, which delivers later on the
                                // main thread. Observers notified of the reply can therefore
                                // already read the cached list.
                                val avatarsString = gson.toJson(it.bots)
                                SharedPrefs.getInstance(context).setAvatarsList(avatarsString!!)
                                _response.postValue(it)
                            }
                        }
                    }

                    override fun onError(error: Any) {
                        // Failures inside the call and exceptions caught below report the same
                        // event name, with the error text as the only difference.
                        ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(true,
                            "avatarScreenLlama",
                            "avatarsApiFailed",0,error.toString(),
                            "", "", "", "", "", "", "", "", "")
                        Log.e(TAG, "Error Units $error")
                        super.onError(error)
                    }

                    override suspend fun sendRequest(apiRequest: ApiService): Response<BotsResponseModel> {
                        DebugLogManager.getInstance().logsForDebugging(TAG,"requestBody getBotsAvatars: $apiRequest")
                        return apiRequest.getBots()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(true,
                    "avatarScreenLlama",
                    "avatarsApiFailed",0,e.toString(),
                    "", "", "", "", "", "", "", "", "")
            }

        }

    }
    fun login(registerRequest: RegisterRequest,context: Context){
        viewModelScope.launch {
            try {
                repo.makeCall(viewModelScope, listener = object:ApiListener<Response<LoginResponse>>{
                    override fun onResponse(data: Response<LoginResponse>?) {
                        data?.let {
                            it.body()?.let {
                                // The user id and nickname are saved only when the reply carries
                                // them, so older stored values survive a null field.
                                it.user_id?.let { SharedPrefs.getInstance(context).setUserId(it) }
                                it.name?.let { SharedPrefs.getInstance(context).setNickName(it) }
                                // On a nullable name, toString yields the text "null", so a null
                                // name has length 4 and gives "200". Only an empty string gives
                                // "400".
                                if (it.name.toString().length==0){
                                    _responseLogin.postValue("400")
                                }else{
                                    _responseLogin.postValue("200")
                                }


                            }
                        }
                    }

                    override suspend fun sendRequest(apiRequest: ApiService): Response<LoginResponse> {
                        return apiRequest.login(registerRequest)
                    }

                    override fun onError(error: Any) {
                        Log.d("HI bro", "login response error: " + error.toString())
                        // No reply body is parsed here, so every failure maps to the same "401".
                        _responseLogin.postValue("401")
                        super.onError(error)
                    }
                })
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    fun register(registerRequest: RegisterRequest,context: Context) {
        viewModelScope.launch {
            try {
                repo.makeCall(viewModelScope, listener = object :
                    ApiListener<Response<RegisterResponse>> {
                    override fun onResponse(data: Response<RegisterResponse>?) {
                        data?.let {
                            it.body()?.let {
                                // Posted before the prefs writes below. An observer may run before
                                // the user id is saved.
                                _responseRegister.postValue(it)
                                Log.d(TAG, "status"+it.status)
                                Log.d(TAG, "userid"+it.user_id)
                                // The nickname comes from the request, not the reply, so it is
                                // stored whenever any body arrives.
                                SharedPrefs.getInstance(context)
                                    .setNickName(registerRequest.nickName.toString())
                                it.user_id?.let { SharedPrefs.getInstance(context).setUserId(it) }
                            }
                        }
                    }

                    override suspend fun sendRequest(apiRequest: ApiService): Response<RegisterResponse> {
                        DebugLogManager.getInstance().logsForDebugging(TAG,"requestBody registerRequest: $apiRequest")
                        return apiRequest.register(registerRequest)
                    }
                    override fun onError(error: Any) {
                        Log.d(TAG, "onError")

                        try {
                            // The error text is parsed as JSON. For example,
                            // {"status":409,"message":"taken"} becomes RegisterResponse(409,
                            // "taken"). Text that is not JSON throws and falls to the catch below.
                            val errorData = JSONObject(error.toString())

                            // Both keys must exist. A reply with only a message still gets the
                            // generic 400 result.
                            if (errorData.has("status") && errorData.has("message")) {
                                _responseRegister.postValue(
                                    RegisterResponse(
                                        errorData.getInt(
                                            "status"
                                        ),
                                        errorData.getString(
                                            "message"
                                        )
                                    )
                                )
                            } else {
                                _responseRegister.postValue(RegisterResponse(400, "Something went wrong"))
                            }
                        } catch (e: java.lang.Exception) {
                            // Also covers getInt failing on a non-numeric status. Every error path
                            // therefore posts some RegisterResponse.
                            _responseRegister.postValue(RegisterResponse(400, "Something went wrong"))
                        }

                        super.onError(error)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
