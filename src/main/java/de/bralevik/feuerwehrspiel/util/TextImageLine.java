/*
 * Lays out text pieces and images alternately in one row, sized to fit the line's own width and
 * height. The constructors split the text at each "-i-" marker into FitLabels, and each label
 * stores its piece's share of the text length. Every setSize call rebuilds the row: the images are
 * scaled first, and the remaining width is shared out among the labels by their shares. All labels
 * are then brought to the smallest font scale any of them needed, and a fresh inner table holding
 * everything is placed by the alignment settings. Font size and alignment changes only show after
 * the next setSize.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.ui.FitLabel;

/**
 * Represents a line with text fields and images on it
 */
public class TextImageLine extends Table {
    private Array<Image> images = new Array<Image>();
    private Array<FitLabel> labels = new Array<FitLabel>();
    /**
     * Gap left on each side of an image, scaled by the screen factor.
     */
    private float space = Constants.Screen.SCALE*2;

    private String delimiter = "-i-";
    private float fontsize=1.5f;
    private Color fontColor = Color.WHITE;
    private Label.LabelStyle labelStyle = null;
    /**
     * Inner table from the last layout, kept so the next layout can remove it before adding its
     * replacement.
     */
    private Table holder = null;

    private ActorUtil.Align horizontal = ActorUtil.Align.CENTER;
    private ActorUtil.Align vertical = ActorUtil.Align.CENTER;

    public TextImageLine(String text, Color color,Image... images) {
        // Must be set before splitText, which reads it when it creates the labels.
        this.fontColor = color;
        splitText(text);
        this.images.addAll(images);
    }

    public TextImageLine(String text,Label.LabelStyle labelStyle,Image... images){
        // Set before splitText so the labels are created with this style instead of a colour.
        this.labelStyle = labelStyle;
        splitText(text);
        this.images.addAll(images);
    }

    public TextImageLine(String text, Image... images) {
        splitText(text);
        this.images.addAll(images);
    }

    /**
     * Takes effect only when setSize next reruns the layout.
     */
    public void setFontsize(float size){
        this.fontsize = size;
    }

    public void setLineAlignment(ActorUtil.Align horizontal, ActorUtil.Align vertical){
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    private void splitText(String text){
        // Length of the text without its markers. For example "ab-i-cd" splits into two pieces,
        // and 7 minus one marker of 3 gives 4, so each piece's share is 2/4 = 0.5.
        float length = text.length();
        String[] split = text.split(delimiter);

        for(int i=0;i<split.length-1;i++){
            length-=delimiter.length();
        }

        for(String str:split){
            FitLabel lbl;
            if(labelStyle != null)
                lbl = new FitLabel(str,labelStyle);
            else
                lbl = new FitLabel(str,fontColor);

            lbl.setUserObject((str.length()/length));
            labels.add(lbl);
        }
    }

    @Override
    public void setSize(float width, float height) {
        // Every resize rebuilds the row, so the line shows nothing laid out until it has been
        // given a size.
        super.setSize(width, height);

        build();
    }

    private void build(){
        // Scales the images first, and what is left of the width goes to the labels. For example,
        // width 300 with one 40-wide image and a gap of 4 leaves 300 - 48 = 252, so a label with
        // share 0.5 gets 126.
        float space = spaceNeededForImages();
        float size = getWidth()-space;
        float smallestScaleY = 0;

        for(FitLabel label:labels){
            label.setSize((Float)label.getUserObject()*size, getHeight());
            label.fitBest(fontsize,false);

            // Zero means no value yet. The smallest scale is kept so that no label overflows its
            // box once they all share it.
            if(smallestScaleY == 0 || label.getFontScaleY() < smallestScaleY)
                smallestScaleY = label.getFontScaleY();
        }

        //set same fontsize for all labels in interval
        for(FitLabel label:labels){
            // Refitting at the common scale and shrinking each label to its preferred width lets
            // placeElements lay the labels end to end.
            label.fitBest(smallestScaleY, false);
            label.setWidth(label.getPrefWidth());
            label.setAlignment(com.badlogic.gdx.utils.Align.center);
        }

        placeElements();
    }

    /**
     * Calculates the necessary space for all images
     * @return Space for the images
     */
    private float spaceNeededForImages(){
        float space = 0;

        for(Image image:images){
            if(image == null)
                continue;
            // An image's user object, if set, is a Float fraction of the line height to fit into;
            // otherwise the full height is used.
            ImageScaler.fitImage(image,getWidth(),getHeight()*(image.getUserObject() != null ? (Float)image.getUserObject() : 1));
            // Counts the image plus a gap on both sides, the same advance placeElements uses.
            space+=image.getWidth()+this.space*2;
        }

        return space;
    }

    private void placeElements(){
        Table table = new Table();
        float x = 0;
        // Places label i and then image i, so images fall between the text pieces and any surplus
        // labels or images are appended at the end. Null images are skipped and take no room.
        for(int i=0;i<Math.max(labels.size,images.size);i++){
            if(i < labels.size){
                FitLabel label = labels.get(i);
                label.setPosition(x, getHeight()/2-label.getHeight()/2);
                table.addActor(label);
                x+=label.getWidth();
            }
            if(i < images.size){
                Image image = images.get(i);
                if(image != null) {
                    image.setPosition(space + x, getHeight() / 2 - image.getHeight() / 2);
                    table.addActor(image);
                    x += image.getWidth() + space * 2;
                }
            }
        }
        // The inner table is only as wide as its content, so the alignment moves the whole row
        // within this line.
        table.setSize(x,getHeight());
        ActorUtil.placeActor(table,this, horizontal, vertical);
        // Removing the previous table keeps repeated setSize calls from stacking copies of the
        // row.
        if(holder != null)
            holder.remove();
        holder = table;
        addActor(table);
    }
    
    public FitLabel getLabelAtIndex(int index) {
    	return labels.get(index);
    }
}
