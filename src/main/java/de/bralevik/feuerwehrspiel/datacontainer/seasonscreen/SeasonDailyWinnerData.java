/*
 * Parses the daily winner view of a season in one constructor: a ranking table built from the
 * "users" key, four text fields and a list of rewards. Each reward is a nested SeasonDailyReward,
 * and each ranking row is a SeasonDailyWinnerHighscoreData, which adds a date to the season
 * highscore row. Text fields start empty instead of null, but highscore stays null when "users" is
 * absent.
 */
package de.bralevik.feuerwehrspiel.datacontainer.seasonscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;

public class SeasonDailyWinnerData {

    public RankingTabData<SeasonDailyWinnerHighscoreData> highscore;
    public Array<SeasonDailyReward> rewards = new Array<>();
    public String text = "";
    public String titleReward = "";
    public String title = "";
    public String infoText = "";

    public static class SeasonDailyReward {

        public String value;
        public String icon;
        public ItemData itemData;

        /**
         * The parameter named value shadows the field, so the field must be written as this.value.
         * The nested "itemData" object is turned into an item by ItemData.createItem.
         */
        public SeasonDailyReward(JsonValue value) {
            if (value.has("value"))
                this.value = value.getString("value");
            if (value.has("icon"))
                icon = value.getString("icon");
            if (value.has("itemData"))
                itemData = ItemData.createItem(value.get("itemData"));
        }
    }

    public static class SeasonDailyWinnerHighscoreData extends SeasonHighscoreData {

        public String date = "";

        /**
         * Runs the parent parse first, so all user and season point fields are filled before the
         * date; date stays "" when missing.
         */
        @Override
        public void parse(JsonValue value) {
            super.parse(value);
            if (value.has("date"))
                date = value.getString("date");
        }
    }

    public SeasonDailyWinnerData(JsonValue value) {
        // RankingTabData is handed the whole object, the key "users" and the row class.
        if (value.has("users"))
            highscore = new RankingTabData<>(value, "users", SeasonDailyWinnerHighscoreData.class);
        if (value.has("text"))
            text = value.getString("text");
        if (value.has("titleReward"))
            titleReward = value.getString("titleReward");
        if (value.has("title"))
            title = value.getString("title");
        if (value.has("infoText"))
            infoText = value.getString("infoText");
        // Rewards are appended in JSON order. The list is created at field initialisation, so it
        // is empty, not null, when the key is missing.
        if (value.has("rewards"))
            for (JsonValue jsonValue : value.get("rewards"))
                rewards.add(new SeasonDailyReward(jsonValue));
    }
}
