/*
 * A resource bar. When it is sized, it builds a frame and places four icon-and-value items in its
 * padding table: ranking position, credits, assistance points and premium. Each item is a quarter
 * of the padding width, vertically centered, and the four are then spread horizontally. Each item
 * starts from the value in OverlayDataHandler and is paired with an overlay event so later updates
 * reach its label. Ranking, assistance points and premium are shown with thousands separators;
 * credits are passed without a format option. Clicking assistance points opens a purchase dialog,
 * and clicking premium opens the premium shop. Content exists only after setSize has been called.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FormatOption;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.screens.PremiumShopScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ImageAndLabel;
import de.bralevik.feuerwehrspiel.ui.dialog.BuyAssistancePointsDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * Ressourcenanzeige im Spiel
 */
public class CurrencyView extends Table {

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        /* Container */
        Table paddingContainer = (new Frame(FrameType.RESSOURCEFRAME, this)).getPaddingTable();

        /* Position */
        ImageAndLabel positionRanking = new ImageAndLabel(Numberformater.addThousandsSeparator(OverlayDataHandler.getInstance().getPositionRanking()), AtlasTexture.ICON_RANK);
        positionRanking.setSize(paddingContainer.getWidth() * 0.25f, paddingContainer.getHeight());
        ActorUtil.centerActorVertical(positionRanking, paddingContainer);
        // The SEPARATOR option keeps event-driven updates formatted the same way as the initial
        // value.
        positionRanking.pairLabelToEvent(Events.OVERLAY_POSITION_RANKING, FormatOption.SEPARATOR);
        paddingContainer.addActor(positionRanking);

        /* Credits */
        ImageAndLabel currencyCredits = new ImageAndLabel(OverlayDataHandler.getInstance().getCredits(), AtlasTexture.ICON_CREDITS);
        currencyCredits.setSize(paddingContainer.getWidth() * 0.25f, paddingContainer.getHeight());
        ActorUtil.centerActorVertical(currencyCredits, paddingContainer);
        // No format option is given, matching the unformatted initial credits value.
        currencyCredits.pairLabelToEvent(Events.OVERLAY_CREDITS);
        paddingContainer.addActor(currencyCredits);

        /* Assistance Points */
        ImageAndLabel currencyAssistancePoints = new ImageAndLabel(Numberformater.addThousandsSeparator(OverlayDataHandler.getInstance().getAssistancePoints()), AtlasTexture.ICON_ASSISTANCE_POINTS);
        currencyAssistancePoints.setSize(paddingContainer.getWidth() * 0.25f, paddingContainer.getHeight());
        ActorUtil.centerActorVertical(currencyAssistancePoints, paddingContainer);
        currencyAssistancePoints.pairLabelToEvent(Events.OVERLAY_ASSISTANCEPOINTS, FormatOption.SEPARATOR);
        currencyAssistancePoints.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
				new BuyAssistancePointsDialog();
            }
        });
        paddingContainer.addActor(currencyAssistancePoints);

        /* Premium */
        ImageAndLabel currencyPremieumFireTrucks = new ImageAndLabel(Numberformater.addThousandsSeparator(OverlayDataHandler.getInstance().getPremium()), AtlasTexture.ICON_PREMIUM);
        currencyPremieumFireTrucks.setSize(paddingContainer.getWidth() * 0.25f, paddingContainer.getHeight());
        ActorUtil.centerActorVertical(currencyPremieumFireTrucks, paddingContainer);
        currencyPremieumFireTrucks.pairLabelToEvent(Events.OVERLAY_PREMIUM, FormatOption.SEPARATOR);
        currencyPremieumFireTrucks.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
				// Prevents opening another shop screen while the current screen is already the
				// premium shop.
				if (!(Main.getGameInstance().getCurrentScreen() instanceof PremiumShopScreen)) {
                    new PremiumShopScreen();
                }
            }
        });
        paddingContainer.addActor(currencyPremieumFireTrucks);

        /* resortieren */
        ActorUtil.distributeHorizontal(paddingContainer, false, paddingContainer.getChildren());
    }

}
