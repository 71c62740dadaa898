/*
 * Sends a registration request through the repository and publishes the outcome as a
 * RegisterResponse in LiveData. register starts a coroutine in viewModelScope and hands
 * Repository.makeCall a listener. That listener's sendRequest calls the API's register endpoint.
 * On success, onResponse posts the body and saves the nickname and user id to SharedPrefs. onError
 * turns error text into a RegisterResponse. Observers first see null, then whatever each call's
 * callbacks post.
 */
package com.example.llamabuddy.registerScreen.viewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apps.just4laughs.llama.loginScreen.models.RegisterResponse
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
class RegisterViewModel @Inject constructor(val repo: Repository) : ViewModel() {

    /**
     * Filled with postValue, so it can be set from any thread; the UI reads both success and error
     * results here, told apart by status.
     */
    val response: MutableLiveData<RegisterResponse?> = MutableLiveData<RegisterResponse?>()
    val TAG = "MyViewModel"

    init {
        // Gives observers an explicit null before any register call has finished.
        response.postValue(null)
    }

    /**
     * The context is used only to reach SharedPrefs after a successful response.
     */
    fun register(registerRequest: RegisterRequest, context: Context) {
        viewModelScope.launch {
            try {
                repo.makeCall<RegisterResponse>(
                    viewModelScope = viewModelScope,
                    listener = object : ApiListener<Response<RegisterResponse>> {
                        override fun onResponse(data: Response<RegisterResponse>?) {
                            // A successful HTTP response with an empty body posts nothing and
                            // stores nothing.
                            data?.body()?.let {

                                response.postValue(it)
                                // The nickname comes from the request that was sent, not from the
                                // response.
                                SharedPrefs.getInstance(context).setNickName(registerRequest.name.toString())
                                // The user id is stored only when the response carries one.
                                it.user_id?.let { it1 ->
                                    SharedPrefs.getInstance(context).setUserId(it1)
                                }
                            }
                        }

                        // Repository passes either a non-success response's error body text or a
                        // thrown Throwable. For example, the text {"status":409,"message":"Taken"}
                        // becomes RegisterResponse(409, "Taken"). Text that is not JSON, such as a
                        // Throwable's toString, throws here and ends in the catch with status 400.
                        override fun onError(error: Any) {
                            try {
                                val errorJson = JSONObject(error.toString())
                                Log.e(TAG, "Error Units ${error}")
                                Log.e(TAG, "Error Units json ${errorJson}")
                                // Both keys must be present; a JSON body missing either one gets
                                // the generic 400 result.
                                if (errorJson.has("status") && errorJson.has("message")) {
                                    response.postValue(
                                        RegisterResponse(
                                            status = errorJson.getInt("status"),
                                            message = errorJson.getString("message")
                                        )
                                    )
                                }
                                else{
                                    response.postValue(
                                        RegisterResponse(
                                            status = 400,
                                            message = "Something went wrong"))

                                }
                            } catch (e: Exception) {
                                response.postValue(
                                    RegisterResponse(
                                        status = 400,
                                        message = "Something went wrong"
                                    ))
                            }
                            // Calls the interface's default onError, whose body is empty.
                            super.onError(error)
                        }

                        // Repository runs this on the IO dispatcher through flowOn.
                        override suspend fun sendRequest(apiRequest: ApiService): Response<RegisterResponse> {
                            DebugLogManager.getInstance()
                                .logsForDebugging(TAG, "requestBody registerRequest: $apiRequest")
                            return apiRequest.register(registerRequest)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
