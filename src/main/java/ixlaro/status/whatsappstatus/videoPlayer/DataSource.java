package ixlaro.status.whatsappstatus.videoPlayer;

/** The URL a player was set up with. */
public class DataSource {

    String url;

    public DataSource(String url) {
        this.url = url;
    }

    /** True when this source holds the given URL; null (nothing playing) never matches. */
    public boolean containsTheUrl(Object url) {
        // Only equal text matches, and a non-String argument never does.
        return this.url != null && this.url.equals(url);
    }
}
