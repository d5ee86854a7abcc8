/*
 * Downloads every asset zip that ZipHolder reports as missing, one after another, and then opens
 * LandingScreen. build() adds one Action per zip to a SequenceAction on frontStage. On its first
 * act, each action sends a GET request. After that it returns the shared loaded flag, so the
 * sequence waits until the download has been written and checked on the render thread. The
 * response listener streams bytes into a local packs file and posts progress to two labels. Any
 * failure clears the action's send flag, so the next frame sends the request again. If no zips are
 * needed, LandingScreen opens on the first stage tick.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.zip.ZipHolder;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.ui.FitLabel;

import java.io.InputStream;
import java.io.OutputStream;

public class LoadingScreenOld extends Screen
{

  /**
   * Counts the zips that were downloaded and passed isZipUsable. It is changed only inside posted
   * runnables, so only on the render thread.
   */
  int loadCount = 0;
  /**
   * Shared by all per-zip actions. It is reset when a request goes out and set true only after the
   * last progress update verifies the zip. The running step returns it, so the sequence moves on
   * only then.
   */
  volatile boolean loaded;

  public LoadingScreenOld()
  {
    super(false);
    Main.getGameInstance().newScreen(this);
  }

  @Override
  public void build()
  {
    Array<Pair<String, String>> neededZips = ZipHolder.checkNeededZipFiles();
    // An empty list means there is nothing to fetch. The switch happens inside a stage action, so
    // it runs on the next act and not from within build().
    if (neededZips.size <= 0)
    {
      frontStage.addAction(new Action()
      {
        @Override
        public boolean act(float delta)
        {
          // The new instance is not kept; creating it is what moves on, and returning true ends
          // the action.
          new LandingScreen();
          return true;
        }
      });
      return;
    }
    // Shows finished versus total zips, e.g. "0 / 3" at the start of three downloads.
    final FitLabel zipNumLabel = new FitLabel(0 + " / " + neededZips.size);
    zipNumLabel.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.1f);
    zipNumLabel.fitBest(2f);
    // Both labels meet at the vertical middle: this bottom-aligned count sits above it, and the
    // percentage label is placed just below it.
    zipNumLabel.setY(stageContentHolder.getHeight() / 2f);
    zipNumLabel.setAlignment(Align.bottom);
    stageContentHolder.addActor(zipNumLabel);
    final FitLabel zipProgressLabel = new FitLabel(0 + " / 100%");
    zipProgressLabel.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.1f);
    zipProgressLabel.fitBest(2f);
    zipProgressLabel.setY(stageContentHolder.getHeight() / 2f - zipProgressLabel.getHeight());
    zipProgressLabel.setAlignment(Align.top);
    stageContentHolder.addActor(zipProgressLabel);
    SequenceAction action = new SequenceAction();
    for (final Pair<String, String> neededZip : neededZips)
    {
      action.addAction(new Action()
      {
        // Per-zip flag that stays true while a request is in flight or finished. failed() clears
        // it so that act() sends again.
        volatile boolean send;

        @Override
        public boolean act(float delta)
        {
          // act() runs every frame, so this guard limits sending to one request per attempt.
          if (!send)
          {
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setTimeOut(10000);
            StringBuilder url = new StringBuilder();
            url.append("https://assets-bucket.example/");
            url.append(neededZip.second);
            String test = url.toString();
            httpRequest.setUrl(test);
            // Cleared before sending so that a true left over from the previous zip does not end
            // this step at once.
            loaded = false;
            send = true;
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
            {
              @Override
              public void handleHttpResponse(final Net.HttpResponse httpResponse)
              {
                // The Content-Length header is the total used for the progress fraction.
                final long length = Long.parseLong(httpResponse.getHeader("Content-Length"));
                InputStream input = httpResponse.getResultAsStream();
                String filePath = "packs/" + neededZip.second;
                // write(false) replaces any existing file at this path instead of appending to it.
                OutputStream stream = Gdx.files.local(filePath).write(false);
                byte[] buffer = new byte[1024];
                int count;
                try
                {
                  long total = 0;
                  while ((count = input.read(buffer, 0, 1024)) != -1)
                  {
                    stream.write(buffer,0, count);
                    total += count;
                    // Example: 512000 of 1024000 bytes gives 0.5, shown as "50% / 100%".
                    final float progress = ((float) total) / length;
                    // The response listener runs off the render thread, so label changes and the
                    // flag update are posted to it.
                    Gdx.app.postRunnable(new Runnable()
                    {
                      @Override
                      public void run()
                      {
                        int average = Math.round(progress * 100);
                        StringBuilder text = new StringBuilder();
                        text.append(average);
                        text.append("% / 100%");
                        zipProgressLabel.setText(text.toString());
                        // This only happens once total reaches Content-Length. The zip is then
                        // checked before it counts as loaded.
                        if (progress >= 1)
                        {
                          if (ZipHolder.isZipUsable(neededZip.second))
                          {
                            loaded = true;
                            loadCount++;
                            zipNumLabel.setText(loadCount + " / " + neededZips.size);
                          }
                          else
                          {
                            failed(new Throwable("Zip still missing!"));
                          }
                        }
                      }
                    });
                  }
                  // The stream ended early, so the file is shorter than announced and the step is
                  // retried.
                  if (total < length)
                  {
                    failed(new Throwable("Zip incomplete!"));
                  }
                }
                catch (Exception e)
                {
                  failed(new Throwable(e.getMessage()));
                }
                finally
                {
                  // Both streams are closed on success, short reads and exceptions alike.
                  StreamUtils.closeQuietly(stream);
                  StreamUtils.closeQuietly(input);
                }

              }

              @Override
              public void failed(Throwable t)
              {
                t.printStackTrace();
                // Clearing send makes the waiting action resend on its next act, so a zip is
                // retried until it succeeds.
                send = false;
                loaded = false;
              }

              @Override
              public void cancelled()
              {
                failed(new Throwable("cancelled"));
              }
            });
          }
          // The step stays active, and later steps wait, until loaded is true.
          return loaded;
        }
      });
    }
    // The final step runs only after every download step has returned true.
    action.addAction(new Action()
    {
      @Override
      public boolean act(float delta)
      {
        new LandingScreen();
        return true;
      }
    });
    frontStage.addAction(action);
  }

  @Override
  public boolean hasTransition()
  {
    return false;
  }

  @Override
  public boolean placeableInQueue()
  {
    return false;
  }
}
