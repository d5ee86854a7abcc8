/*
 * Runs a one-time check of the game's asset enums when the screen is built and prints the results
 * into a scrolling label coloured with markup. Five checks run in a fixed order: duplicate region
 * names, zip packs, atlases, regions inside each existing atlas, and standalone textures. Each
 * check wraps its error lines in an admin_message colour tag and returns true only if it found
 * nothing; startCheck then appends a mod_message success line. The label and pane must exist
 * before any check runs, because every message goes through addToLabel.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.assets.ZIP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;

public class AssetCheckScreen extends Screen {
    private FitLabel label;
    private ScrollPane pane;

    public AssetCheckScreen() {
        super(false);
    }

    @Override
    public void build() {
        label = new FitLabel("");
        label.setDebug(true);
        label.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight());
        label.setAlignment(Align.topLeft);
        label.setFontScale(1.25f);
        label.setWrap(true);


        // Turns on libGDX colour markup for the label's font, so tags such as [admin_message]
        // switch colours and [] restores the previous one.
        label.getStyle().font.getData().markupEnabled = true;


        pane = new ScrollPane(label);
        pane.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight());
        // Allows vertical scrolling only, with no overscroll at either end.
        pane.setScrollingDisabled(true, false);
        pane.setOverscroll(false, false);
        stageContentHolder.addActor(pane);

        startCheck();
    }

    private void startCheck() {
        addToLabel("Prüfe auf doppelt vergebene Namen:");
        if (doubleNameCheck()) {
            addToLabel("[mod_message]\n\nKeine doppelten Regionnamen gefunden.[]");
        }

        addToLabel("\n\nPrüfe ob Zips vorhanden sind:");
        if (checkZips()) {
            addToLabel("[mod_message]\n\nAlle Zips vorhanden.[]");
        }

        addToLabel("\n\nPrüfe ob Atlanten vorhanden sind:");
        if (checkAtlanten()) {
            addToLabel("[mod_message]\n\nAlle Atlanten vorhanden.[]");
        }

        addToLabel("\n\nPrüfe auf Vorkommen im Atlas:");
        if (findRegionCheck()) {
            addToLabel("[mod_message]\n\nAlle Regions vorhanden.[]");
        }

        addToLabel("\n\nPrüfe lokale Assets:");
        if (lokalAssetsCheck()) {
            addToLabel("[mod_message]\n\nAlle lokalen Assets vorhanden.[]");
        }
    }

    private boolean doubleNameCheck() {
        addToLabel("[admin_message]");
        boolean allGood = true;

        for (AtlasTexture first : AtlasTexture.values()) {
            for (AtlasTexture second : AtlasTexture.values()) {
                // Every ordered pair is compared, so a clash between A and B produces two lines,
                // "A und B" and "B und A". Comparing enum names keeps an entry from matching
                // itself.
                if (!first.name().equals(second.name()) && first.getName().equals(second.getName())) {
                    addToLabel("\n\n" + first.name() + " und " + second.name() + " haben selben Regionnamen!");
                    allGood = false;
                }
            }
        }

        addToLabel("[]");

        return allGood;
    }

    private boolean checkZips() {
        addToLabel("[admin_message]");
        boolean allGood = true;

        for (ZIP zip : ZIP.values()) {
            // Zip packs are looked up under packs/ in the internal files.
            if (!Gdx.files.internal("packs/" + zip.getFileName()).exists()) {
                addToLabel("\n\n" + zip.name() + " konnte nicht gefunden werden!");
                allGood = false;
            }
        }

        addToLabel("[]");

        return allGood;
    }

    private boolean checkAtlanten() {
        addToLabel("[admin_message]");
        boolean allGood = true;

        for (Atlas atlas : Atlas.values()) {
            if (!AssetHolder.atlasExists(atlas)) {
                addToLabel("\n\n" + atlas.name() + " konnte nicht gefunden werden!");
                allGood = false;
            }
        }

        addToLabel("[]");

        return allGood;
    }

    private boolean findRegionCheck() {
        addToLabel("[admin_message]");
        boolean allGood = true;

        for (Atlas atlas : Atlas.values()) {
            // Missing atlases were already reported by checkAtlanten and are skipped here, so none
            // of their regions are checked.
            if (AssetHolder.atlasExists(atlas)) {
                TextureAtlas curAt = AssetHolder.getTextureAtlas(atlas);
                for (AtlasTexture at : AtlasTexture.values()) {
                    // Only textures declared for the current atlas are looked up in it.
                    if (at.getAtlas() != atlas) {
                        continue;
                    }

                    if (curAt.findRegion(at.getName()) == null) {
                        addToLabel("\n\n" + at.name() + " konnte im " + atlas.name() + "-Atlas nicht gefunden werden!");
                        allGood = false;
                    }
                }
            }
        }

        addToLabel("[]");

        return allGood;
    }

    private boolean lokalAssetsCheck() {
        addToLabel("[admin_message]");
        boolean allGood = true;

        for (SingleTexture texture : SingleTexture.values()) {
            if (!Gdx.files.internal(texture.getPath()).exists()) {
                addToLabel("\n\n" + texture.name() + " konnte nicht gefunden werden!");
                allGood = false;
            }
        }

        addToLabel("[]");

        return allGood;
    }

    private void addToLabel(String s) {
        label.setText(label.getText() + s);
        // The label grows to its preferred height so the pane's content gets taller. The pane is
        // then laid out to update its scroll range and scrolled to the bottom, which keeps the
        // newest line in view.
        label.setHeight(label.getPrefHeight());
        pane.layout();
        pane.setScrollPercentY(1f);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Pressing the up key appends a fixed extra line, which exercises the grow-and-scroll path
        // in addToLabel.
        if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) {
            addToLabel("\nneue Zeile :D");
        }
    }

    @Override
    public boolean hasTransition() {
        return false;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }
}
