/*
 * Holds the server base URLs and hands out ApiService implementations bound to BASE_URL.
 */
package com.melsatix.alostar.services

object ApiUtils {
    const val BASE_URL = "https://api.example/"

    const val BASE_URL_AUDIO = "https://files.example/"


    fun getAPIService(): ApiService? {
        return ApiWorker.getClient(BASE_URL)?.create(ApiService::class.java)
    }
}
