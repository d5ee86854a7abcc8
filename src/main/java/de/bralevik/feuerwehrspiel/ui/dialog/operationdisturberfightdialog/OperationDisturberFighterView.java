/*
 * Draws one side of the fight, either a user or the boss, as a vertical column. From top to bottom
 * it shows a name row, a rank or title line, an avatar or stage image, and a stats area. The
 * column is laid out when setSize is called, using whichever of the two data objects the
 * constructor set. Each part is placed just below the one above it, so the parts must be built in
 * the order shown. The stats area shows one stage-dependent stat on the left and charisma on the
 * right.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.operationdisturberfightdialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog.BossData;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog.UserFightData;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Die Ansicht der Boss und User seiten
 */

public class OperationDisturberFighterView extends Table {
    /**
     * Each constructor sets exactly one of these two fields. build checks user first, and if
     * neither is set nothing is drawn.
     */
    private UserFightData user;
    private BossData boss;

    /**
     * OperationDisturberFigterView für einen User
     *
     * @param user
     */
    public OperationDisturberFighterView(UserFightData user) {
        this.user = user;
    }

    /**
     * OperationDisturberFigterView für den Boss
     *
     * @param boss
     */
    public OperationDisturberFighterView(BossData boss) {
        this.boss = boss;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    /**
     * The user branch wins when user is non-null. Boss data is only used through the boss
     * constructor.
     */
    private void build() {
        //User darstellen
        if (user != null)
            showUser();
        //Boss darstellen
        else if (boss != null)
            showBoss();
    }

    //User darstellung
    private void showUser() {
        //Namens teil
        Table nameTable = new Table();
        // The name row gets the top 8% of the height. fillNamePartUser runs before placeActor, so
        // centring uses the width it narrows the row to.
        nameTable.setSize(getWidth(), getHeight() * 0.08f);
        fillNamePartUser(nameTable);
        ActorUtil.placeActor(nameTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(nameTable);

        //Rang teil
        FitLabel title = new FitLabel(user.getRankFull());
        title.setSize(getWidth(), getHeight() * 0.15f);
        // The title is 15% of the height and sits directly below the name row.
        ActorUtil.placeActor(title, this, ActorUtil.Align.CENTER, nameTable.getY() - title.getHeight());
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        addActor(title);

        //Avatar teil
        AvatarView avatar = new AvatarView(user.getAvatarString());
        avatar.setSize(getWidth(), getHeight() * 0.5f);
        // The avatar is half the height. Its y is the title's y minus 1.05 times the avatar
        // height, which leaves a gap of 5% of the avatar height under the title.
        ActorUtil.placeActor(avatar, this, ActorUtil.Align.CENTER, title.getY() - avatar.getHeight() * 1.05f);
        addActor(avatar);

        //Werte teil
        Table fightTable = new Table();

        // The stats table spans 95% of the space below the avatar and is anchored at the bottom.
        fightTable.setSize(getWidth(), avatar.getY() * 0.95f);
        ActorUtil.placeActor(fightTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(fightTable);

        showStatsUser(fightTable);
    }

    //Boss darstellung
    private void showBoss() {
        //Namens teil
        Table nameTable = new Table();
        nameTable.setSize(getWidth(), getHeight() * 0.08f);
        fillNamePartBoss(nameTable);
        ActorUtil.placeActor(nameTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(nameTable);

        //Titel teil
        FitLabel title = new FitLabel(boss.getTitle());
        title.setSize(getWidth(), getHeight() * 0.15f);
        ActorUtil.placeActor(title, this, ActorUtil.Align.CENTER, nameTable.getY() - title.getHeight());
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        addActor(title);

        //Bild-teil
        Image mainImage = new Image(chooseImage());
        // The stage image uses the same 50% band and 5% gap as the user's avatar, so both sides
        // line up.
        ImageScaler.fitImage(mainImage, getWidth(), getHeight() * 0.5f);
        ActorUtil.placeActor(mainImage, this, ActorUtil.Align.CENTER, title.getY() - mainImage.getHeight() * 1.05f);
        addActor(mainImage);

        //Werte teil
        Table fightTable = new Table();

        fightTable.setSize(getWidth(), mainImage.getY() * 0.95f);
        ActorUtil.placeActor(fightTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(fightTable);
        showStatsBoss(fightTable);
    }

    //Stufen für das Bild wählen
    private TextureRegion chooseImage() {
        // Stages 1 to 3 pick their small image. Any other stage shows the filler texture.
        switch (boss.getStage()) {
            case 1:
                return AtlasTexture.OPERATIONDISTURBER_STAGE1_SMALL.getAsRegion();
            case 2:
                return AtlasTexture.OPERATIONDISTURBER_STAGE2_SMALL.getAsRegion();
            case 3:
                return AtlasTexture.OPERATIONDISTURBER_STAGE3_SMALL.getAsRegion();
            default:
                return AtlasTexture.FILLER.getAsRegion();
        }
    }

    /// STATSWERTE IN DEN ZELLEN FÜR EINEN USER

    private void showStatsUser(Table fightTable) {
        //Element 1
        switch (user.getStage()) {
            // The left cell depends on the stage: 1 shows intelligence, 2 strength, 3 dexterity.
            // Any other stage leaves the left cell empty.
            case 1: //INTELLIGENZ
                Table item = createStatsPart(AtlasTexture.ICON_INTELLIGENCE, user.getIntelligence(), fightTable);
                ActorUtil.placeActor(item, fightTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
                fightTable.addActor(item);
                break;
            case 2: //STÄRKE
                Table item2 = createStatsPart(AtlasTexture.ICON_STRENGTH, user.getStrength(), fightTable);
                ActorUtil.placeActor(item2, fightTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
                fightTable.addActor(item2);
                break;
            case 3: //BEWEGLICHKEIT
                Table item3 = createStatsPart(AtlasTexture.ICON_DEXTERITY, user.getDexterity(), fightTable);
                ActorUtil.placeActor(item3, fightTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
                fightTable.addActor(item3);
                break;
        }
        // Charisma is shown in the right cell at every stage.
        Table item = createStatsPart(AtlasTexture.ICON_CHARISMA, user.getCharisma(), fightTable);
        ActorUtil.placeActor(item, fightTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        fightTable.addActor(item);

    }

    /// STATSWERTE IN DEN ZELLEN FÜR DEN BOSS
    private void showStatsBoss(Table fightTable) {
        //Element 1
        switch (boss.getStage()) {
            // The boss uses the same stage-to-stat mapping as the user, so both columns compare
            // the same stat.
            case 1: //INTELLIGENZ
                Table item = createStatsPart(AtlasTexture.ICON_INTELLIGENCE, boss.getIntelligence(), fightTable);
                ActorUtil.placeActor(item, fightTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
                fightTable.addActor(item);
                break;
            case 2: //STÄRKE
                Table item2 = createStatsPart(AtlasTexture.ICON_STRENGTH, boss.getStrength(), fightTable);
                ActorUtil.placeActor(item2, fightTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
                fightTable.addActor(item2);
                break;
            case 3: //BEWEGLICHKEIT
                Table item3 = createStatsPart(AtlasTexture.ICON_DEXTERITY, boss.getDexterity(), fightTable);
                ActorUtil.placeActor(item3, fightTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
                fightTable.addActor(item3);
                break;
        }
        Table item = createStatsPart(AtlasTexture.ICON_CHARISMA, boss.getCharisma(), fightTable);
        ActorUtil.placeActor(item, fightTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        fightTable.addActor(item);

    }

    /**
     * Mehtode zum Befüllen der einzelnen Tabellenteile
     *
     * @param icon
     * @param content
     * @param fightTable
     * @return wirft ein Tabellenobjet zurück
     */
    private Table createStatsPart(AtlasTexture icon, String content, Table fightTable) {
        Table statsPart = new Table();
        // Each cell is half the width and half the height of the stats table, so a left cell and a
        // right cell fill one row side by side.
        statsPart.setSize(fightTable.getWidth() / 2f, fightTable.getHeight() / 2f);
        fightTable.addActor(statsPart);

        Image iconImage = new Image(icon.getAsRegion());
        // The icon fits within 30% of the cell width and 80% of its height, on the left edge.
        ImageScaler.fitImage(iconImage, statsPart.getWidth() * 0.3f, statsPart.getHeight() * 0.8f);
        ActorUtil.placeActor(iconImage, statsPart, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        statsPart.addActor(iconImage);

        FitLabel contentLabel = new FitLabel(content);
        // The label's right edge ends at 90% of the cell width, and its width leaves 5% of the
        // icon width free after the icon. For a 200-wide cell with a 60-wide icon, the width is
        // 180 - 63 = 117 and x is 180 - 117 = 63.
        contentLabel.setSize(statsPart.getWidth() * 0.9f - iconImage.getWidth() * 1.05f, statsPart.getHeight());
        ActorUtil.placeActor(contentLabel, statsPart, statsPart.getWidth() * 0.9f - contentLabel.getWidth(), ActorUtil.Align.CENTER);
        contentLabel.setAlignment(Align.center);
        contentLabel.fitBest(1.25f);
        statsPart.addActor(contentLabel);
        return statsPart;
    }

    //befüllung der Tabelle für einen User
    private void fillNamePartUser(Table nameTable) {
        // The job head fits within 15% of the row width and the full row height, centred
        // vertically.
        JobHead jobIcon = new JobHead(user.getJob());
        ImageScaler.fitImage(jobIcon, nameTable.getWidth() * 0.15f, nameTable.getHeight());
        ActorUtil.centerActorVertical(jobIcon, nameTable);
        nameTable.addActor(jobIcon);


        FitLabel name = new FitLabel(user.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The name gets the rest of the row after the icon plus a gap of 10% of the icon width.
        name.setSize(nameTable.getWidth() - jobIcon.getWidth() * 1.1f, nameTable.getHeight());
        name.setAlignment(Align.center);
        name.fitBest(1.25f);
        name.shrink();
        nameTable.addActor(name);
        // The row is resized to icon plus gap plus the name's final width. Placing the name on the
        // right then puts it just after the icon, and the caller can centre the whole row.
        nameTable.setWidth(jobIcon.getWidth() * 1.1f + name.getWidth());
        ActorUtil.placeActor(name, nameTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
    }

    //Befüllung der Tabelle für den Boss
    private void fillNamePartBoss(Table nameTable) {
        // The boss row has no icon, so the name takes the full row and is centred.
        FitLabel name = new FitLabel(boss.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(nameTable.getWidth(), nameTable.getHeight());
        name.setAlignment(Align.center);
        name.fitBest(1.25f);
        name.shrink();
        nameTable.addActor(name);
        ActorUtil.placeActor(name, nameTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
    }
}
