/*
 * Plain holder for one row of the video list: thumbnail and video URLs, title, id, and like and
 * watcher counts kept as text. Rv_Dailymotion_video_Set_Adapter reads it to fill each row, and its
 * download tap passes video_url on.
 */
package com.veltaza.allvideodownloader.VIdeoInformation;

public class Model_videolist_Rv {
public String thumbnail;
public String title;
public String vid_id;
public String video_url;
/**
 * Likes and watchers are strings, so the adapter puts them on TextViews as given, with no number
 * formatting.
 */
public String likes;
public String watchers;


    public String getLikes() {
        return likes;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getVid_id() {
        return vid_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getWatchers() {
        return watchers;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid_id(String vid_id) {
        this.vid_id = vid_id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setWatchers(String watchers) {
        this.watchers = watchers;
    }
}
