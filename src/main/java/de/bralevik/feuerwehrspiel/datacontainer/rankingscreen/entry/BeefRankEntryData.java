/*
 * Parses a ranking entry holding two groups of statistics, volunteer and professional, each with a
 * player count, a score string and a percentage, plus a bonus text and a date text. The date text
 * arrives in year-month-day form and is rewritten to day.month.year for display.
 */
package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BeefRankEntryData extends RankingEntryData {
    /**
     * Shared by all instances and created on the first non-empty date; parse switches its pattern
     * and the finally block always sets it back to year-month-day, so the next parse reads with
     * the right pattern.
     */
    private static SimpleDateFormat format;
    public final BeefRankData volunteerData, professionalData;
    public String bonusText, timeText;

    public BeefRankEntryData() {
        volunteerData = new BeefRankData();
        professionalData = new BeefRankData();
    }

    @Override
    public void parse(JsonValue entry) {
        volunteerData.parse(entry.get("volunteer"));
        professionalData.parse(entry.get("professional"));
        bonusText = entry.getString("bonus_text");
        timeText = entry.getString("time_string");
        // An empty time string is kept as is. If the text cannot be parsed, the stack trace is
        // printed and timeText keeps the raw value.
        if (!timeText.isEmpty()) {
            try {
                if (format == null)
                    format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(timeText);
                format.applyPattern("dd.MM.yyyy");
                timeText = format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                if (format != null)
                    format.applyPattern("yyyy-MM-dd");
            }
        }
    }


    /**
     * Inner class, so each instance belongs to its enclosing entry; parse reads the JSON key count
     * into player.
     */
    public class BeefRankData {
        public String score;
        public int player;
        public int percent;

        public void parse(JsonValue entry) {
            this.player = entry.getInt("count");
            this.score = entry.getString("score");
            this.percent = entry.getInt("percent");
        }
    }

}
