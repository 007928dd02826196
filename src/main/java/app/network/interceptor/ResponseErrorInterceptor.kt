/*
 * Passes every response back unchanged after app-level handling: a 451 calls
 * AppController.showPPupdateScreen and a 401 logs the user out.
 */
package app.network.interceptor

import com.lorrevik.com.application.AppController
import okhttp3.Interceptor
import okhttp3.Response

class ResponseErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response = chain.proceed(chain.request())

        if(response.code == 451){
            AppController.showPPupdateScreen()
        }
        if(response.code == 401){ //Unauthorized
            AppController.logOutUser()
        }

        return response
    }
}
