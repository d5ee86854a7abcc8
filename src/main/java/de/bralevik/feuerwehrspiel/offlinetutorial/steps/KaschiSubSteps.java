/*
 * Holds each tutorial message as a constant together with its display settings: the text, a timer
 * value, two touch-block flags, a click flag, optional horizontal and vertical alignment and a
 * list of actor references. KaschiSteps refers to these constants in groups. Of the four
 * constructors, three chain from shorter to longer, and the separate alignment-taking one is the
 * only one that sets forceRebuild. Getters return stored values, except that getText personalises
 * the first greeting from OfflineTutorialController.username and getAutoTimer turns a zero timer
 * into 9999.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial.steps;

import de.bralevik.feuerwehrspiel.offlinetutorial.OfflineTutorialController;
import de.bralevik.feuerwehrspiel.offlinetutorial.container.TutorialActorReference;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public enum KaschiSubSteps {

    /**
     * Every constant passes 0.0f as the timer, so getAutoTimer reports 9999 for all of them.
     */
    WELCOME_1("Willkommen beim Feuerwehrspiel!", true, true, 0.0f),
    WELCOME_2("Ich begleite dich bei den ersten Schritten.", true, true, 0.0f),
    WELCOME_3("Nun lass uns beginnen.", true, true, 0.0f),

    PRE_MISSION_1("Richten wir erst einmal deinen Spind ein.", true, true, 0.0f),
    /**
     * A step that waits for the player pairs touchBlock false with ignoreClick true; checked
     * across all constants, ignoreClick is always the opposite of touchBlock, so changing only one
     * of the two gives a combination no other constant uses.
     */
    PRE_MISSION_2("Drücke auf die Tasse um zu deinen Missionen zu gelangen.", false, false, 0.0f, true),

    PRE_MISSION_SELECT_1("Bei deinen Missionen hast du immer 3 verschiedene zur Auswahl.", true, false, 0.0f),
    PRE_MISSION_SELECT_2("Jetzt wähle einen Spind aus...", false, false, 0.0f, true),

    PRE_MISSION_START_1("... und starte die Mission.", false, false, 0.0f, true),

    MISSION_RUNNING_1("Warte ab bis dein Spind eingerichtet ist oder kürze mit Florianstalern ab.", false, false, 0.0f, true),

    PRE_COURSE1_START_1("Sehr gut! Bestätige den Erhalt deiner Belohnung.", false, false, 0.0f, true),
    PRE_COURSE1_START_2("Zwischendurch steht auch immer mal ein Lehrgang an.", true, false, 0.0f),
    PRE_COURSE1_START_3("Starte nun den Lehrgang.", false, false, 0.0f, true),

    COURSE1_RUNNING_1("Warte wieder oder kürze mit Florianstalern ab.", false, false, 0.0f, true),

    /**
     * Passing the two Align values selects the eight-argument constructor; just four constants do
     * this: LEAVE_DEPARTMENT_1, LEAVE_DEPARTMENT2_3, LEAVE_SHOP_2 and DUELL_WON_3.
     */
    LEAVE_DEPARTMENT_1("Du hast den Lehrgang mit Bravour bestanden.", true, false, 0.0f, false, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM),
    LEAVE_DEPARTMENT_2("Bestätige den Abschluss des Lehrgangs.", false, false, 0.0f, true),
    LEAVE_DEPARTMENT_3("Nun lass uns unser erstes Löschmittel bestellen.", true, false, 0.0f),
    LEAVE_DEPARTMENT_4("Erst einmal zurück ins Haupmenü.", false, false, 0.0f, true),

    PRE_TECHLAB_1("Für unsere Einsätze benötigen wir das richtige Material.", true, true, 0.0f),
    PRE_TECHLAB_2("Lass uns ein Löschmittel bestellen.", true, true, 0.0f),

    TECHLAB_ENTER_1("Über das Fahrzeug gelangst du ins Technikzentrum.", false, false, 0.0f, true),

    TECHLAB_PRE_ORDER1("Hier hast du eine Übersicht über deinen Fuhrpark.", true, false, 0.0f),
    TECHLAB_PRE_ORDER2("Diese ist noch leer, also bestellen wir uns ein Löschmittel.", true, false, 0.0f),
    TECHLAB_PRE_ORDER3("Suche die Große Suppenkelle und...", false, false, 0.0f, true),
    TECHLAB_PRE_ORDER4("...tippe auf Bestellen.", false, false, 0.0f, true),

    TECHLAB_ORDER_RUNNING("Warte auf die Bestellung oder kürze die Wartezeit ab.", false, false, 0.0f, true),

    TECHLAB_ORDER_DONE_1("Hole die Suppenkelle ab.", false, false, 0.0f, true),

    TECHLAB_LEAVE_1("Sehr gut. Nun sind wir bereit für unseren ersten kleinen Einsatz.", true, true, 0.0f),
    TECHLAB_LEAVE_2("Guck wir mal im Hauptmenü, ob wir einen Einsatz haben!", false, false, 0.0f, true),

    PRE_OPERATION_1("Alarm! Es gibt tatsächlichen einen Einsatz.", true, false, 0.0f),
    PRE_OPERATION_2("Gucken wir uns den mal an.", false, false, 0.0f, true),

    OPERATION_START_1("Ein Papiercontainer brennt!", true, true, 0.0f),
    OPERATION_START_2("Machen wir uns an die Arbeit.", true, true, 0.0f),
    OPERATION_START_3("Weisen wir dem Einsatz dein Löschmittel zu.", false, false, 0.0f, true),
    OPERATION_START_4("Wähle die Suppenkelle...", false, false, 0.0f, true),
    OPERATION_START_5("...bestätige die Auswahl...", false, false, 0.0f, true),
    OPERATION_START_6("... und starte den Einsatz!", false, false, 0.0f, true),

    OPERATION_RUNNING_1("Gucken wir wie der Einsatz läuft.", true, false, 0.0f),
    OPERATION_RUNNING_2("Öffne die Einsatzdetails.", false, false, 0.0f, true),

    OPERATION_FINISH_1("Hier können wir den Einsatz beschleunigen.", true, false, 0.0f),
    OPERATION_FINISH_2("Warte das Ende ab oder hilf ein wenig mit Florianstalern nach.", false, false, 0.0f, true),

    PRE_COURSE2_START_1("Bestätige deine Einsatzbelohnung.", false, false, 0.0f, true),
    PRE_COURSE2_START_2("Sehr gut! Du hast genug Erfahrung gesammelt um deine erste Beförderung zu verdienen.", true, true, 0.0f),
    PRE_COURSE2_START_3("Besuchen wir den Lehrgang, der dir zur Beförderung noch fehlt.", true, true, 0.0f),
    PRE_COURSE2_START_4("Über die Tasse kommen wir wieder zum Lehrgang.", false, false, 0.0f, true),

    COURSE2_START_1("Starte den Lehrgang.", false, false, 0.0f, true),
    COURSE2_RUNNING_1("Warte wieder ab oder beschleunige die Schulung mit Florianstalern.", false, false, 0.0f, true),

    LEAVE_DEPARTMENT2_1("Herzlichen Glückwunsch!", true, false, 0.0f),
    LEAVE_DEPARTMENT2_2("Bestätige deine Beförderung.", false, false, 0.0f, true),
    LEAVE_DEPARTMENT2_3("Nun wird es Zeit dich einzukleiden.", true, false, 0.0f, false, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM),
    LEAVE_DEPARTMENT2_4("Also zurück ins Menü und von da zum Händler.", false, false, 0.0f, true),

    PRE_SHOP_1("Zum Händler kommen wir über den Spind.", false, false, 0.0f, true),

    PRE_BUY_1("Wechsel auf den 1. Tab und lass uns gucken, was der Händler zu bieten hat.", false, false, 0.0f, true),
    PRE_BUY_2("Betrachten wir die Brandschutzhandschuhe genauer.", false, false, 0.0f, true),
    PRE_BUY_3("Die sehen doch gut aus.", true, false, 0.0f),
    PRE_BUY_4("Kauf die Brandschutzhandschuhe und ziehe sie direkt an.", false, false, 0.0f, true),

    PRE_REFRESH_1("Mal sehen ob wir noch einen Booster bekommen können.", true, false, 0.0f),
    PRE_REFRESH_2("Du kannst einmal täglich kostenlos das Angebot erneuern.", true, false, 0.0f),
    PRE_REFRESH_3("Erneuere jetzt das Angebot.", false, false, 0.0f, true),

    PRE_BUY2_1("Wir haben Glück.", true, false, 0.0f),
    PRE_BUY2_2("Gucken wir uns die Vertrocknete Minisalami an.", false, false, 0.0f, true),
    PRE_BUY2_3("Sehr gut, kaufe und benutze den Booster direkt.", false, false, 0.0f, true),

    LEAVE_SHOP_1("Nun lass uns unsere Fähigkeiten in einem Wettkampf testen.", true, true, 0.0f),
    LEAVE_SHOP_2("Zu den Wettkämpfen kommen wir wieder über das Menü.", false, false, 0.0f, true, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM),

    ENTER_DUELL_1("Tippe auf die Stoppuhr um nach einem Gegner zu suchen.", false, false, 0.0f, true),

    DUELL_CHOOSE_1("Hier kannst du dir einen Spieler aussuchen, den du herausfordern willst.", true, false, 0.0f),
    DUELL_CHOOSE_2("Lass uns gegen Torsten antreten.", false, false, 0.0f, true),

    DUELL_WATCH_1("Tippe am Ende des Duells auf Weiter.", false, false, 0.0f, true),

    DUELL_WON_1("Sehr gut! Du hast deinen ersten Wettkampf, Credits und Ansehen gewonnen!", true, false, 0.0f),
    DUELL_WON_2("Bestätige deine Belohnung.", false, false, 0.0f, true),
    DUELL_WON_3("Nun wieder zurück ins Menü.", false, false, 0.0f, true, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM),

    LAST_WORDS_1("Wir haben es geschafft.", true, true, 0.0f),
    LAST_WORDS_2("Nun weißt du grob wie es hier läuft.", true, true, 0.0f),
    LAST_WORDS_3("Ich hoffe ich konnte dir helfen und wünsche dir viel Glück bei deiner Laufbahn!", true, true, 0.0f);

    /**
     * Raw message; read through getText, which may replace it for WELCOME_1.
     */
    private String text;
    private float autoTimer;
    /**
     * Only stored and returned; together with touchBlockVisual the constants use three
     * combinations: both true, touchBlock alone true, or both false, never touchBlockVisual alone.
     */
    private boolean touchBlock;
    private boolean touchBlockVisual;
    /**
     * Set only through the five- or eight-argument constructors; the shorter ones default it to
     * false.
     */
    private boolean ignoreClick;
    /**
     * Only the pair LEFT and BOTTOM is ever passed by the constants here.
     */
    private ActorUtil.Align alignHorizontal;
    private ActorUtil.Align alignVertical;
    /**
     * True only for constants built with alignment values; the other constructors set it false.
     */
    private boolean forceRebuild;
    /**
     * Comes from the trailing varargs; every constant here passes no references, so it holds an
     * empty array rather than null.
     */
    private TutorialActorReference[] actorReference;

    /**
     * Defaults the timer to 3 and, through the next constructor, ignoreClick to false; unlike the
     * zero the constants pass, 3 is returned unchanged by getAutoTimer.
     */
    KaschiSubSteps(String text, boolean touchBlock, boolean touchBlockVisual) {
        this(text, touchBlock, touchBlockVisual, 3);
    }

    /**
     * Chains to the five-argument constructor with ignoreClick false and no actor references,
     * leaving alignment null and forceRebuild false.
     */
    KaschiSubSteps(String text, boolean touchBlock, boolean touchBlockVisual, float time) {
        this(text, touchBlock, touchBlockVisual, time, false);
    }

    /**
     * Assigns every field except the two alignments, which stay null; forceRebuild is set false
     * explicitly.
     */
    KaschiSubSteps(String text, boolean touchBlock, boolean touchBlockVisual, float autoTimer, boolean ignoreClick, TutorialActorReference... actorReference) {
        this.text = text;
        this.autoTimer = autoTimer;
        this.touchBlock = touchBlock;
        this.touchBlockVisual = touchBlockVisual;
        this.ignoreClick = ignoreClick;
        this.actorReference = actorReference;
        this.forceRebuild = false;
    }

    /**
     * Same assignments as the five-argument constructor plus both alignments; this is the only
     * path that sets forceRebuild true, so any constant that gives alignment also asks for a
     * rebuild.
     */
    KaschiSubSteps(String text, boolean touchBlock, boolean touchBlockVisual, float autoTimer, boolean ignoreClick, ActorUtil.Align alignHorizontal, ActorUtil.Align alignVertical, TutorialActorReference... actorReference) {
        this.text = text;
        this.autoTimer = autoTimer;
        this.touchBlock = touchBlock;
        this.touchBlockVisual = touchBlockVisual;
        this.ignoreClick = ignoreClick;
        this.alignHorizontal = alignHorizontal;
        this.alignVertical = alignVertical;
        this.forceRebuild = true;
        this.actorReference = actorReference;
    }

    /**
     * Only WELCOME_1 is personalised, and only while the static OfflineTutorialController.username
     * is non-null: a name N yields "N! Willkommen beim Feuerwehrspiel!" and the stored text is
     * ignored; every other constant, and WELCOME_1 without a name, returns its stored text.
     */
    public String getText() {
        if (this == WELCOME_1 && OfflineTutorialController.username != null) {
            return OfflineTutorialController.username + "! Willkommen beim Feuerwehrspiel!";
        } else {
            return text;
        }
    }

    /**
     * Zero is replaced by 9999 on each read, while a non-zero value such as the three-argument
     * default of 3 comes back as is.
     */
    public float getAutoTimer() {
        return autoTimer == 0.0f ? 9999 : autoTimer;
    }

    public boolean isTouchBlock() {
        return touchBlock;
    }

    public boolean isTouchBlockVisual() {
        return touchBlockVisual;
    }

    public boolean ignoreClick() {
        return ignoreClick;
    }

    public boolean forceRebuild() {
        return forceRebuild;
    }

    /**
     * Returns null for every constant not built with the eight-argument constructor, which is most
     * of them, so callers must allow null.
     */
    public ActorUtil.Align getAlignHorizontal() {
        return alignHorizontal;
    }

    public ActorUtil.Align getAlignVertical() {
        return alignVertical;
    }
}
