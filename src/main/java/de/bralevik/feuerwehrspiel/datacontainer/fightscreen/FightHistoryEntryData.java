/*
 * Fills one fight-history record from a JSON object with two parts: the opponent, parsed by
 * FightUserEntryData from "enemy", and the fight result, read from "fight".
 */
package de.bralevik.feuerwehrspiel.datacontainer.fightscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class FightHistoryEntryData extends RankingEntryData {
    public String id;

    public int credits;
    public int honor;

    public FightUserEntryData enemy;

    public long timestamp;
    public int attackerID;
    public boolean revenge;
    public int defenderID;

    @Override
    public void parse(JsonValue data) {
        enemy = new FightUserEntryData();
        enemy.parse(data.get("enemy"));

        // Every key read below is required, because the libGDX getters throw
        // IllegalArgumentException when a named child is missing.
        JsonValue fightData = data.get("fight");

        id = fightData.getString("id");
        honor = fightData.getInt("honor");
        credits = fightData.getInt("credits");
        defenderID = fightData.getInt("defender");
        attackerID = fightData.getInt("attacker");
        // The multiplication is done in long arithmetic, so a stored 1600000000 becomes
        // 1600000000000 without int overflow.
        timestamp = fightData.getLong("timestamp") * 1000;
        revenge = fightData.getBoolean("revenge");
    }
}
