/*
 * Draws one randomly chosen bush in a hunting line and, on click, sends an animal from it toward a
 * neighboring bush. The animal's path runs from this bush's center to the target bush's center,
 * and the hunting type decides whether a bunny, a spider or nothing is added.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;

public class Bush extends Image {

    private HuntingLine ownHuntingLine;
    private int index;

    public Bush(int index, HuntingLine ownHuntingLine){
        // Picks one of three bush images at random.
        super(AssetHolder.getAtlasTexture("bush-"+ MathUtils.random(1,3),HuntingInformation.getInstance().getAtlas().getPath()));
        this.index = index;
        this.ownHuntingLine = ownHuntingLine;
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                createAnimal();
            }
        });
    }

    public void createAnimal(){
        Array<Bush> bushes = ownHuntingLine.getBushes();
        Bush targetBush;
        // The last bush always sends left and the first always right; any bush between picks
        // either side at random. Example with four bushes: index 3 goes to 2, index 0 to 1, index
        // 1 to 0 or 2.
        if((index !=bushes.size-1 && (index <=0 || !MathUtils.randomBoolean()))){
            targetBush = bushes.get(index+1);
        }else{
            targetBush = bushes.get(index-1);
        }
        Bunny animal = new Bunny(getHeight(),getCenter(),targetBush.getCenter(),ownHuntingLine);
        // Type 0 adds no animal; type 1 always a bunny; type 2 a spider about one time in three,
        // otherwise a bunny.
        switch (HuntingInformation.type){
            case 0:
                break;
            case 1:
                ownHuntingLine.addActor(animal);
                // toBack puts the animal first among the line's actors, so it is drawn behind the
                // bushes.
                animal.toBack();
                break;
            case 2:
                if(Math.random()<0.333f){
                    Spider spider = new Spider(getHeight(),getCenter(),targetBush.getCenter(),ownHuntingLine);
                    ownHuntingLine.addActor(spider);
                    spider.toBack();
                }else {
                    ownHuntingLine.addActor(animal);
                    animal.toBack();
                }
                break;
        }
    }

    public float getCenter(){
        // Horizontal middle of the bush in its parent's coordinates.
        return getX()+(getWidth()/2);
    }
}
