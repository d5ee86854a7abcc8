/*
 * Runs the startup sequence behind the logo and a status label, moving through three stages that
 * are chained by delayed actions on the label. First it picks a texture atlas size from the GPU's
 * maximum texture size and a trial texture upload, saving the choice through PrefHandler or
 * switching to UnsupportedDeviceScreen. Next it asks the server for zip versions, downloads any
 * needed zips one after another and then preloads the general assets. When the mode was freshly
 * detected, a final check draws an atlas region offscreen; if nothing is drawn, the mode is
 * lowered and the request, download and preload run again. Messages are posted to the render
 * thread because network callbacks also call them.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.graphics.profiling.GLErrorListener;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.StreamUtils;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.assets.ZIP;
import de.bralevik.feuerwehrspiel.assets.zip.ZipHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.enums.TextureAtlasMode;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.listener.GLBackgroundLoggingListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.IntBuffer;

public class LoadingScreen extends Screen {

    /**
     * Created in build; every delayed step is scheduled as an action on this label, so it must
     * exist before any step runs.
     */
    private FitLabel infoLabel;

    /**
     * Target size passed to fitBest whenever the text changes.
     */
    private float infoLabelTextSize = 1.5f;

    /**
     * Default pause in seconds before each delayed step, and the minimum time the preload phase
     * lasts, so each message stays readable.
     */
    private float minStepTime = 0.75f;

    /**
     * Becomes true once the general assets have finished loading in preloadAtlas; reported by
     * hasTransition.
     */
    private boolean transition = false;

    /**
     * Counts zips stored successfully; it is only incremented inside the download completion
     * runnable.
     */
    private int loadCount = 0;
    /**
     * Percentage already earned by finished zips, used as the base of the shown progress; loadZip
     * resets it to 0.
     */
    private float overall_progress = 0f;

    private String error = "";

    /**
     * Candidate atlas mode kept between the hardware limit query and the pixmap test; lowered from
     * 8192 to 4096 when the larger test fails.
     */
    private TextureAtlasMode possibleMode;
    /**
     * Written by the GL error listener while pixmapTest creates its texture.
     */
    private boolean testPassed;
    /**
     * Set when the third check had to lower the mode; it switches the wording of steps 5 and 8 and
     * the download progress prefix.
     */
    private boolean secondRound = false;

    /**
     * Gate for the current zip's sequence step: cleared before each request, set on the render
     * thread once the zip is stored, and cleared from the network callback on failure, hence
     * volatile.
     */
    volatile boolean loaded = false;

    /**
     * Registers itself with the game instance as soon as it is constructed.
     */
    public LoadingScreen(){
        super(false);
        Main.getGameInstance().newScreen(this);
    }

    @SuppressWarnings("DuplicateBranchesInSwitch")
    private void step(int step2 ) {

        switch (step2){
            case 1://Checking
                updateInfoLabel("Kleidergröße wählen");
                break;
            case 2://double Checking
                updateInfoLabel("Anprobe der Einsatzkleidung");
                break;
            case 3://RenderError
                updateInfoLabel("Zu groß, nehme kleinere");
                break;
            case 4://ensure next Step
                updateInfoLabel("Sitzt Perfekt");
                break;
            case 5://network request
                if(!secondRound)
                    updateInfoLabel("Meldung beim Schichtleiter");
                else
                    updateInfoLabel("Meldung defekter Ausrüstung beim Schichtleiter");
                break;
            case 6://on network retry
                updateInfoLabel("Schichtleiter nicht erreichbar!\n\n Überprüfe deine Internetverbindung oder wende dich an den Support.\n\nNeuer Versuch in ca. 5 Sekunden");
                break;
            case 8://on zip download started
                if(!secondRound)
                    updateInfoLabel("Neues Einsatzfahrzeug verfügbar!");
                else
                    updateInfoLabel("Austausch defekter Ausrüstung!");
                break;
            case 9://on downloads done
                updateInfoLabel("Fertig");
                break;
            case 10://third texture check
                updateInfoLabel("Prüfe Ausrüstung");
                break;
            case 11://all set
                updateInfoLabel("Dienstantritt");
                break;
        }
    }

    /**
     * Uses minStepTime as the delay.
     */
    private void delayed(Runnable toDo){
        delayed(toDo, minStepTime);
    }

    private void delayed(Runnable toDo, float delay){
        infoLabel.addAction(Actions.sequence(Actions.delay(delay),new Action() {
            @Override
            public boolean act(float delta) {
                toDo.run();
                return true;
            }
        }));
    }

    /**
     * Posts the change instead of applying it directly because network callback threads also call
     * this; the text is refitted after every change.
     */
    private void updateInfoLabel(String text){
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                infoLabel.setText(text);
                infoLabel.fitBest(infoLabelTextSize);
            }
        });
    }

    @Override
    public void build() {

        Image logo = new Image(SingleTexture.FWS_LOGO.getAsRegion());
        // The logo may use at most 85% of the width and 40% of the height of the content holder.
        ImageScaler.fitImage(logo, stageContentHolder.getWidth() * 0.85f, stageContentHolder.getHeight() * 0.4f);
        logo.getColor().a = 0f;
        logo.addAction(Actions.fadeIn(0.5f));

        infoLabel = new FitLabel("");
        infoLabel.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.15f);
        infoLabel.setAlignment(Align.center);
        infoLabel.getColor().a = 0f;

        Table content = new Table();
        // The height leaves a gap of 10% of the label height between the logo at the top and the
        // label at the bottom.
        content.setSize(stageContentHolder.getWidth(), logo.getHeight() + (infoLabel.getHeight() * 1.1f));
        ActorUtil.centerActor(content, stageContentHolder);
        stageContentHolder.addActor(content);
        ActorUtil.placeActor(logo, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        content.addActor(logo);
        ActorUtil.placeActor(infoLabel, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(infoLabel);

        //Start
        infoLabel.addAction(Actions.sequence(Actions.fadeIn(0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                // If loadTextureMode returns false, the mode is detected from scratch. Otherwise
                // the stored mode is reused and load runs with trippleCheckMode false, so the
                // render check is skipped; a stored 2048 mode leads straight to
                // UnsupportedDeviceScreen.
                if(!PrefHandler.getInstance().loadTextureMode())
                    checkTextureMode();
                else{
                    if(Constants.textureAtlasMode == TextureAtlasMode.MODE_2048)
                        new UnsupportedDeviceScreen();
                    else
                        load(false);
                }
                return true;
            }
        }));
    }

    /**
     * First of three texture checks: reads the GPU's maximum texture size and maps it to a
     * candidate mode.
     */
    private void checkTextureMode(){
        step(1);
        delayed(new Runnable() {
            @Override
            public void run() {
                IntBuffer buffer = BufferUtils.newIntBuffer(16);
                Gdx.gl.glGetIntegerv(GL30.GL_MAX_TEXTURE_SIZE, buffer);
                // Only the first value of the buffer is read.
                int size = buffer.get(0);
                // Example: a limit of 2048 saves MODE_2048 and ends on the unsupported screen;
                // 4096 gives MODE_4096; 16384 gives MODE_8192 unless the debug flag forces 4096.
                if(size < 4096){
                    Constants.textureAtlasMode = TextureAtlasMode.MODE_2048;
                    PrefHandler.getInstance().saveTextureMode();
                    new UnsupportedDeviceScreen();
                }else{
                    if(size < 8192 || Constants.Debug.force4kMode)
                        possibleMode = TextureAtlasMode.MODE_4096;
                    else
                        possibleMode = TextureAtlasMode.MODE_8192;

                    doubleCheckTextureMode();
                }
            }
        });
    }

    /**
     * Second check: verifies possibleMode by creating a texture of that size. A failed 8192 test
     * reruns this method with 4096, and a failed 4096 test saves MODE_2048 and shows the
     * unsupported screen. Each success saves the mode and calls load(true), so the third check
     * runs after the assets have loaded.
     */
    private void doubleCheckTextureMode(){
        step(2);
        // With this debug flag the candidate is accepted without a test.
        if(Constants.Debug.skipSecondTextureModeCheck) {
            delayed(new Runnable() {
                @Override
                public void run() {
                    Constants.textureAtlasMode = possibleMode;
                    PrefHandler.getInstance().saveTextureMode();
                    load(true);
                }
            });
        }else{
            delayed(new Runnable() {
                @Override
                public void run() {
                    if(possibleMode == TextureAtlasMode.MODE_8192) {
                        if(pixmapTest(8192, 8192)) {
                            step(4);
                            delayed(new Runnable() {
                                @Override
                                public void run() {
                                    Constants.textureAtlasMode = TextureAtlasMode.MODE_8192;
                                    PrefHandler.getInstance().saveTextureMode();
                                    load(true);
                                }
                            });
                        }else {
                            step(3);
                            delayed(new Runnable() {
                                @Override
                                public void run() {
                                    possibleMode = TextureAtlasMode.MODE_4096;
                                    doubleCheckTextureMode();
                                }
                            });
                        }
                    }else if(possibleMode == TextureAtlasMode.MODE_4096) {
                        if(pixmapTest(4096, 4096)) {
                            step(4);
                            delayed(new Runnable() {
                                @Override
                                public void run() {
                                    Constants.textureAtlasMode = TextureAtlasMode.MODE_4096;
                                    PrefHandler.getInstance().saveTextureMode();
                                    load(true);
                                }
                            });
                        }else {
                            step(3);
                            delayed(new Runnable() {
                                @Override
                                public void run() {
                                    Constants.textureAtlasMode = TextureAtlasMode.MODE_2048;
                                    PrefHandler.getInstance().saveTextureMode();
                                    new UnsupportedDeviceScreen();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false when the profiler listener reports GL_INVALID_VALUE while a w×h RGBA8888
     * texture is created. Both objects are disposed right away because only the upload matters.
     * Afterwards the listener is set back to GLBackgroundLoggingListener, so later errors no
     * longer affect testPassed.
     */
    private boolean pixmapTest(int w, int h){
        testPassed = true;
        GLProfiler profiler = Main.getGameInstance().getGLProfiler();

        profiler.setListener(new GLErrorListener() {
            @Override
            public void onError(int error) {
                if(error == GL20.GL_INVALID_VALUE){
                    testPassed = false;
                }
            }
        });

        Pixmap pix = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        Texture tex = new Texture(pix);
        pix.dispose();
        tex.dispose();

        profiler.setListener(new GLBackgroundLoggingListener());

        return testPassed;
    }

    /**
     * Network stage, shown after a 1.25 s pause; trippleCheckMode is passed on through checkZips
     * to preloadAtlas.
     */
    private void load(boolean trippleCheckMode){
        step(5);

        delayed(new Runnable() {
            @Override
            public void run() {
                HTTP.logResponseOnce();
                // The request carries the platform code from getType under the key "type".
                HTTP.doHTTP(NetworkConstants.RequestType.ZIPVERSIONS, new NetworkListenerAdapter(){
                    @Override
                    public void response(JsonValue body, NetworkConstants.RequestType type, Object info) {
                        super.response(body, type, info);

                        // A body without "zipVersions" is treated like a failed request.
                        if(body.has("zipVersions")) {
                            int[] versions = body.get("zipVersions").asIntArray();
                            ZIP[] zips = ZIP.values();
                            // Each ZIP picks its own entry out of the same version array before
                            // checkZips decides what is missing.
                            for(ZIP zip : zips){
                                zip.readVersion(versions);
                            }
                            checkZips(trippleCheckMode);
                        }else{
                            retryLoading(trippleCheckMode);
                        }
                    }

                    @Override
                    public void failed(NetworkConstants.RequestType type) {
                        super.failed(type);
                        retryLoading(trippleCheckMode);
                    }

                    @Override
                    public void cancelled(NetworkConstants.RequestType type) {
                        super.cancelled(type);
                        retryLoading(trippleCheckMode);
                    }
                }, true, new Pair("type", getType()));
            }
        }, 1.25f);
    }

    /**
     * Shows step 6 and calls load again after 5 s. Because load adds its own 1.25 s pause,
     * attempts are about 6.25 s apart, and they repeat until a response with "zipVersions"
     * arrives.
     */
    private void retryLoading(final boolean trippleCheckMode){
        step(6);
        delayed(new Runnable() {
            @Override
            public void run() {
                load(trippleCheckMode);
            }
        }, 5f);
    }

    /**
     * Platform code for the version request: Android 0, iOS 1, any other platform 2.
     */
    private int getType() {
        switch (Gdx.app.getType()) {
            case Android:
                return 0;
            case iOS:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * The second element of each pair is the file name used for the download URL and the local
     * path; an empty array goes straight to preloadAtlas.
     */
    private void checkZips(final boolean trippleCheckMode){
        Array<Pair<String, String>> neededZips = ZipHolder.checkNeededZipFiles();

        if(neededZips.size > 0){
            step(8);
            loadZip(neededZips, trippleCheckMode);
        }else{
            preloadAtlas(trippleCheckMode);
        }
    }

    /**
     * Builds one SequenceAction on frontStage: a pause, one action per zip, a second pause, then
     * preloadAtlas. Each zip action returns loaded, so the sequence stays on it frame after frame
     * until that zip is stored, which makes the downloads run one at a time in list order.
     */
    private void loadZip(final Array<Pair<String, String>> neededZips, final boolean trippleCheckMode){
        overall_progress = 0f;
        SequenceAction seq = new SequenceAction();
        seq.addAction(new DelayAction(minStepTime));
        for(final Pair<String, String> zip : neededZips){
            seq.addAction(new Action() {
                // Keeps the request from being sent again on every frame; failed clears it, so the
                // next act sends a new request and failures retry without limit.
                volatile boolean send = false;
                @Override
                public boolean act(float delta) {
                    if(!send) {
                        Net.HttpRequest get = new Net.HttpRequest(Net.HttpMethods.GET);
                        get.setTimeOut(10000);
                        get.setUrl(NetworkConstants.URL.cdn + zip.second);

                        // Cleared before each request so a new zip's action cannot pass on the
                        // previous zip's true value.
                        loaded = false;
                        send = true;
                        LogControl.log("Request", get.getUrl());
                        Gdx.net.sendHttpRequest(get, new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                long full = Long.parseLong(httpResponse.getHeader("content-length"));
                                InputStream stream = httpResponse.getResultAsStream();
                                // Saved locally under packs/ with the same file name; write(false)
                                // replaces any existing file.
                                OutputStream out = Gdx.files.local("packs/" + zip.second).write(false);
                                byte[] buf = new byte[1024];
                                long count = 0;
                                try {
                                    int read = 0;
                                    while ((read = stream.read(buf, 0, 1024)) != -1) {
                                        out.write(buf, 0, read);
                                        count += read;
                                        // The fraction of this zip received so far, based on the
                                        // content-length header.
                                        float progress = (float) count / full;
                                        if (progress >= 1f) out.close();
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Example with 2 zips: halfway through the first
                                                // shows 0 + 0.5 × 100 / 2 = 25%; when it is stored,
                                                // overall_progress becomes ceil(50) = 50, so halfway
                                                // through the second shows 75%. With 3 zips, ceil
                                                // adds 34 per zip, so sums can pass 100 and Math.min
                                                // caps the shown value.
                                                updateInfoLabel((!secondRound?"Einweisung:":"Fortschritt:")+"\n " + Math.min(100, Math.round(overall_progress + (progress * 100f / neededZips.size))) + "%");
                                                if (progress >= 1f) {
                                                    // The zip counts as loaded only if ZipHolder accepts
                                                    // the file; otherwise failed re-arms the request.
                                                    if (ZipHolder.isZipUsable(zip.second)) {
                                                        try {
                                                            ZipHolder.putZip(zip);
                                                            loaded = true;
                                                            loadCount++;
                                                            overall_progress += Math.ceil(100f / neededZips.size);
                                                        } catch (Exception e) {
                                                            failed(new Throwable("Zip still missing!"));
                                                        }
                                                    } else {
                                                        failed(new Throwable("Zip still missing!"));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    // A stream that ends before content-length bytes have arrived
                                    // counts as a failure, so the zip is requested again.
                                    if (count < full) {
                                        failed(new Throwable("Zip incomplete!"));
                                    }
                                } catch (Exception e) {
                                    failed(new Throwable(e.getMessage()));
                                } finally {
                                    StreamUtils.closeQuietly(out);
                                    StreamUtils.closeQuietly(stream);
                                }
                            }

                            @Override
                            public void failed(Throwable t) {
                                t.printStackTrace();
                                send = false;
                                loaded = false;
                            }

                            @Override
                            public void cancelled() {
                                failed(new Throwable("cancelled"));
                            }
                        });
                    }
                    return loaded;
                }
            });
        }
        // Final pause before moving on to the asset preload.
        seq.addAction(new DelayAction(minStepTime));
        seq.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                preloadAtlas(trippleCheckMode);
                return true;
            }
        });
        frontStage.addAction(seq);
    }

    /**
     * Queues the general assets while render advances AssetHolder each frame; this action animates
     * the dots and polls the loading progress.
     */
    private void preloadAtlas(boolean trippleCheckMode) {
        AssetHolder.loadGeneral();

        infoLabel.addAction(new SequenceAction(new Action() {

            // dotTimer starts at 1, so the first frame already adds a dot.
            private float timeGone = 0f, dotTimer = 1f;
            private int dots = 1;

            private com.badlogic.gdx.utils.StringBuilder text = new com.badlogic.gdx.utils.StringBuilder("Vorbereitung auf Dienst");

            @Override
            public boolean act(float delta) {
                timeGone += delta;
                if ((dotTimer += delta) >= 1f) {
                    dotTimer = 0f;
                    // The text cycles through 1, 2, 3 and then 0 dots: when dots reaches 4, the
                    // three dots are removed and counting restarts.
                    if (dots > 3) {
                        text.setLength(text.length - 3);
                        dots = 0;
                    } else {
                        text.append(".");
                    }
                    dots++;
                    updateInfoLabel(text.toString());
                }

                // Both conditions are needed: loading must be complete and at least minStepTime
                // must have passed.
                if (AssetHolder.getLoadingProgress() >= 1f && timeGone > minStepTime) {
                    transition = true;
                    // The render check runs only after a fresh detection, that is when
                    // trippleCheckMode is true.
                    if(!trippleCheckMode || Constants.Debug.skipThirdTextureModeCheck){
                        allDone();
                    }else{
                        step(10);
                        delayed(new Runnable() {
                            @Override
                            public void run() {
                                trippleCheckTextureMode();
                            }
                        });
                    }
                    return true;
                }

                return false;
            }
        }));
    }

    /**
     * Third check: draws the OP_REQUIREMENT atlas region into an offscreen frame buffer of its own
     * size, reads the pixels back and looks for any pixel whose value differs from 255. Finding
     * one counts as a success and finishes. Otherwise the mode drops one step and is saved: from
     * 8192 to 4096, with secondRound set and load(true) repeating the whole network stage; from
     * 4096 to 2048, followed by the unsupported screen.
     */
    private void trippleCheckTextureMode() {
        SpriteBatch batch = new SpriteBatch();

        Image testImage = new Image(AtlasTexture.OP_REQUIREMENT.getAsRegion());
        // The projection matches the frame buffer size, so the image is drawn at 1:1 scale from
        // the origin.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, testImage.getWidth(), testImage.getHeight());

        boolean noSizeLimitBorder;

        FrameBuffer sourceFrameBuffer;
        GLFrameBuffer.FrameBufferBuilder fboBuilder = new GLFrameBuffer.FrameBufferBuilder((int) testImage.getWidth(), (int) testImage.getHeight());
        fboBuilder.addBasicColorTextureAttachment(Pixmap.Format.RGBA8888);
        sourceFrameBuffer = fboBuilder.build();

        sourceFrameBuffer.begin();

        // Clearing to transparent makes sure that only the drawn image can leave pixels other than
        // the cleared ones.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);

        batch.begin();
        testImage.draw(batch, 1);
        batch.end();

        // Must run before end(), while the frame buffer is still bound, so the pixels come from it
        // and not from the screen.
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, sourceFrameBuffer.getWidth(), sourceFrameBuffer.getHeight());
        sourceFrameBuffer.end();
        batch.dispose();
        sourceFrameBuffer.dispose();

        noSizeLimitBorder = false;
        // The outer condition also stops the scan once the inner loop has found a match.
        for (int x = 0; x < pixmap.getWidth() && !noSizeLimitBorder; x++) {
            for (int y = 0; y < pixmap.getHeight(); y++) {
                if (pixmap.getPixel(x, y) != 255) {
                    noSizeLimitBorder = true;
                    break;
                }
            }
        }
        pixmap.dispose();

        if(noSizeLimitBorder){
            allDone();
            return;
        }

        if(Constants.textureAtlasMode == TextureAtlasMode.MODE_8192){
            Constants.textureAtlasMode = TextureAtlasMode.MODE_4096;
            PrefHandler.getInstance().saveTextureMode();
        }else if(Constants.textureAtlasMode == TextureAtlasMode.MODE_4096){
            Constants.textureAtlasMode = TextureAtlasMode.MODE_2048;
            PrefHandler.getInstance().saveTextureMode();
            new UnsupportedDeviceScreen();
            return;
        }
        // From 8192 the mode is now 4096; load(true) downloads and preloads again, and the third
        // check repeats for the new mode.
        secondRound = true;
        load(true);
    }

    /**
     * Last step: after the usual pause, the debug flags choose a playground or asset check screen,
     * otherwise LandingScreen is shown.
     */
    private void allDone(){
        step(11);
        delayed(new Runnable() {
            @Override
            public void run() {
                if(Constants.Debug.showPlayGround && !Constants.Debug.loginForPlayground)
                    Main.getGameInstance().changeScreen(new PlayGroundScreen());
                else if(Constants.Debug.atlasTextureCheck)
                    Main.getGameInstance().changeScreen(new AssetCheckScreen());
                else
                    new LandingScreen();
            }
        });
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Called on every frame next to the stage update, so AssetHolder can make progress on the
        // loading that preloadAtlas polls.
        AssetHolder.updateManager();
    }

    @Override
    public boolean hasTransition() {
        // Stays false until preloadAtlas has seen the assets finish loading.
        return transition;
    }

    @Override
    public boolean placeableInQueue() {
        // This screen is never placed in the queue.
        return false;
    }
}
