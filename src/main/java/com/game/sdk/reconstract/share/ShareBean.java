package com.game.sdk.reconstract.share;

/**
 * What a web page asks to share: text, title, image, video and link; any of them may be empty.
 */
public class ShareBean {
    /**
     * Filled by the caller. SharePlatform skips empty fields, and an empty title falls back to a
     * fixed chooser caption.
     */
    private String msg;
    private String title;
    private String imgpath;
    private String videoPath;
    private String url;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
