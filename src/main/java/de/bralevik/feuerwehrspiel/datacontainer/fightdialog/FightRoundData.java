/*
 * Plain holder for one fight round: whether the attacker won, each side's float value and int
 * calc, and the discipline name.
 */
package de.bralevik.feuerwehrspiel.datacontainer.fightdialog;

public class FightRoundData {

    /**
     * Stored as given; nothing here derives it from the values or calcs, so a caller can set a
     * winner that disagrees with them.
     */
    private boolean attacker_wins;
    private float attacker_value;
    private float defender_value;
    private int attacker_calc;
    private int defender_calc;
    private String discipline;

    /**
     * Unlike the fighter classes there is no JSON constructor; every field starts at its default
     * and is set through setters.
     */
    public FightRoundData(){}


    public boolean isAttacker_wins() {
        return attacker_wins;
    }

    public void setAttacker_wins(boolean attacker_wins) {
        this.attacker_wins = attacker_wins;
    }

    public float getAttacker_value() {
        return attacker_value;
    }

    public void setAttacker_value(float attacker_value) {
        this.attacker_value = attacker_value;
    }

    public float getDefender_value() {
        return defender_value;
    }

    public void setDefender_value(float defender_value) {
        this.defender_value = defender_value;
    }

    public int getAttacker_calc() {
        return attacker_calc;
    }

    public void setAttacker_calc(int attacker_calc) {
        this.attacker_calc = attacker_calc;
    }

    public int getDefender_calc() {
        return defender_calc;
    }

    public void setDefender_calc(int defender_calc) {
        this.defender_calc = defender_calc;
    }

    public String getDiscipline() {
        return discipline;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }
}
