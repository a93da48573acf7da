/*
 * A plain holder with no checks, filled by HomeFragment from feed JSON and by LibraryFragment from
 * saved files.
 */
package ixlaro.status.whatsappstatus.model;

/**
 * One video of the feed, or one saved file of the library, whose videoUrl is then the file path.
 */
public class VideosFeild {
    private String videoTag;
    private String videoType;
    private String thumbUrl;
    private String videoName;
    private String videoUrl;
    /**
     * Boxed so that it can stay null; LibraryFragment never sets it, nor the tag, type or
     * thumbnail.
     */
    private Long timeStamp;

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Either a remote URL or an absolute file path. DataSource compares it with equals against the
     * playing URL.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
