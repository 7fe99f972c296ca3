/*
 * Retrofit service for the public Dailymotion video API: both GET calls hit the relative path
 * videos and return one Model_Videolist_json page.
 */
package com.veltaza.allvideodownloader.VIdeoInformation;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VIdeolist_fetching_details {

    String video_thumbnail_url = "https://api.dailymotion.com/video/x7u6eqo?fields=thumbnail_large_url";
    /**
     * The base URL ends with a slash, which Retrofit requires so that videos resolves under it.
     */
    String video_list_url = "https://api.dailymotion.com/";

    @GET("videos")
    Call<Model_Videolist_json> Get_List(@Query("page") int page,
                                        @Query("limit") String limit);

    @GET("videos")
    Call<Model_Videolist_json> Get_Videos_Category(@Query("channel") String cat_name,
                                                   @Query("language") String language,
                                                   @Query("page") int page,
                                                   @Query("limit") String limit);

}
