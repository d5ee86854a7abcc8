/*
 * Parses the view of one contest: image key, name, texts, a countdown, a nested score block and
 * the achievements tied to the contest. Every key is optional. Nested parsing is handed to
 * ContestScoreData, while achievements are built inline into AchievementData objects.
 */
package de.bralevik.feuerwehrspiel.datacontainer.contestscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.AchievementData;

import java.util.Iterator;

public class ViewContestData {
    private String img, name, text, textDurationHeader, textDuration;
    /**
     * countdown stays 0 when the JSON has no "countdown" key.
     */
    private int countdown;

    private ContestScoreData score;
    /**
     * Null when there is no "achievements" key, and an empty array when the key holds an empty
     * list, so callers must tell these two cases apart.
     */
    private Array<AchievementData> achievements;

    public ViewContestData(JsonValue json){
        if(json.has("img")) {
            setImg(json.getString("img"));
        }

        if(json.has("name")) {
            setName(json.getString("name"));
        }

        if(json.has("text")) {
            setText(json.getString("text"));
        }

        // The duration keys are in snake case ("text_duration_header", "text_duration"), unlike
        // the field names.
        if(json.has("text_duration_header")) {
            setTextDurationHeader(json.getString("text_duration_header"));
        }

        if(json.has("text_duration")) {
            setTextDuration(json.getString("text_duration"));
        }

        if(json.has("countdown")) {
            setCountdown(json.getInt("countdown"));
        }

        if(json.has("score")){
            // Stays null without a "score" key; otherwise ContestScoreData parses the nested
            // object, including its optional list.
            score = new ContestScoreData(json.get("score"));
        }

        if(json.has("achievements")){
            JsonValue jAchievements = json.get("achievements");

            // The list is filled completely and assigned once at the end, so achievements is never
            // seen half-filled.
            Array<AchievementData> dataList = new Array<AchievementData>();

            Iterator<JsonValue> iter = jAchievements.iterator();
            while (iter.hasNext()){
                JsonValue ac = iter.next();
                // One AchievementData is created per JSON element, even if the element has none of
                // the keys. Its fields then keep whatever defaults AchievementData gives them.
                AchievementData data = new AchievementData();

                if(ac.has("id")){
                    data.setId(ac.getInt("id"));
                }
                if(ac.has("stage")){
                    data.setStage(ac.getInt("stage"));
                }
                if(ac.has("name")){
                    data.setName(ac.getString("name"));
                }
                if(ac.has("description")){
                    data.setDescription(ac.getString("description"));
                }
                if(ac.has("date")){
                    data.setDate(ac.getString("date"));
                }

                dataList.add(data);
            }

            setAchievements(dataList);

        }
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextDurationHeader() {
        return textDurationHeader;
    }

    public void setTextDurationHeader(String textDurationHeader) {
        this.textDurationHeader = textDurationHeader;
    }

    public String getTextDuration() {
        return textDuration;
    }

    public void setTextDuration(String textDuration) {
        this.textDuration = textDuration;
    }

    public ContestScoreData getScore() {
        return score;
    }

    public void setScore(ContestScoreData score) {
        this.score = score;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public Array<AchievementData> getAchievements() {
        return achievements;
    }

    public void setAchievements(Array<AchievementData> achievements) {
        this.achievements = achievements;
    }
}
