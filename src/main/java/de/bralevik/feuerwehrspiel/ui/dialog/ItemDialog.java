/*
 * Shows the details of one shop or inventory item and can add action buttons below them. The
 * item's type (Gift, Booster, SetItem or Equipment) picks both the dialog size and the content
 * table. When options are given, each ItemOption becomes a Button in a second frame. Each button's
 * click sends one HTTP request carrying the item's object ID. The response handlers refresh the
 * active tab of a TabScreen, or reload a LockerTab, and then close the dialog. A transparent
 * overlay closes the dialog when the content is tapped, except while a tutorial is active.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Booster;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Equipment;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Gift;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.SetItem;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.ItemOption;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.shopinventoryscreen.LockerTab;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.itemdialogcontent.BoosterDialogContent;
import de.bralevik.feuerwehrspiel.ui.dialog.itemdialogcontent.EquipmentDialogContent;
import de.bralevik.feuerwehrspiel.ui.dialog.itemdialogcontent.GiftDialogContent;
import de.bralevik.feuerwehrspiel.ui.dialog.itemdialogcontent.SetDialogContent;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class ItemDialog extends LandscapeDialog {
    private ItemData item;
    /**
     * Starts empty, and a null passed to the two-argument constructor keeps it empty, so later
     * code can read options.size without a null check.
     */
    private Array<ItemOption> options = new Array<>();

    public ItemDialog(ItemData item) {
        // An empty option list means no buttons are added and checkIfToShowValue returns true, so
        // the content shows the item's value.
        this(item, new Array<ItemOption>());
    }

    public ItemDialog(ItemData item, Array<ItemOption> options) {
        this.item = item;
        frameType = FrameType.ITEMDIALOG;
        closeOnBackClick = true;
        if (options != null) {
            this.options = options;
        }
        // Called only after item and options are assigned, because getWishedSize and build both
        // read them.
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        float currentFrontStageWidth = Constants.currentFrontStageWidth;
        float currentFrontStageHeight = Constants.currentFrontStageHeight;
        // In landscape the two dimensions are swapped, so the dialog is always sized from the
        // portrait proportions. Example: a 1920x1080 landscape stage gives Equipment 0.9*1080 =
        // 972 by 0.36*1920 = 691.2.
        if (Constants.isLandscape()) {
            currentFrontStageWidth = Constants.currentFrontStageHeight;
            currentFrontStageHeight = Constants.currentFrontStageWidth;
        }
        // The first matching type wins, and Gift and Booster share the same compact height.
        if (item instanceof Gift) {
            return new Vector2(currentFrontStageWidth * 0.9f, currentFrontStageHeight * 0.21f);
        } else if (item instanceof Booster) {
            return new Vector2(currentFrontStageWidth * 0.9f, currentFrontStageHeight * 0.21f);
        } else if (item instanceof SetItem) {
            return new Vector2(currentFrontStageWidth * 0.9f, currentFrontStageHeight * 0.48f);
        } else if (item instanceof Equipment) {
            return new Vector2(currentFrontStageWidth * 0.9f, currentFrontStageHeight * 0.36f);
        }
        // An item of any other type gets a zero-size vector.
        return new Vector2();
    }

    @Override
    protected void build() {
        //content
        Table table = new Table();
        if (item instanceof Gift) {
            table = new GiftDialogContent((Gift) item);
        } else if (item instanceof Booster) {
            table = new BoosterDialogContent((Booster) item);
        } else if (item instanceof SetItem) {
            table = new SetDialogContent((SetItem) item, checkIfToShowValue());
        } else if (item instanceof Equipment) {
            table = new EquipmentDialogContent((Equipment) item, checkIfToShowValue());
        }
        table.setSize(content.getWidth(), content.getHeight());
        // The content table never takes touches, so taps fall through to the closing overlay added
        // above it.
        table.setTouchable(Touchable.disabled);
        content.addActor(table);

        //overlay for clicking to close
        Actor actor = new Actor();
        actor.setSize(content.getWidth(), content.getHeight());
        // The overlay covers the whole content area and is added after the table, so it receives
        // the taps.
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // While the tutorial runs, tapping the content does not close the dialog.
                if (!Main.getGameInstance().tutorialActive()) {
                    close();
                }
            }
        });
        content.addActor(actor);

        if (this.options.size > 0) {
            addOptions();
        }
    }

    /**
     * Returns false as soon as any buying or selling option is present, because those buttons
     * already show the price in their label; only equip or unequip options still let the content
     * show the value.
     */
    private boolean checkIfToShowValue() {
        return !options.contains(ItemOption.SELL, true) && !options.contains(ItemOption.UNEQUIPANDSELL, true) && !options.contains(ItemOption.BUY, true) && !options.contains(ItemOption.BUYANDEQUIP, true);
    }

    /**
     * The button column height is n*buttonHeight + (n-1)*spacing. Example: with a stage height of
     * 1000, buttonHeight is 60 and spacing is 7.5, so three options give 180 + 15 = 195.
     */
    private void addOptions() {
        float buttonHeight = Constants.currentFrontStageHeight * 0.06f;
        float spacing = Constants.currentFrontStageHeight * 0.0075f;
        Table table = new Table();
        table.setSize(content.getWidth(), options.size * buttonHeight + ((options.size - 1) * spacing));
        Frame frame = new Frame(FrameType.ITEMDIALOG);
        frame.autoSize(table.getWidth(), table.getHeight());
        // The extra frame is sized around the button table and positioned relative to the dialog's
        // own frame. Its offset is its full height plus half a spacing, in the negative direction.
        ActorUtil.placeActor(frame, this.frame, ActorUtil.Align.CENTER, -frame.getHeight() - (spacing / 2f));
        this.frame.addActor(frame);
        frame.getPaddingTable().addActor(table);
        float offsetY = 0;
        for (ItemOption type : options) {
            Button button = buildButton(type);
            // The width fraction comes from the button's user object when set (0.75 for the
            // combined actions) and defaults to half the table width.
            button.setSize(table.getWidth() * (button.getUserObject() != null ? (float) button.getUserObject() : 0.5f), buttonHeight);
            ActorUtil.placeActor(button, table, ActorUtil.Align.CENTER, offsetY);
            // Each button is placed one height plus one spacing further than the previous one.
            // With the example numbers the offsets are 0, 67.5 and 135.
            offsetY = offsetY + button.getHeight() + spacing;
            table.addActor(button);
        }
    }

    private Button buildButton(ItemOption type) {
        switch (type) {
            case BUY:
                return buyButton();
            case SELL:
                return sellButton();
            case EQUIP:
                return equipButton();
            case UNEQUIP:
                return unequipButton();
            case UNEQUIPANDSELL:
                return unequipAndSellButton();
            case BUYANDEQUIP:
                return buyAndEquipButton();
            default:
                // An unhandled option gets a plain labelled button with no click listener.
                return new Button("unbekannte Option!");
        }
    }

    private Button buyButton() {
        Button button;
        // The premium price is shown as is, while the credit price is shortened by Numberformater.
        if (item.isBuy_premium()) {
            button = new Button(item.getBuy_premium_price() + " -i- Kaufen", 1);
        } else {
            button = new Button(Numberformater.shortIt(item.getBuy_credit_price()) + " -i- Kaufen", 2);
        }
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                buyButtonClicked();
            }
        });
        return button;
    }

    private void buyButtonClicked() {
        HTTP.logResponseOnce();
        // Refreshes the active tab with changeTo and closes only when the current screen is a
        // TabScreen. On any other screen the dialog stays open.
        HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_SHOP_BUY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType type, Object response) {
                if (Main.getGameInstance().getCurrentScreen() instanceof TabScreen) {
                    ((TabScreen) Main.getGameInstance().getCurrentScreen()).getActive().changeTo();
                    close();
                }
            }
        }, true, new Pair<>("item", item.getItemObjectID()));
    }

    private Button sellButton() {
        Button button;
        // Boosters get a label without any credit value.
        if (item instanceof Booster) {
            button = new Button("Abgeben");
        } else {
            button = new Button(Numberformater.shortIt(item.getSell_credit_value()) + " -i- Verkaufen", 2);
        }
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                sellButtonClicked();
            }
        });
        return button;
    }

    private void sellButtonClicked() {
        HTTP.logResponseOnce();
        // A LockerTab is reloaded from the response without scrolling to the top, while other tabs
        // are not refreshed. The dialog closes whenever the screen is a TabScreen. The booster
        // flag is sent as "1" or "0".
        HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_SELL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType type, Object response) {
                if (Main.getGameInstance().getCurrentScreen() instanceof TabScreen) {
                    ScreenTab active = ((TabScreen) Main.getGameInstance().getCurrentScreen()).getActive();
                    if (active instanceof LockerTab) {
                        ((LockerTab) active).reloadButDontScrollTop(result);
                    }
                    close();
                }
            }
        }, true, new Pair<>("item", item.getItemObjectID()), new Pair<>("booster", item instanceof Booster ? "1" : "0"));

    }

    /**
     * Uses the same sell request and parameters as sellButtonClicked, but refreshes the whole
     * active tab with changeTo instead of reloading a LockerTab.
     */
    private void unequipAndSellButtonClicked() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_SELL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType type, Object response) {
                if (Main.getGameInstance().getCurrentScreen() instanceof TabScreen) {
                    ((TabScreen) Main.getGameInstance().getCurrentScreen()).getActive().changeTo();
                    close();
                }
            }
        }, true, new Pair<>("item", item.getItemObjectID()), new Pair<>("booster", item instanceof Booster ? "1" : "0"));

    }

    private Button equipButton() {
        Button button = new Button(item instanceof Booster ? "Benutzen" : "Anlegen");
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                equipButtonClicked();
            }
        });
        return button;
    }

    private void equipButtonClicked() {
        HTTP.logResponseOnce();
        // Unlike the other handlers, this one closes the dialog on every response, even when the
        // current screen is not a TabScreen.
        HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_EQUIP, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType type, Object response) {
                if (Main.getGameInstance().getCurrentScreen() instanceof TabScreen) {
                    ScreenTab active = ((TabScreen) Main.getGameInstance().getCurrentScreen()).getActive();
                    if (active instanceof LockerTab) {
                        ((LockerTab) active).reloadButDontScrollTop(result);
                    }
                }
                close();
            }
        }, true, new Pair<>("item", item.getItemObjectID()), new Pair<>("booster", item instanceof Booster ? "1" : "0"));
    }

    private Button unequipButton() {
        Button button = new Button("Ablegen");
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                unequipButtonClicked();
            }
        });
        return button;
    }

    private void unequipButtonClicked() {
        HTTP.logResponseOnce();
        // Unlike the equip and sell requests, this one sends no booster flag.
        HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_UNEQUIP, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType type, Object response) {
                if (Main.getGameInstance().getCurrentScreen() instanceof TabScreen) {
                    ((TabScreen) Main.getGameInstance().getCurrentScreen()).getActive().changeTo();
                    close();
                }
            }
        }, true, new Pair<>("item", item.getItemObjectID()));
    }

    private Button unequipAndSellButton() {
        // The label always shows the sell credit value, including for boosters.
        Button button = new Button(Numberformater.shortIt(item.getSell_credit_value()) + " -i- Verkaufen", 2);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                unequipAndSellButtonClicked();
            }
        });
        // addOptions reads this as the width fraction, so the longer combined label gets three
        // quarters of the row.
        button.setUserObject(0.75f);
        return button;
    }

    private Button buyAndEquipButton() {
        Button button;
        if (item.isBuy_premium()) {
            button = new Button(item.getBuy_premium_price() + " -i- Kaufen & " + (item instanceof Booster ? "Benutzen" : "Anlegen"), 1);
        } else {
            button = new Button(Numberformater.shortIt(item.getBuy_credit_price()) + " -i- Kaufen & " + (item instanceof Booster ? "Benutzen" : "Anlegen"), 2);
            // Only the credit-priced variant is registered as the tutorial target, so a
            // premium-priced item never exposes it.
            TutorialActor.INVENTORY_BUY_AND_USE.register(button);
        }
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                buyAndEquipButtonClicked();
            }
        });
        button.setUserObject(0.75f);
        return button;
    }

    /**
     * Sends the same shop-buy request as buyButtonClicked, plus the pair dress=1.
     */
    private void buyAndEquipButtonClicked() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_SHOP_BUY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType type, Object response) {
                if (Main.getGameInstance().getCurrentScreen() instanceof TabScreen) {
                    ((TabScreen) Main.getGameInstance().getCurrentScreen()).getActive().changeTo();
                    close();
                }
            }

            // The cancelled, done and failed callbacks are overridden with empty bodies, so those
            // outcomes do nothing in this dialog.
            @Override
            public void cancelled(NetworkConstants.RequestType type) {}

            @Override
            public void done(NetworkConstants.RequestType type) {}

            @Override
            public void failed(NetworkConstants.RequestType type) {}
        }, true, new Pair<>("item", item.getItemObjectID()), new Pair<>("dress", 1));
    }
}
