/*
 * Declares the app's server calls as a Retrofit interface: every method is a form-encoded POST to
 * a path under the base URL, and its Observable emits the response body parsed into a model class.
 * ApiUtils.getAPIService builds the implementation through the cached Retrofit in ApiWorker, which
 * adds the Gson converter and RxJava2 adapter these return types need. The request runs only when
 * the Observable is subscribed. The token goes in the form body for some calls and in an HTTP
 * header for others, so it must be passed exactly where each method places it.
 */
package com.melsatix.alostar.services

import com.melsatix.alostar.home.model.ActiveCode
import com.melsatix.alostar.home.model.IsReview
import com.melsatix.alostar.home.model.ListCategory
import com.melsatix.alostar.home.model.Login
import com.melsatix.alostar.home.model.Register
import com.melsatix.alostar.listexcercise.model.ListExercise
import com.melsatix.alostar.listlesson.model.ListLesson
import com.melsatix.alostar.model.StatusResponse
import com.melsatix.alostar.profile.model.AcademicAchievements
import com.melsatix.alostar.profile.model.Profile
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiService {
    /**
     * The password argument is sent unchanged under the field name passwordMD5, and nothing here
     * hashes it. The token goes in the body here, unlike register.
     */
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/Login")
    fun login(
        @Field("token") token: String,
        @Field("username") username: String,
        @Field("passwordMD5") password: String,
        @Field("device") deviceId: String): Observable<Login>

    /**
     * Takes only the user id and sends no token.
     */
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/isReview")
    fun isReview(
        @Field("userId") userId: Int): Observable<IsReview>

    /**
     * The captcha argument is posted as memberCode, and the user name and password go as rUsername
     * and rPassword.
     */
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/Register")
    fun register(
        @Header("token") token: String,
        @Field("email") email: String,
        @Field("fullName") fullName: String,
        @Field("phone") phoneNumber: String,
        @Field("memberCode") captcha: String,
        @Field("rUsername") userName: String,
        @Field("rPassword") password: String,
        @Field("device") deviceId: String): Observable<Register>

    /**
     * Sends the code as memberCode and the user id as memberId, with the token in the body.
     */
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/MemberCodeAjax")
    fun activeCode(
        @Field("token") token: String,
        @Field("memberCode") code: String,
        @Field("memberId") userId: Int): Observable<ActiveCode>

    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/ApiThanhTichHocTap")
    fun getAcademicAchievement(
        @Header("token") token: String,
        @Field("memberId") userId: Int): Observable<AcademicAchievements>


    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/PersonalInfo")
    fun getProfile(
        @Header("token") token: String,
        @Field("memberId") userId: Int): Observable<Profile>

    /**
     * imageUrl is posted as the plain text field imageFile, since this is a form-encoded request
     * and not a multipart upload.
     */
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/UploadAvatar")
    fun updateAvatar(
        @Header("token") token: String,
        @Field("memberId") userId: Int,
        @Field("imageFile") imageUrl: String): Observable<StatusResponse>

    /**
     * All profile values go in one request, with gender sent as an integer. The reply is only a
     * StatusResponse.
     */
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/UpdatePersonalInfo")
    fun updateUserInfo(
        @Header("token") token: String,
        @Field("memberId") userId: Int,
        @Field("fullname") fullName: String,
        @Field("email") email: String,
        @Field("address") address: String,
        @Field("gender") gender: Int): Observable<StatusResponse>

    /**
     * Both passwords are sent as given, under oldpassword and newpassword.
     */
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/ChangePassword")
    fun changePassword(@Header("token") token: String,
                       @Field("memberId") userId: Int,
                       @Field("oldpassword") oldPassword: String,
                       @Field("newpassword") newPassword: String): Observable<StatusResponse>

    //Danh mục chính
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/ApiListMainCategory")
    fun getListMainCategory(@Field("token") token: String): Observable<ListCategory>

    //Danh mục bài
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/ApiListCategory")
    fun getListCategory(@Field("token") token: String): Observable<ListCategory>

    //Danh sách bài học theo danh mục
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/ApiListLessonByCate")
    fun getListLessonByCategory(@Header("token") token: String,
                                @Field("categoryId") categoryId: Int): Observable<ListLesson>

    //Danh sách bài tập theo bài học
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/ApiListDetailByUnit")
    fun getListExerciseByUnitId(@Header("token") token: String,
                                @Field("unitId") unitId: Int): Observable<ListExercise>

    /**
     * Sends the device id with memberId, as login does with its device field.
     */
    @FormUrlEncoded
    @POST("Api/T5_ServiceApp/Logout")
    fun logout(
        @Header("token") token: String,
        @Field("memberId") memberId: Int,
        @Field("device") deviceId: String): Observable<StatusResponse>

}
