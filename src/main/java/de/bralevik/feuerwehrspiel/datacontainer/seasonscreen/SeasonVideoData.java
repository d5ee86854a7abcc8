/*
 * Holds the state of the season video offer, read from a JsonValue in its constructor: cooldown
 * left, videos watched, the daily limit, two flags, and a title and text. Fields are wrapper
 * types, so any key absent from the JSON leaves null, and unboxing such a field into int or
 * boolean throws NullPointerException.
 */
package de.bralevik.feuerwehrspiel.datacontainer.seasonscreen;

import com.badlogic.gdx.utils.JsonValue;

public class SeasonVideoData {

    public Integer cooldownLeft;
    public Integer watchedVideos;
    public Integer videosPerDay;
    public Boolean watchedAll;
    public Boolean canWatch;
    public String textVideo;
    public String titleVideo;

    public SeasonVideoData(JsonValue value){
        if(value.has("cooldownLeft"))
            cooldownLeft = value.getInt("cooldownLeft");
        if(value.has("watchedVideos"))
            watchedVideos = value.getInt("watchedVideos");
        if(value.has("videosPerDay"))
            videosPerDay = value.getInt("videosPerDay");
        // watchedAll and canWatch are taken as sent; nothing here derives them from watchedVideos
        // and videosPerDay.
        if(value.has("watchedAll"))
            watchedAll = value.getBoolean("watchedAll");
        if(value.has("canWatch"))
            canWatch = value.getBoolean("canWatch");
        if(value.has("textVideo"))
            textVideo = value.getString("textVideo");
        if(value.has("titleVideo"))
            titleVideo = value.getString("titleVideo");
    }
}
