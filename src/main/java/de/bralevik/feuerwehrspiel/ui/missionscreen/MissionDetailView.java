/*
 * Builds one of three small panels for a mission: requirements, reward or bonus, inside a dark
 * inset frame. The constructor only stores the panel kind and the mission data, and nothing is
 * laid out until setSize is called, so the panel shows no content before it is sized. Each builder
 * puts a bold title at the top of the frame's padding table and a thin line under it. It then
 * places icons and right-aligned labels at absolute positions, computed as fractions of that
 * table's width and height.
 */
package de.bralevik.feuerwehrspiel.ui.missionscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.MissionData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.tooltip.ValueDetailToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * MissionDetailView <br>
 * Feuerwehr Notruf <br>
 * <br>
 * Detail View of a mission (requirements, reward and bonus)
 *
 */
public class MissionDetailView extends Table {
  /**
   * Selects which of the three builders runs; set once in the constructor.
   */
  private Type type;
  /**
   * Source of every value shown; read only while building.
   */
  private MissionData data;

  /**
   * Instantiates a new mission detail view.
   *
   * @param type the type
   * @param data the data
   */
  public MissionDetailView(Type type, MissionData data) {

    this.type = type;
    this.data = data;
  }

  @Override
  public void setSize(float width, float height) {
    // The superclass size is set before build() so the frame, which is created with this table,
    // lays out from the new width and height.
    super.setSize(width, height);

    build();
  }

  private void build() {
    // All three builders work inside this padding table and take their sizes from its width and
    // height.
    Table pT = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();

    // Every enum constant has a case, so there is no default branch.
    switch (type) {
      case REQUIREMENTS:
        buildRequirements(pT);
        break;
      case REWARD:
        buildReward(pT);
        break;

      case BONUS:
        buildBonus(pT);
        break;
    }
  }

  private void buildRequirements(Table parent) {
    FitLabel title = new FitLabel("Anforderung", FontAsset.OPENSANS_32_BOLD.getStyle());
    // The title takes 90% of the width and the top quarter of the height.
    title.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.25f);
    ActorUtil.placeActor(title, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
    title.setAlignment(Align.center);
    title.fitBest(1.3f);
    parent.addActor(title);

    // LINE UNDER TITLE
    Image underline =
        new Image(AssetHolder.getColorRegion(new Color(1973597951)));
    // The line spans the full width at 2% of the height, and its y is the title's bottom minus its
    // own height, so it sits directly under the title.
    underline.setSize(parent.getWidth(), parent.getHeight() * 0.02f);
    ActorUtil.placeActor(underline, parent, ActorUtil.Align.CENTER,
        title.getY() - underline.getHeight());
    parent.addActor(underline);

    Table iT = new Table();
    // The inner table keeps position (0,0) and gets 95% of the space below the underline, so it
    // fills the lower part of the frame. Rows are placed inside it by absolute coordinates.
    iT.setSize(parent.getWidth(), underline.getY() * 0.95f);
    parent.addActor(iT);

    // TIME
    Image clock = new Image(AtlasTexture.ICON_CLOCK.getAsRegion());
    ImageScaler.fitImage(clock, iT.getWidth(), iT.getHeight() * 0.5f);
    // There are two rows: the clock is centred at 75% of the height (upper half) and the stamina
    // icon at 25% (lower half). With a height of 100, the row centres are 75 and 25, and each icon
    // is at most 50 tall.
    clock.setPosition(0, iT.getHeight() * 0.75f - clock.getHeight() / 2);
    iT.addActor(clock);

    // The label is built from the mission duration and paused straight after creation.
    CountDownLabel timeLabel = new CountDownLabel(this.data.getDuration(), TimeLabel.Format.SIMPLE_ROUGH);
    timeLabel.setSize(iT.getWidth() - clock.getWidth(), iT.getHeight() * 0.5f);
    // The label fills the width right of the icon and shares the icon's vertical centre.
    timeLabel.setPosition(iT.getWidth() - timeLabel.getWidth(),
        clock.getY() + clock.getHeight() / 2 - timeLabel.getHeight() / 2);
    timeLabel.setAlignment(Align.right);
    timeLabel.fitBest(1.3f);
    timeLabel.pause();
    iT.addActor(timeLabel);

    // STAMINA
    Image stamina = new Image(AtlasTexture.ICON_STAMINA.getAsRegion());
    ImageScaler.fitImage(stamina, iT.getWidth(), iT.getHeight() * 0.5f);
    stamina.setPosition(0, iT.getHeight() * 0.25f - stamina.getHeight() / 2);
    iT.addActor(stamina);

    // The stamina value becomes text by string concatenation, coloured by its detail object.
    FitLabel staminaLabel =
        new FitLabel(this.data.getStamina() + "", this.data.getStaminaDetails().getLabelColor());
    staminaLabel.setSize(iT.getWidth() - stamina.getWidth(), iT.getHeight() * 0.5f);
    staminaLabel.setPosition(iT.getWidth() - staminaLabel.getWidth(),
        stamina.getY() + stamina.getHeight() / 2 - staminaLabel.getHeight() / 2);
    staminaLabel.setAlignment(Align.right);
    staminaLabel.fitBest(1.3f);
    iT.addActor(staminaLabel);

    // The tooltip is attached by passing the label, and the instance itself is not kept.
    new ValueDetailToolTip(this.data.getStaminaDetails(), staminaLabel);
  }

  private void buildReward(Table parent) {
    FitLabel title = new FitLabel("Belohnung", FontAsset.OPENSANS_32_BOLD.getStyle());
    title.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.25f);
    ActorUtil.placeActor(title, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
    title.setAlignment(Align.center);
    title.fitBest(1.3f);
    parent.addActor(title);

    float cellY;
    // cellY is the row height as a fraction of the inner table. There are three rows (credits, XP,
    // season) when a season value is present, and two half-height rows otherwise.
    if (this.data.getSeason() != 0) {
      cellY = 0.33f;
    } else {
      cellY = 0.5f;
    }

    // LINE UNDER TITLE
    Image underline =
        new Image(AssetHolder.getColorRegion(new Color(1973597951)));
    underline.setSize(parent.getWidth(), parent.getHeight() * 0.02f);
    ActorUtil.placeActor(underline, parent, ActorUtil.Align.CENTER,
        title.getY() - underline.getHeight());
    parent.addActor(underline);

    Table iT = new Table();
    iT.setSize(parent.getWidth(), underline.getY() * 0.95f);
    parent.addActor(iT);

    // CREDITS
    Image credits = new Image(AtlasTexture.ICON_CREDITS.getAsRegion());
    ImageScaler.fitImage(credits, iT.getWidth(), iT.getHeight() * cellY);
    // Rows stack from the bottom, with row i centred at (2i+1)·cellY/2 of the height. For a height
    // of 300 and cellY 0.33, the centres are about 49.5, 148.5 and 247.5. With cellY 0.5 they are
    // 75 and 225.
    credits.setPosition(0, iT.getHeight() * cellY / 2 - credits.getHeight() / 2);
    iT.addActor(credits);

    // Credits are shown with a thousands separator, coloured by their detail object, and get a
    // tooltip below.
    FitLabel creditLabel = new FitLabel(Numberformater.addThousandsSeparator(this.data.getCredits()),
        this.data.getCreditsDetails().getLabelColor());
    creditLabel.setSize(iT.getWidth() - credits.getWidth(), iT.getHeight() * cellY);
    creditLabel.setPosition(iT.getWidth() - creditLabel.getWidth(),
        credits.getY() + credits.getHeight() / 2 - creditLabel.getHeight() / 2);
    creditLabel.setAlignment(Align.right);
    creditLabel.fitBest(1.3f);
    iT.addActor(creditLabel);

    new ValueDetailToolTip(this.data.getCreditsDetails(), creditLabel);

    // EXPERIENCE
    Image exp = new Image(AtlasTexture.ICON_XP.getAsRegion());
    ImageScaler.fitImage(exp, iT.getWidth(), iT.getHeight() * cellY);
    // The second row from the bottom, at 3·cellY/2 of the height.
    exp.setPosition(0, iT.getHeight() * (3 * cellY / 2) - exp.getHeight() / 2);
    iT.addActor(exp);

    FitLabel expLabel = new FitLabel(Numberformater.addThousandsSeparator(this.data.getXp()),
        this.data.getXpDetails().getLabelColor());
    expLabel.setSize(iT.getWidth() - exp.getWidth(), iT.getHeight() * cellY);
    expLabel.setPosition(iT.getWidth() - expLabel.getWidth(),
        exp.getY() + exp.getHeight() / 2 - expLabel.getHeight() / 2);
    expLabel.setAlignment(Align.right);
    expLabel.fitBest(1.3f);
    iT.addActor(expLabel);

    new ValueDetailToolTip(this.data.getXpDetails(), expLabel);

    // SEASON
    if (this.data.getSeason() != 0) {
      Image season = new Image(AtlasTexture.ICON_SEASON.getAsRegion());
      ImageScaler.fitImage(season, iT.getWidth(), iT.getHeight() * cellY);
      season.setPosition(0, iT.getHeight() * (5 * cellY / 2) - season.getHeight() / 2);
      iT.addActor(season);

      FitLabel seasonLabel =
          new FitLabel(Numberformater.addThousandsSeparator(this.data.getSeason()));
      seasonLabel.setSize(iT.getWidth() - season.getWidth(), iT.getHeight() * cellY);
      seasonLabel.setPosition(iT.getWidth() - seasonLabel.getWidth(),
          season.getY() + season.getHeight() / 2 - seasonLabel.getHeight() / 2);
      seasonLabel.setAlignment(Align.right);
      seasonLabel.fitBest(1.3f);
      iT.addActor(seasonLabel);
    }
  }

  private void buildBonus(Table parent) {
    FitLabel title = new FitLabel("Bonus", FontAsset.OPENSANS_32_BOLD.getStyle());
    title.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.25f);
    ActorUtil.placeActor(title, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
    title.setAlignment(Align.center);
    title.fitBest(1.3f);
    parent.addActor(title);

    // LINE UNDER TITLE
    Image underline =
        new Image(AssetHolder.getColorRegion(new Color(1973597951)));
    underline.setSize(parent.getWidth(), parent.getHeight() * 0.02f);
    ActorUtil.placeActor(underline, parent, ActorUtil.Align.CENTER,
        title.getY() - underline.getHeight());
    parent.addActor(underline);

    // Without a bonus, the panel shows only the title and the line. With one, a single icon is
    // fitted into 60%×50% of the frame, centred horizontally and vertically around 32.5% of the
    // height.
    if (this.data.hasBonus()) {
      Image random = new Image(AtlasTexture.ICON_RANDOM.getAsRegion());
      ImageScaler.fitImage(random, parent.getWidth() * 0.6f, parent.getHeight() * 0.5f);
      random.setPosition(parent.getWidth() / 2 - random.getWidth() / 2,
          parent.getHeight() * 0.325f - random.getHeight() / 2);
      parent.addActor(random);
    }
  }

  /**
   * Kind of detail shown by the view.
   */
  public enum Type {
    /**
     * Chosen by the caller; MissionView creates one panel of each kind.
     */
    REQUIREMENTS, REWARD, BONUS
  }
}
