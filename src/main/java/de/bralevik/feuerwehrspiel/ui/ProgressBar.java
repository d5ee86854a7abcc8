/*
 * Draws a framed bar with a label on top of it. setSize runs build, which makes the frame and,
 * inside its padding table, a clipping table that holds a full-size bar image, plus a centered
 * label. The setProgress overloads set the label text and narrow the clip so that only the left
 * share of the bar shows. The font color and font asset are read in build.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class ProgressBar extends Table {
    private FrameType ft = FrameType.PROGRESSBARFRAME;
    private Table padding, progressClip;
    private FitLabel progressLabel;
    protected Image barImage;
    protected TextureRegion bar;
    private Color fontColor = Color.BLACK;
    private FontAsset fontAsset = FontAsset.OPENSANS_32_BOLD;

    public ProgressBar() {
        bar = AssetHolder.getColorRegion(new Color(0xF09700FF));
    }

    public ProgressBar(TextureRegion bar) {
        this.bar = bar;
    }

    public ProgressBar(TextureRegion bar, FrameType type) {
        this.bar = bar;
        this.ft = type;
    }

    public void setFontColor(Color color) {
        if (progressLabel != null) {
            progressLabel.setStyle(new Label.LabelStyle(progressLabel.getStyle().font, color));
        }
        // Kept for the next build; a label that already exists gets a new style that keeps its
        // current font.
        fontColor = color;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    public void useFontAsset(FontAsset font) {
        // Only read in build, so it has to be called before setSize to take effect.
        this.fontAsset = font;
    }

    public void build() {
        Frame frame = new Frame(ft, this);
        padding = frame.getPaddingTable();

        progressClip = new Table();
        progressClip.setSize(padding.getWidth(), padding.getHeight());
        // Clipping lets updateProgress reveal part of the bar by changing only this table's width,
        // while the image keeps its full size.
        progressClip.setClip(true);

        padding.addActor(progressClip);

        barImage = new Image(bar);
        barImage.setSize(progressClip.getWidth(), progressClip.getHeight());
        progressClip.addActor(barImage);

        progressLabel = new FitLabel("", fontAsset.getStyle(fontColor));
        progressLabel.setSize(padding.getWidth(), padding.getHeight());
        progressLabel.setPosition(0, 0);
        progressLabel.setAlignment(Align.center);

        padding.addActor(progressLabel);
    }

    public void setProgress(int done, int world, boolean showNumbers) {
        if (showNumbers) {
            progressLabel.setText(Numberformater.addThousandsSeparator(done) + " / " + Numberformater.addThousandsSeparator(world));
        } else {
            progressLabel.setText(done + "");
        }
        progressLabel.fitBest(1.5f);

        // For example, 1500 of 3000 gives 0.5. build must have run first, since progressLabel is
        // created there.
        float progress = done / (float) world;

        updateProgress(progress);
    }

    public void setProgress(float progress, boolean showProgress) {
        if (showProgress) {
            // The cast truncates, so 0.456 shows as 45%.
            progressLabel.setText((int) (progress * 100) + "%");
            progressLabel.fitBest(1.5f);
        } else {
            progressLabel.setText("");
        }

        updateProgress(progress);
    }

    private void updateProgress(float progress) {
        // Progress above 1 is capped to a full bar. With a padding width of 300, a progress of 0.4
        // clips the bar to 120.
        progress = Math.min(1, progress);

        progressClip.setWidth(padding.getWidth() * progress);
    }
}
