/*
 * Shows one fighter in three stacked bands: the name at the top, then the rank or participant
 * text, then a two-by-two grid of four stats. Data comes from either FighterData or
 * TeamFighterData. Only the field matching the chosen constructor is set, and every read picks its
 * source by testing fighter != null. Nothing is built until setSize runs, and each call to setSize
 * adds a new set of children.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.fightdialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FighterData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.TeamFighterData;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Displays stats and name of a fighter. Also the job icon is shown.
 */

public class FighterView extends Table
{
    /**
     * Exactly one of these two is non-null, depending on which constructor was used.
     */
    private FighterData fighter;
    private TeamFighterData teamFighter;
    private boolean attacker = true;

    /**
     * The single-fighter form shows a job head beside the name and the full rank under it.
     */
    public FighterView(FighterData fighter){
        this.fighter = fighter;
    }

    /**
     * The team form shows the name across the full width and the participant text under it.
     */
    public FighterView(TeamFighterData teamFighter){
        this.teamFighter = teamFighter;
    }

    /**
     * Each call builds again without clearing earlier children.
     */
    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        build();
    }

    /**
     * Marks this view as showing the defender.
     */
    public void isDefender(){
        this.attacker = false;
    }

    /**
     * Stacks the bands from the top. The name band takes 25% of the height and the rank label 40%,
     * placed right below it. The stats take 95% of what is left below the rank label. For a height
     * of 200: name y 150, rank y 70, stats height 66.5.
     */
    private void build(){
        Table nameTable = new Table();
        nameTable.setSize(getWidth(), getHeight()*0.25f);
        fillNamePart(nameTable);
        ActorUtil.placeActor(nameTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(nameTable);

        FitLabel rankNameLabel;
        if(fighter != null){
            rankNameLabel = new FitLabel(fighter.getRankFull());
        } else {
            rankNameLabel = new FitLabel(teamFighter.getParticipant());
        }

        rankNameLabel.setSize(getWidth(), getHeight()*0.4f);
        // y is the name band's bottom minus the label height, so the rank label touches the name
        // band from below.
        ActorUtil.placeActor(rankNameLabel, this, ActorUtil.Align.CENTER, nameTable.getY()-rankNameLabel.getHeight());
        rankNameLabel.setAlignment(Align.center);
        rankNameLabel.fitBest(1.1f);

        addActor(rankNameLabel);

        Table statsTable = new Table();
        // The rank label's y equals the free height under it, and 95% of that leaves a small gap.
        statsTable.setSize(getWidth(), rankNameLabel.getY()*0.95f);
        ActorUtil.placeActor(statsTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(statsTable);

        showStats(statsTable);
    }

    /**
     * Each stat part is half the parent's width and height. Dexterity goes top-left, intelligence
     * top-right, strength bottom-left and charisma bottom-right.
     */
    private void showStats(Table parentTable){
        Table dexParent = createStatsPart(AtlasTexture.ICON_DEXTERITY,
                (fighter != null) ? fighter.getDexterity() : teamFighter.getDexterity(), parentTable);
        ActorUtil.placeActor(dexParent, parentTable, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        parentTable.addActor(dexParent);

        Table intParent = createStatsPart(AtlasTexture.ICON_INTELLIGENCE,
                (fighter != null) ? fighter.getIntelligence() : teamFighter.getIntelligence(), parentTable);
        ActorUtil.placeActor(intParent, parentTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        parentTable.addActor(intParent);

        Table strParent = createStatsPart(AtlasTexture.ICON_STRENGTH,
                (fighter != null) ? fighter.getStrength() : teamFighter.getStrength(), parentTable);
        ActorUtil.placeActor(strParent, parentTable, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        parentTable.addActor(strParent);

        Table charParent = createStatsPart(AtlasTexture.ICON_CHARISMA,
                (fighter != null) ? fighter.getCharisma() : teamFighter.getCharisma(), parentTable);
        ActorUtil.placeActor(charParent, parentTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        parentTable.addActor(charParent);
    }

    /**
     * Builds an icon-and-value cell. The icon is fitted within 30% of the width and 80% of the
     * height and sits at the left. The value label fills the rest up to 90% of the width.
     */
    private Table createStatsPart(AtlasTexture iconType, String value, Table parentTable){
        Table statParent = new Table();
        statParent.setSize(parentTable.getWidth()/2f, parentTable.getHeight()/2f);
        parentTable.addActor(statParent);

        Image iconImage = new Image(iconType.getAsRegion());
        ImageScaler.fitImage(iconImage, statParent.getWidth()*0.3f, statParent.getHeight()*0.8f);
        ActorUtil.placeActor(iconImage, statParent, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        statParent.addActor(iconImage);

        FitLabel statValue = new FitLabel(value);
        //label width = 90% of the part minus icon size + 5% padding
        statValue.setSize(statParent.getWidth()*0.9f - iconImage.getWidth()*1.05f, statParent.getHeight());
        // The label's right edge sits at 90% of the part width, leaving the last 10% empty.
        ActorUtil.placeActor(statValue, statParent, statParent.getWidth()*0.9f-statValue.getWidth(), ActorUtil.Align.CENTER);
        statValue.setAlignment(Align.center);
        statValue.fitBest(1.25f);
        statParent.addActor(statValue);

        return statParent;
    }

    /**
     * Runs before build positions the band, so the narrowed width set here is the one that gets
     * centred.
     */
    private void fillNamePart(Table nameParent){
        if(fighter != null){
            JobHead jobHead = new JobHead(fighter.getJob());
            ImageScaler.fitImage(jobHead, nameParent.getWidth()*0.15f, nameParent.getHeight());
            ActorUtil.centerActorVertical(jobHead, nameParent);
            nameParent.addActor(jobHead);

            //nameparent.length - jobhead.lenght()-10% (padding values)
            FitLabel nameLabel = new FitLabel(fighter.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
            // Leaves room for the head plus a gap of 10% of the head's width.
            nameLabel.setSize(nameParent.getWidth()-jobHead.getWidth()*1.1f, nameParent.getHeight());
            nameLabel.setAlignment(Align.center);
            nameLabel.fitBest(1.25f);
            // After fitting, the label may shrink, so the band is narrowed to the head, the gap
            // and the label's final width. The label then moves to the band's right edge.
            nameLabel.shrink();
            nameParent.addActor(nameLabel);

            //resize table to fit head and label...
            nameParent.setWidth(jobHead.getWidth()*1.1f+nameLabel.getWidth());
            //...then place the label on the right side.
            ActorUtil.placeActor(nameLabel, nameParent, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        } else {
            // The team name has no head and fills the whole band.
            FitLabel nameLabel = new FitLabel(teamFighter.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
            nameLabel.setSize(nameParent.getWidth(), nameParent.getHeight());
            nameLabel.setAlignment(Align.center);
            nameLabel.fitBest(1.25f);
            nameParent.addActor(nameLabel);
        }
    }
}
