/*
 * Shows one mission, with a text frame in the upper 49% of the view and three detail panels in the
 * lower 48%, all built when setSize is called. The stored running flag picks the text content. A
 * running mission shows a waiting label and a progress bar derived from the server time, and an
 * idle one shows its description. Button handlers, the bar's completion and an already elapsed
 * mission all end in a MISSIONS request through HTTP. Each of these requests uses the stored
 * NetworkListener.
 */
package de.bralevik.feuerwehrspiel.ui.missionscreen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.MissionData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

/**
 * MissionView <br>
 * Feuerwehr Notruf <br>
 * <br>
 * View of a mission (name, description and details)
 *
 */
public class MissionView extends Table implements DoneListener {
  private MissionData data;
  /**
   * Chooses between the running layout (waiting label, progress bar, cancel and finish buttons)
   * and the idle layout (description, start button).
   */
  private boolean running;
  /**
   * Passed to every HTTP request made from this view.
   */
  private NetworkListener listener;

  /**
   * Instantiates a new mission view.
   *
   * @param data the data
   */
  public MissionView(MissionData data, boolean running, NetworkListener listener) {
    this.data = data;
    this.running = running;
    this.listener = listener;
  }

  @Override
  public void setSize(float width, float height) {
    // Sizing comes first because build() reads getWidth and getHeight.
    super.setSize(width, height);

    build();
  }

  /**
   * Gets mission data.
   *
   * @return the data
   */
  public MissionData getData() {
    return this.data;
  }

  private void build() {
    Frame texts = new Frame(FrameType.INSIDE_DARK);
    // For a height of 600, the text frame is 294 tall and the detail row 288, leaving an 18-unit
    // gap between them.
    texts.setSize(getWidth(), getHeight() * 0.49f);
    ActorUtil.placeActor(texts, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
    addActor(texts);

    addTexts(texts.getPaddingTable());

    Table frame = new Table();
    frame.setSize(getWidth(), getHeight() * 0.48f);
    ActorUtil.placeActor(frame, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
    addActor(frame);

    showDetails(frame);
  }

  private void addButton(Table parent) {
    // A running mission gets cancel and finish buttons, each 30% wide and spread horizontally.
    // Otherwise there is a single start button one third wide, centred in the parent.
    if (this.running) {
      // Buttons
      Button cancel = new Button("Abbrechen");
      cancel.setSize(parent.getWidth() * 0.3f, parent.getHeight());
      cancel.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);

          HTTP.logResponseOnce();
          // The cancel request carries no mission parameter, unlike finish and start. Its runnable
          // calls done(), which asks for the mission list again.
          HTTP.doHTTP(null, RequestType.MISSION_CANCEL, MissionView.this.listener, true, false,
              false, new Pair<Runnable, Boolean>(new Runnable() {
                @Override
                public void run() {
                  done();
                }
              }, false));
        }
      });
      parent.addActor(cancel);

      // The finish label starts with the mission's finish price.
      Button finish = new Button(this.data.getFinishPrice() + " -i-" + " Beenden", 1);
      finish.setSize(parent.getWidth() * 0.3f, parent.getHeight());
      finish.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);

          HTTP.logResponseOnce();
          // The finish request sends the mission id under the key "mission", and its runnable also
          // ends in done().
          HTTP.doHTTP(null, RequestType.MISSION_FINISH, MissionView.this.listener, true, false,
              false, new Pair<Runnable, Boolean>(new Runnable() {
                @Override
                public void run() {
                  done();
                }
              }, false), new Pair<String, String>("mission", data.getId()));
        }
      });
      parent.addActor(finish);


      ActorUtil.distributeHorizontal(parent, cancel, finish);

    } else {
      Button start = new Button("Starten");
      start.setSize(parent.getWidth() / 3, parent.getHeight());
      ActorUtil.placeActor(start, parent, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
      start.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);

          HTTP.logResponseOnce();
          // The start request sends the mission id under the key "mission", and its runnable also
          // ends in done().
          HTTP.doHTTP(null, RequestType.MISSION_START, MissionView.this.listener, true, false,
              false, new Pair<Runnable, Boolean>(new Runnable() {
                @Override
                public void run() {
                  done();
                }
              }, false), new Pair<String, String>("mission", data.getId()));
        }
      });
      parent.addActor(start);
    }
  }

  private void addTexts(Table parent) {
    // TITLE
    FitLabel title = new FitLabel(this.data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
    // The title takes 70% of the width in the top 22.5%. The description area fills the bottom
    // 75%, leaving a small gap.
    title.setSize(parent.getWidth() * 0.7f, parent.getHeight() * 0.225f);
    ActorUtil.placeActor(title, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
    title.setAlignment(Align.center);
    title.fitBest(1.5f);
    parent.addActor(title);

    Table desc = new Table();
    desc.setSize(parent.getWidth(), parent.getHeight() * 0.75f);
    ActorUtil.placeActor(desc, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
    parent.addActor(desc);

    // DESCRIPTION
    showDescription(desc);
  }

  private void showDescription(Table parent) {
    if (this.running) {
      // The running layout: a label in the top 40% and a progress bar placed at 10% of the height.
      FitLabel waiting = new FitLabel("Innendienst läuft...");
      waiting.setSize(parent.getWidth() * 0.8f, parent.getHeight() * 0.4f);
      ActorUtil.placeActor(waiting, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
      waiting.setAlignment(Align.center);
      waiting.fitBest(1.5f);
      parent.addActor(waiting);

      // Elapsed progress is the duration minus the remaining time (end time minus server time),
      // cast to int. For duration 600, end time 1000 and server time 700, the bar starts at 300 of
      // 600.
      TimeProgressBar bar = new TimeProgressBar(
          this.data.getDuration() - (int) (this.data.getEndtime() - DeltaDistributor.getServerTime()),
          this.data.getDuration());
      bar.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.2f);
      ActorUtil.placeActor(bar, parent, ActorUtil.Align.CENTER, parent.getHeight() * 0.1f);
      parent.addActor(bar);

      // If the elapsed value already reaches the duration, the bar is not waited on. A one-shot
      // action waits 2 seconds, then requests the mission list; returning true ends the action
      // after one run.
      if (this.data.getDuration()
          - (int) (this.data.getEndtime() - DeltaDistributor.getServerTime()) >= this.data.getDuration()) {
        bar.addAction(Actions.sequence(Actions.delay(2f), new Action() {
          @Override
          public boolean act(float delta) {
            HTTP.logResponseOnce();
            HTTP.doHTTP(RequestType.MISSIONS, MissionView.this.listener, true);
            return true;
          }
        }));
      } else {
        // Otherwise the view is registered as the bar's done listener, so done() can refresh the
        // missions.
        bar.setDoneListener(this);
      }
    } else {
      FitLabel description = new FitLabel(this.data.getDescription());
      description.setSize(parent.getWidth(), parent.getHeight());
      description.setAlignment(Align.center);
      description.fitBest(1.5f);
      parent.addActor(description);
    }
  }

  private void showDetails(Table parent) {
    MissionDetailView requirements =
        new MissionDetailView(MissionDetailView.Type.REQUIREMENTS, this.data);
    // Each panel is sized before being added, and sizing is what builds its content. All three get
    // 30% of the width and 95% of the height, are centred vertically, and are then spread
    // horizontally.
    requirements.setSize(parent.getWidth() * 0.3f, parent.getHeight() * 0.95f);
    ActorUtil.centerActorVertical(requirements, parent);
    parent.addActor(requirements);

    MissionDetailView reward = new MissionDetailView(MissionDetailView.Type.REWARD, this.data);
    reward.setSize(parent.getWidth() * 0.3f, parent.getHeight() * 0.95f);
    ActorUtil.centerActorVertical(reward, parent);
    parent.addActor(reward);

    MissionDetailView bonus = new MissionDetailView(MissionDetailView.Type.BONUS, this.data);
    bonus.setSize(parent.getWidth() * 0.3f, parent.getHeight() * 0.95f);
    ActorUtil.centerActorVertical(bonus, parent);
    parent.addActor(bonus);

    ActorUtil.distributeHorizontal(parent, false, requirements, reward, bonus);
  }

  @Override
  public void done() {
    HTTP.logResponseOnce();
    HTTP.doHTTP(RequestType.MISSIONS, this.listener, true);
  }
}
