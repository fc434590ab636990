/*
 * Posts an Email to the remote utility service on Dispatchers.IO, with the token sent as a Bearer
 * header. The result goes to APIListener: the body on status 200, or a failure code otherwise.
 */
package com.nordalix.PanelApps.data.repository

import android.content.Context

import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.model.Email
import com.nordalix.PanelApps.data.repository.remote.RetrofitClient
import com.nordalix.PanelApps.data.repository.remote.UtilService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

class UtilRepository(val context: Context) {


    private val mUtilRemote = RetrofitClient.createNewSampleService(UtilService::class.java)

    suspend fun sendEmail(email:Email,token:String,listener: APIListener) {
        withContext(Dispatchers.IO) {
            try {

                val response = mUtilRemote.sendEmail("Bearer $token",email)

                // Any status other than 200 is reported as onFailure(999).
                if (response.code() == 200){
                    listener.onSuccess(response.code(),response.body())
                }else listener.onFailure(999)


            } catch (ex: HttpException) {
                // Every HttpException is reported as 403, whatever its actual status.
                listener.onFailure(403)
            }
            catch (ex: Exception) {
                // Any other exception is reported as 999.
                listener.onFailure(999)
            }
        }
    }


}
