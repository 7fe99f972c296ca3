package com.veltaza.allvideodownloader.VIdeoInformation;

import n6.d_2;

import p6.f_2;
import p6.t_2;

/**
 * Request definitions for the video list endpoints.
 */
public interface VIdeolist_fetching_details {

    String video_thumbnail_url = "https://api.dailymotion.com/video/x7u6eqo?fields=thumbnail_large_url";
    /**
     * The trailing slash lets the relative path videos append to this base rather than replace its
     * last segment.
     */
    String video_list_url = "https://api.dailymotion.com/";

    /**
     * Both methods query the same videos path. limit is sent as a string, page as an int.
     */
    @f_2("videos")
    d_2<Model_Videolist_json> Get_List(@t_2("page") int page,
                                       @t_2("limit") String limit);

    @f_2("videos")
    d_2<Model_Videolist_json> Get_Videos_Category(@t_2("channel") String cat_name,
                                                  @t_2("language") String language,
                                                  @t_2("page") int page,
                                                  @t_2("limit") String limit);

}
