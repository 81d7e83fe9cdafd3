/*
 * Declares the server's endpoints as Retrofit calls. Each one is a POST to a path relative to the
 * client's base URL, with the token in the Authorization header and a JSON body. Every method
 * returns an unexecuted Call, and the caller parses the raw JsonObject reply itself. Run calls
 * with enqueue; ApiClient delivers the callbacks on the main thread. Get the implementation from
 * ApiClient.getService rather than building Retrofit again.
 */
package com.dalterel.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's calls. Each takes the session token and a JSON body, and answers a JSON
 * object with Status, Message and the call's payload key.
 */
public interface ApiService {

    /**
     * The token goes into the header exactly as given, so any prefix the server expects must
     * already be in the string.
     */
    @POST("addComment")
    Call<JsonObject> addComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("approveWork")
    Call<JsonObject> approveWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("deleteComment")
    Call<JsonObject> deleteComment(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * A non-2xx reply still reaches onResponse, but with a null body() and the error in
     * errorBody(), so check isSuccessful before reading the JsonObject.
     */
    @POST("deleteNotice")
    Call<JsonObject> deleteNotice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("deleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("deleteWork")
    Call<JsonObject> deleteWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("enableComments")
    Call<JsonObject> enableComments(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Gson writes the JsonObject body exactly as built, so field names must be spelled as the
     * server reads them.
     */
    @POST("getBuses")
    Call<JsonObject> getBuses(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getClasses")
    Call<JsonObject> getClasses(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getClassSubjects")
    Call<JsonObject> getClassSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getClassTermResults")
    Call<JsonObject> getClassTermResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getClassTestResults")
    Call<JsonObject> getClassTestResults(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * A Call can run only once. To reload, call the method again and use the new Call.
     */
    @POST("getComments")
    Call<JsonObject> getComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getNoticeDetails")
    Call<JsonObject> getNoticeDetails(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getNotices")
    Call<JsonObject> getNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getNotifications")
    Call<JsonObject> getNotifications(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getParentNotices")
    Call<JsonObject> getParentNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getScheduleAttends")
    Call<JsonObject> getScheduleAttends(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getStudentDayReport")
    Call<JsonObject> getStudentDayReport(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getStudentSubjects")
    Call<JsonObject> getStudentSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getStudentTermResults")
    Call<JsonObject> getStudentTermResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getStudentTestResults")
    Call<JsonObject> getStudentTestResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getSubjects")
    Call<JsonObject> getSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getTeacherNotices")
    Call<JsonObject> getTeacherNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getTeacherSubjects")
    Call<JsonObject> getTeacherSubjects(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The path is sent exactly as written, case included, so this call and getTeacherTimetable
     * below are separate requests.
     */
    @POST("getTeacherTimeTable")
    Call<JsonObject> getTeacherTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Differs from getTeacherTimeTable above only in letter case. Keep each caller on the method
     * it already uses.
     */
    @POST("getTeacherTimetable")
    Call<JsonObject> getTeacherTimetable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getWorkDetails")
    Call<JsonObject> getWorkDetails(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * getWorks and getPreviousWorks are separate endpoints. PreviousWorkAdapterNew picks each
     * row's date field from the work's previous-work flag, not from which call fetched it.
     */
    @POST("getWorks")
    Call<JsonObject> getWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getWorkSeens")
    Call<JsonObject> getWorkSeens(@Header("Authorization") String token, @Body JsonObject body);

    @POST("markHomeworkSeen")
    Call<JsonObject> markHomeworkSeen(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * A network failure, or a reply Gson cannot read as a JSON object, arrives at onFailure
     * instead of onResponse.
     */
    @POST("markNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("markNotificationRead")
    Call<JsonObject> markNotificationRead(@Header("Authorization") String token, @Body JsonObject body);

    @POST("rejectWork")
    Call<JsonObject> rejectWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("searchStudent")
    Call<JsonObject> searchStudent(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * As with every path here, adding a leading '/' would make Retrofit resolve it from the host
     * root and drop the base URL's path.
     */
    @POST("updateWorkDescription")
    Call<JsonObject> updateWorkDescription(@Header("Authorization") String token, @Body JsonObject body);
}
