/*
 * Actor that draws a team emblem from five 1-based indices: frame type and colour, background
 * colour, and shape type and colour. Each index picks a region from the general atlas by name. The
 * Image's own drawable is the frame background, while the frame and the shape are kept as separate
 * images and drawn over it. The next/previous methods step one index with wrap-around and reload
 * only the regions that use it, and random rolls all five. The JSON constructor and getLogoJson
 * convert to and from a 0-based form under frame, background and middle.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.ui.dialog.TeamProfileDialog;

import java.io.StringWriter;

public class TeamEmblem extends Image {
    private Image frame,shape,background;

    /**
     * Upper bounds for the five indices; each index runs from 1 to its bound, and both the
     * wrap-around checks and random depend on these values.
     */
    private int maxFrameType = 5;
    private int maxFrameColor = 3;
    private int maxBackgroundColor = 4;
    private int maxShapeType = 8;
    private int maxShapeColor = 3;

    private int frameType;
    private int frameColor;
    private int backgroundColor;
    private int shapeType;
    private int shapeColor;

    /**
     * Starts with frame type 5, frame colour 2, background colour 2, shape 1 and shape colour 1,
     * then loads all three regions.
     */
    public TeamEmblem(){
        frameType = 5;
        frameColor = 2;
        backgroundColor = 2;
        shapeType = 1;
        shapeColor = 1;
        setFrameRegion();
        setShapeRegion();
        setBackgroundRegion();
    }

    public TeamEmblem(String logoJson){
        JsonReader reader = new JsonReader();
        JsonValue json = reader.parse(logoJson);

        // JsonValue.get returns null for an absent key, so the frame, background and middle
        // objects must all be present for the reads below.
        JsonValue frame = json.get("frame");
        JsonValue backround = json.get("background");
        JsonValue middle = json.get("middle");

        // the JSON stores 0-based indices, the atlas names are 1-based
        frameType = frame.getInt("current") + 1;
        frameColor = frame.getInt("color") + 1;
        backgroundColor = backround.getInt("color") + 1;
        shapeType = middle.getInt("current") + 1;
        shapeColor = middle.getInt("color") + 1;

        setFrameRegion();
        setShapeRegion();
        setBackgroundRegion();
    }

    private void setFrameRegion(){
        // Names put a literal 0 before each number, e.g. frame type 3 with colour 2 gives
        // img_frame03_02; all bounds stay below 10, so each number is one digit.
        frame = new Image(AssetHolder.getAtlasTexture("img_frame0" + frameType + "_0" + (frameColor) , Atlas.GENERAL.getPath()));
    }

    private void setShapeRegion(){
        shape = new Image(AssetHolder.getAtlasTexture("img_shape0" + shapeType + "_0" + shapeColor   , Atlas.GENERAL.getPath()));
    }

    private void setBackgroundRegion(){
        // The background name uses both frame type and background colour, e.g. type 2 with colour
        // 4 gives img_frame_bg02_04, so it is reloaded when either of them changes.
        setDrawable(new TextureRegionDrawable(AssetHolder.getAtlasTexture("img_frame_bg0" + frameType + "_0" + backgroundColor , Atlas.GENERAL.getPath())));
    }

    /**
     * Stores an extra image that draw paints beneath everything else, stretched to the emblem's
     * bounds; nothing is drawn there until this is called.
     */
    public void addBack(TextureRegion reg){
        background = new Image(reg);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(background != null){
            background.setBounds(getX(), getY(), getWidth(), getHeight());
            background.draw(batch, parentAlpha);
        }

        super.draw(batch, parentAlpha);
        frame.setBounds(getX(), getY(), getWidth(), getHeight());
        shape.setBounds(getX(), getY(), getWidth(), getHeight());

        frame.draw(batch, parentAlpha);
        shape.draw(batch, parentAlpha);
    }

    public void nextFrameType(){
        frameType++;
        checkFrameType();
    }

    public void previousFrameType(){
        frameType--;
        checkFrameType();
    }

    /**
     * Wraps at both ends: from 5, next gives 6, which becomes 1; from 1, previous gives 0, which
     * becomes 5. The background is reloaded too because its name includes the frame type.
     */
    private void checkFrameType(){
        if(frameType > maxFrameType){
            frameType = 1;
        }else if(frameType < 1){
            frameType = maxFrameType;
        }
        setFrameRegion();
        setBackgroundRegion();
    }

    public void nextFrameColor(){
        frameColor++;
        checkFrameColor();
    }

    public void previousFrameColor(){
        frameColor--;
        checkFrameColor();
    }

    /**
     * Same wrap-around over 1 to 3; only the frame region is reloaded, since the background name
     * does not use the frame colour.
     */
    private void checkFrameColor(){
        if(frameColor > maxFrameColor){
            frameColor = 1;
        }else if(frameColor < 1){
            frameColor = maxFrameColor;
        }
        setFrameRegion();
    }

    public void nextBackgroundColor(){
        backgroundColor++;
        checkBackgroundColor();
    }

    public void previousBackgroundColor(){
        backgroundColor--;
        checkBackgroundColor();
    }

    /**
     * Wraps over 1 to 4 and replaces only the emblem's own drawable.
     */
    private void checkBackgroundColor(){
        if(backgroundColor > maxBackgroundColor){
            backgroundColor = 1;
        }else if(backgroundColor < 1){
            backgroundColor = maxBackgroundColor;
        }
        setBackgroundRegion();
    }

    public void nextShapeType(){
        shapeType++;
        checkShapeType();
    }

    public void previousShapeType(){
        shapeType--;
        checkShapeType();
    }

    /**
     * Wraps over 1 to 8; only the shape image uses the shape type.
     */
    private void checkShapeType(){
        if(shapeType > maxShapeType){
            shapeType = 1;
        }else if(shapeType < 1){
            shapeType = maxShapeType;
        }
        setShapeRegion();
    }

    public void nextShapeColor(){
        shapeColor++;
        checkShapeColor();
    }

    public void previousShapeColor(){
        shapeColor--;
        checkShapeColor();
    }

    private void checkShapeColor(){
        if(shapeColor > maxShapeColor){
            shapeColor = 1;
        }else if(shapeColor < 1){
            shapeColor = maxShapeColor;
        }
        setShapeRegion();
    }

    public void random(){
        // MathUtils.random(int, int) includes both ends, so every value from 1 up to each bound
        // can be chosen.
        frameType = MathUtils.random(1,maxFrameType);
        frameColor = MathUtils.random(1,maxFrameColor);
        backgroundColor = MathUtils.random(1,maxBackgroundColor);
        shapeType = MathUtils.random(1,maxShapeType);
        shapeColor = MathUtils.random(1,maxShapeColor);
        setFrameRegion();
        setShapeRegion();
        setBackgroundRegion();
    }

    /**
     * Writes each index minus one, the inverse of the JSON constructor; e.g. frame type 5 with
     * colour 2 is stored as current 4 and color 1. The text goes into the StringWriter behind the
     * Json's writer, so the caller reads it from the returned Json's writer.
     */
    public Json getLogoJson(){
        Json json = new Json();
        StringWriter stringWriter = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(stringWriter);
        json.setOutputType(JsonWriter.OutputType.json);
        json.setWriter(jsonWriter);
        json.writeObjectStart();

        json.writeObjectStart("frame");
        json.writeValue("current",frameType - 1);
        json.writeValue("color",frameColor - 1);
        json.writeObjectEnd();

        json.writeObjectStart("background");
        json.writeValue("color",backgroundColor - 1);
        json.writeObjectEnd();

        json.writeObjectStart("middle");
        json.writeValue("current",shapeType - 1);
        json.writeValue("color",shapeColor - 1);
        json.writeObjectEnd();

        json.writeObjectEnd();
        return json;
    }

    public void openProfileOnClick(final int teamID){
        // Each click creates a new profile dialog for the given team id.
        this.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new TeamProfileDialog(teamID);
            }
        });
    }
}
