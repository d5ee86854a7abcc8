/*
 * Options tab that lists the locally stored in-app transactions belonging to the current user on
 * the current server, with a button at the top that asks the platform purchase manager to restore
 * purchases. init builds the tab and then shows it. build clears the tab, stacks the button, an
 * explanatory label and a table that fills the remaining space, and then fills that table through
 * showPayments.
 */
package de.bralevik.feuerwehrspiel.screens.optionsscreentabs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.InAppTransaction;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.InAppTransactionView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class TransactionHistory extends ScreenTab {

    public TransactionHistory(TabScreen parentScreen) {
        super(parentScreen, false, "Kaufhistorie");
    }

    @Override
    public void init() {
        build();
        show();
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_PREMIUM.getAsRegion();
    }

    @Override
    public void build() {
        super.build();

        Table parent = parentScreen.getTabContentTable();
        this.setSize(parent.getWidth(), parent.getHeight()); // set size

        // Clearing first means a repeated build replaces the widgets rather than adding a second
        // set.
        clearChildren();

        //Restore Button
        Button processPayments = new Button("Käufe abarbeiten");
        processPayments.setSize(parent.getWidth() * .4f, getHeight() * .09f);
        ActorUtil.placeActor(processPayments, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        processPayments.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Restore is only attempted off desktop. The confirmation message is shown
                // straight after purchaseRestore is called, without waiting on any result here.
                if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                    Main.getGameInstance().compatibilityBridge.getPurchaseManager().purchaseRestore();
                    new SimpleMessage("Käufe abgearbeitet", 3f);
                } else {
                    new SimpleMessage("Auf Desktop nicht möglich", 3f);
                }
            }
        });
        addActor(processPayments);

        FitLabel noHistory = new FitLabel("Liste deiner Transaktionen mit diesem Account und auf diesem Gerät der letzten 7 Tage.\nDiese Daten werden nur lokal auf dem Gerät gespeichert und gehen bei Deinstallation der App oder Löschen der Appdaten verloren.");
        noHistory.setSize(getWidth(), getHeight() * .2f);
        ActorUtil.placeActor(noHistory, this, ActorUtil.Align.CENTER, processPayments.getY() - noHistory.getHeight());
        noHistory.fitBest(1.1f);
        noHistory.setAlignment(Align.center);
        addActor(noHistory);

        Table paymentTable = new Table();
        // The table fills the space from the bottom up to the label's Y. With the label at y 700
        // the table is 700 high, and each transaction view then gets 95% of its width and 30% of
        // that height, which is 210.
        paymentTable.setSize(getWidth(), noHistory.getY());
        ActorUtil.placeActor(paymentTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(paymentTable);

        showPayments(paymentTable);
    }

    private void showPayments(Table table) {
        Array<Actor> paymentArray = new Array<Actor>();

        // A stored transaction is kept only if wasMadeByUser matches the overlay's current user id
        // and server name, so entries from other accounts on this device are left out.
        for (InAppTransaction transaction : PrefHandler.getInstance().getAllFromTransactionHistory()) {

            if (transaction.wasMadeByUser(OverlayDataHandler.getInstance().getUser_id(), OverlayDataHandler.getInstance().getServerName())) {
                InAppTransactionView view = new InAppTransactionView(transaction);
                view.setSize(table.getWidth() * .95f, table.getHeight() * .3f);
                paymentArray.add(view);
            }
        }

        // Actorbuilder puts the collected views into a scroll pane in the table, spaced by 2% of
        // the tab height, and receives the text to use when the list is empty.
        Actorbuilder.ScrollPaneTable.buildScrollPane(table, paymentArray, getHeight() * .02f, "Keine Transaktionen gefunden.");
    }
}
