/*
 * Shows the maintenance notice: the logo, animated dots, a fixed message, an optional end text and
 * a forum link. The logo carries a never-ending action that sends a MAINTENANCECHECK request every
 * 10 seconds. It opens LandingScreen once the reply reports active as false. A second never-ending
 * action on the dots label cycles its text every half second.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class MaintenanceScreen extends Screen
{

  /**
   * An empty string means no end label is shown. The value must not be null, because build() calls
   * equals on it.
   */
  private String end;

  public MaintenanceScreen(String end)
  {
    super(false);
    this.end = end;
    Main.getGameInstance().newScreen(this);
  }

  @Override
  public void build()
  {
    Image image = new Image(SingleTexture.FWS_LOGO.getAsRegion());
    // The logo is scaled to fit within 125% of the width and 30% of the height.
    ImageScaler.fitImage(image, stageContentHolder.getWidth()*1.25f, stageContentHolder.getHeight()*0.3f);
    // The top of the logo ends at 95% of the height; the other labels are stacked below it.
    ActorUtil.placeActor(image, stageContentHolder, ActorUtil.Align.CENTER, stageContentHolder.getHeight() * 0.95f - image.getHeight());
    image.addAction(getReloadAction());
    stageContentHolder.addActor(image);
    FitLabel dots = new FitLabel("...");
    dots.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.05f);
    dots.fitBest(8f);
    dots.setAlignment(Align.center);
    ActorUtil.placeActor(dots, stageContentHolder, ActorUtil.Align.CENTER, image.getY() - dots.getHeight());
    dots.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f), new Action()
    {
      // Starting at 4 makes the first tick trim "..." to "". The text then cycles "", ".", "..",
      // "..." with one step every 0.5 s.
      int count = 4;
      com.badlogic.gdx.utils.StringBuilder text = new com.badlogic.gdx.utils.StringBuilder(dots.getText());

      @Override
      public boolean act(float delta)
      {
        if (count > 3)
        {
          text.setLength(text.length - 3);
          count = 0;
        }
        else
        {
          text.append(".");
        }
        count++;
        dots.setText(text.toString());
        return true;
      }
    })));
    stageContentHolder.addActor(dots);
    FitLabel label = new FitLabel("Wir führen momentan Wartungsarbeiten durch!");
    label.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.05f);
    ActorUtil.placeActor(label, stageContentHolder, ActorUtil.Align.CENTER, dots.getY() - label.getHeight());
    label.setAlignment(Align.center);
    label.fitBest(1.25f);
    stageContentHolder.addActor(label);
    if(!end.equals(""))
    {
      FitLabel label2 = new FitLabel(end);
      label2.setSize(stageContentHolder.getWidth()*0.75f, stageContentHolder.getHeight() * 0.05f);
      // The gap below the message is 1.2 label heights, which leaves a small space between the two
      // lines.
      ActorUtil.placeActor(label2, stageContentHolder, ActorUtil.Align.CENTER, label.getY() - label2.getHeight()*1.2f);
      label2.setAlignment(Align.center);
      label2.fitBest(1.25f);
      stageContentHolder.addActor(label2);
    }
    FitLabel forumlabel = new FitLabel("Forum", FontAsset.OPENSANS_32_BOLD.getStyle(Color.ROYAL));
    forumlabel.setSize(stageContentHolder.getWidth()*0.75f, stageContentHolder.getHeight() * 0.05f);
    // The forum link is anchored at the bottom and opens the forum in the system browser when
    // clicked.
    ActorUtil.placeActor(forumlabel, stageContentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
    forumlabel.setAlignment(Align.center);
    forumlabel.fitBest(1.4f);
    forumlabel.addListener(new ClickListener()
    {
      @Override
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        Gdx.net.openURI("https://forum.example/game/");
      }
    });
    stageContentHolder.addActor(forumlabel);
  }

  private Action getReloadAction()
  {
    // Waits 10 seconds, then sends a check. The forever wrapper repeats this for as long as the
    // screen is shown.
    return Actions.forever(Actions.sequence(Actions.delay(10), new Action()
    {
      @Override
      public boolean act(float delta)
      {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.MAINTENANCECHECK, new NetworkListenerAdapter()
        {
          @Override
          public void response(JsonValue json, NetworkConstants.RequestType type, Object param)
          {
            if (type == NetworkConstants.RequestType.MAINTENANCECHECK)
            {
              // Only an explicit boolean false leaves the screen. A missing or non-boolean field
              // keeps it waiting.
              if(json.has("active") && json.get("active").isBoolean() && !json.getBoolean("active"))
              {
                new LandingScreen();
              };
            }
          }
        }, true);
        // Returning true completes the sequence, so the next delay starts without waiting for the
        // reply.
        return true;
      }
    }));
  }

  @Override
  public boolean hasTransition()
  {
    return true;
  }

  @Override
  public boolean placeableInQueue()
  {
    return false;
  }

}
