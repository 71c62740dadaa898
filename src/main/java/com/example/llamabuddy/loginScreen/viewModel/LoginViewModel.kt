/*
 * Runs the login request and reports its outcome to the UI as a status string in a LiveData. login
 * launches a coroutine that hands Repository.makeCall a listener; the listener builds the request
 * in sendRequest and handles the result in onResponse or onError. On a non-null body the user id
 * and nickname are stored in SharedPrefs and "200" is posted. On an error, the JSON status or
 * "400" is posted. init and onCleared post an empty string and clearData posts null, resetting the
 * value between attempts.
 */
package com.example.llamabuddy.loginScreen.viewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apps.just4laughs.llama.loginScreen.models.LoginResponse
import com.apps.just4laughs.utils.DebugLogManager
import com.example.llamabuddy.api.ApiService
import com.example.llamabuddy.loginScreen.models.RegisterRequest
import com.example.llamabuddy.utils.ApiListener
import com.example.llamabuddy.utils.Repository
import com.example.llamabuddy.utils.SharedPrefs
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

@HiltViewModel
class LoginViewModel @Inject constructor(val repo: Repository) : ViewModel() {


    /**
     * Possible values are "200", an error status such as "401" or "400", an empty string, or null.
     */
    val response = MutableLiveData<String>()

    private val logTag = "MyViewModel"

    init {
        Log.d("Yoyo", "viewModel init method")
        response.postValue("")
    }


    fun clearData() {
        response.postValue(null)
    }

    override fun onCleared() {
        response.postValue("")
        super.onCleared()
    }


    fun login(registerRequest: RegisterRequest, context: Context) {
        viewModelScope.launch {
            try {
                // This try only catches exceptions thrown out of makeCall itself; failures passed
                // to onError never reach the catch.
                repo.makeCall(
                    viewModelScope,

                    listener = object : ApiListener<Response<LoginResponse>> {
                        override fun onResponse(data: Response<LoginResponse>?) {
                            if (data != null) {
                                // If the response or its body is null, nothing is posted, so
                                // observers keep the previous value.
                                if (data.body() != null) {
                                    // The user id is saved only when present, but the nickname is
                                    // always written; a null name is stored as the text "null".
                                    if (data.body()!!.user_id != null) {
                                        SharedPrefs.getInstance(context).setUserId(
                                            data.body()!!.user_id!!)
                                    }
                                    SharedPrefs.getInstance(context).setNickName(
                                        data.body()!!.name.toString())

                                    response.postValue("200")

                                }


                            }
                        }

                        override fun onError(error: Any) {

                            try {
                                // Example: {"status":401} posts "401". JSON without a status field
                                // posts "400". Text that is not JSON throws here and also posts
                                // "400".
                                val json = JSONObject(error.toString())

                                Log.e(logTag, "Error Units $error")
                                Log.e(logTag, "Error Units json $json")
                                if (json.has("status")) {
                                    response.postValue(((json.getInt("status")).toString()))
                                } else {
                                    response.postValue("400")
                                }
                            } catch (e: java.lang.Exception) {
                                response.postValue("400")
                            }
                            // The interface's default onError runs only after the status has been
                            // posted.
                            super.onError(error)
                        }

                        override suspend fun sendRequest(apiRequest: ApiService): Response<LoginResponse> {
                            DebugLogManager.getInstance()
                                .logsForDebugging(logTag, "requestBody LoginRequest: $apiRequest")
                            // The RegisterRequest that login captured is sent unchanged as the
                            // request body.
                            return apiRequest.login(
                                registerRequest
                            )
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
