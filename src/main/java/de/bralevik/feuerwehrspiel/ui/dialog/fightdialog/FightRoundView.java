/*
 * Shows one round of a duel as a framed row: the discipline name on top, a progress bar between
 * two value labels, and a discipline icon on each side with a hidden tick badge. The constructor
 * only stores its arguments; setSize builds every child, so the view must be sized before
 * roundStart runs, because roundStart works on the actors that build creates. roundStart fades the
 * content in, then writes the round's values, moves the bar to the attacker's share and shows the
 * winner's tick. Half a second later it passes this view's index to the listener.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.fightdialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightRoundData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Displays a single Fight Round.
 */

public class FightRoundView extends Table
{
    /**
     * Source of the discipline title, both raw values and the winner flag read by build and
     * roundStart.
     */
    private FightRoundData roundData;
    /**
     * May be null; when set, it receives index once the round animation has finished.
     */
    private ValueListener listener;
    /**
     * Passed unchanged to the listener so the receiver can tell which round finished.
     */
    private int index;
    private Discipline discipline;

    /**
     * Its progress is the attacker's share: 1 is a full attacker win, 0 a full defender win and
     * 0.5 the neutral start.
     */
    private ProgressBar progressBar;

    /**
     * Tick badges start at alpha 0 and only the winner's is faded in by roundStart.
     */
    private Image left_won;
    private Image right_won;
    private Table contentHolder;

    private FitLabel rightValueLabel;
    private FitLabel leftValueLabel;

    /**
     * ARM shows a plain count of 0 or 1 with no unit, while TUBE and LADDER show metre values.
     */
    public enum Discipline{
        ARM,
        TUBE,
        LADDER
    }

    public FightRoundView(FightRoundData data, ValueListener listener, int index, Discipline discipline){
        this.roundData = data;
        this.listener = listener;
        this.index = index;
        this.discipline = discipline;
    }

    /**
     * Each call runs build again, which adds a new frame and children without removing earlier
     * ones.
     */
    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        build();
    }

    /**
     * Every size comes from contentHolder, the frame's padding table, so the layout scales with
     * the size given to setSize.
     */
    private void build(){
        //create mainFrame
        Frame mainFrame = new Frame(FrameType.INSIDE_DARK, this);
        contentHolder = mainFrame.getPaddingTable();
        // The content starts fully transparent, so nothing is visible until roundStart fades it
        // in.
        contentHolder.getColor().a = 0;

        FitLabel disciplineLabel = new FitLabel(roundData.getDiscipline());
        disciplineLabel.setSize(contentHolder.getWidth()*0.4f, contentHolder.getHeight()*0.4f);
        ActorUtil.placeActor(disciplineLabel, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        disciplineLabel.setAlignment(Align.center);
        disciplineLabel.fitBest(1.25f);
        contentHolder.addActor(disciplineLabel);

        Table progressTable = new Table();
        progressTable.setSize(contentHolder.getWidth()*0.4f, contentHolder.getHeight()*0.575f);
        ActorUtil.placeActor(progressTable, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        contentHolder.addActor(progressTable);

        progressBar = new ProgressBar();
        progressBar.setSize(progressTable.getWidth(), progressTable.getHeight());
        ActorUtil.centerActor(progressBar, progressTable);
        progressBar.setProgress(0.5f, false);
        progressTable.addActor(progressBar);

        // The label is sized and fitted while it holds this wide sample text, and only afterwards
        // gets its real starting value.
        leftValueLabel = new FitLabel("99,99 m");
        leftValueLabel.setSize(contentHolder.getWidth()*0.15f, contentHolder.getHeight()*0.75f);
        // x is the bar's left edge minus the label width, so the label sits flush against the left
        // of the bar.
        ActorUtil.placeActor(leftValueLabel, contentHolder, progressTable.getX()-leftValueLabel.getWidth(), ActorUtil.Align.CENTER);
        leftValueLabel.setAlignment(Align.center);
        leftValueLabel.fitBest(1.25f, false);

        leftValueLabel.setText((discipline == Discipline.ARM) ? "0" : "0 m");

        contentHolder.addActor(leftValueLabel);

        rightValueLabel = new FitLabel("99,99 m");
        rightValueLabel.setSize(contentHolder.getWidth()*0.15f, contentHolder.getHeight()*0.75f);
        // x is the bar's right edge, so this label sits flush against the right of the bar.
        ActorUtil.placeActor(rightValueLabel, contentHolder, progressTable.getX()+progressTable.getWidth(), ActorUtil.Align.CENTER);
        rightValueLabel.setAlignment(Align.center);
        rightValueLabel.fitBest(1.25f, false);

        rightValueLabel.setText((discipline == Discipline.ARM) ? "0" : "0 m");

        contentHolder.addActor(rightValueLabel);

        Image leftImage = new Image(getIcon(true));
        // The width limit is the label's x, which is the whole gap between the content's left edge
        // and the left value label.
        ImageScaler.fitImage(leftImage, leftValueLabel.getX(), contentHolder.getHeight()*0.8f);
        ActorUtil.placeActor(leftImage, contentHolder, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        contentHolder.addActor(leftImage);

        left_won = new Image(AtlasTexture.ICON_DONE.getAsRegion());
        ImageScaler.fitImage(left_won, leftImage.getWidth()*0.4f, leftImage.getHeight()*0.4f);
        // The tick is aligned to the icon's bottom-right corner, toward the centre of the row.
        left_won.setPosition(leftImage.getX()+leftImage.getWidth()-left_won.getWidth(), leftImage.getY());
        left_won.getColor().a = 0;
        contentHolder.addActor(left_won);

        Image rightImage = new Image(getIcon(false));
        // The width limit is the gap between the right label's right edge and the content's right
        // edge.
        ImageScaler.fitImage(rightImage, contentHolder.getWidth()-(rightValueLabel.getX()+rightValueLabel.getWidth()), contentHolder.getHeight()*0.8f);
        ActorUtil.placeActor(rightImage, contentHolder, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        contentHolder.addActor(rightImage);

        right_won = new Image(AtlasTexture.ICON_DONE.getAsRegion());
        ImageScaler.fitImage(right_won, rightImage.getWidth()*0.4f, rightImage.getHeight()*0.4f);
        // The tick is aligned to the icon's bottom-left corner, again toward the centre of the
        // row.
        right_won.setPosition(rightImage.getX(), rightImage.getY());
        right_won.getColor().a = 0;
        contentHolder.addActor(right_won);
    }

   /**
    * Runs four steps in order: a 0.75 s fade-in, one action that fills in the results, a 0.5 s
    * delay, then the listener call. Each custom action returns true, so it runs for one frame
    * only.
    */
   public void roundStart(){
       contentHolder.addAction(Actions.sequence(
               Actions.fadeIn(0.75f),
               new Action()
               {
                   @Override
                   public boolean act(float delta)
                   {
                       // In ARM only the winner flag counts: the winner shows 1 and the loser 0,
                       // and the bar jumps to the winning end.
                       if(discipline == Discipline.ARM){
                           if(roundData.isAttacker_wins()){
                               leftValueLabel.setText("1");
                               rightValueLabel.setText("0");
                               progressBar.setProgress(1f, false);
                           }else{
                               leftValueLabel.setText("0");
                               rightValueLabel.setText("1");
                               progressBar.setProgress(0f, false);
                           }
                       } else {
                           // Rounds to two decimals, e.g. 12.346 becomes 1234.6, then 1235, then
                           // 12.35. The text uses Java's double formatting, so 12.5 prints as
                           // "12.5 m".
                           double left = Math.round(roundData.getAttacker_value()*100d)/100d;
                           double right = Math.round(roundData.getDefender_value()*100d)/100d;
                           leftValueLabel.setText(left+" m");
                           rightValueLabel.setText(right+" m");

                           // Attacker share of the total, e.g. 3 and 1 give 0.75. If both are 0
                           // the bar stays at 0.5 instead of dividing zero by zero.
                           progressBar.setProgress((right+left) == 0 ? 0.5f : (float)(left/(right+left)), false);
                       }

                       // The tick follows the winner flag alone, not a comparison of the shown
                       // values.
                       if(roundData.isAttacker_wins())
                       {
                           left_won.addAction(Actions.fadeIn(0.25f));
                       } else {
                           right_won.addAction(Actions.fadeIn(0.25f));
                       }

                       // Returning true ends this action, so the sequence moves on to the delay.
                       return true;
                   }
               },
               Actions.delay(0.5f),
               new Action()
               {
                   @Override
                   public boolean act(float delta)
                   {
                       // With no listener the sequence just finishes.
                       if(listener != null)
                            listener.changed(index);

                       return true;
                   }
               }));
   }

    /**
     * Picks the region for the discipline. inverted mirrors it horizontally, and build uses that
     * for the left icon so the two icons face each other.
     */
    private TextureRegion getIcon(boolean inverted){
        TextureRegion region;
        switch(discipline){
            case ARM:
                region = AtlasTexture.ICON_DUELL_ARM.getAsRegion();
                break;
            case LADDER:
                region = AtlasTexture.ICON_DUELL_LEITER.getAsRegion();
                break;
            case TUBE:
                region = AtlasTexture.ICON_DUELL_SCHLAUCH.getAsRegion();
                break;
            default:
                region = AtlasTexture.FILLER.getAsRegion();
        }

        // flip changes the region object that getAsRegion returned, and that object is also the
        // one handed back.
        region.flip(inverted, false);
        return region;
    }

}
