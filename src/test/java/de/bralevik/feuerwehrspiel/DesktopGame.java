package de.bralevik.feuerwehrspiel;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Net;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.lwjgl.glfw.GLFWErrorCallback;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.zip.ZipHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.Screen;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * The desktop start, run in this JVM for a test (under a display, e.g. xvfb-run): the game server
 * stand-in (stubs/server, started once per JVM on a free loopback port unless -Dfws.server names
 * a running one), then the game in its LWJGL3 window with fresh preferences. A test waits for a
 * screen, runs code on the render thread and closes the game:
 * <pre>
 * try (DesktopGame game = DesktopGame.start(null)) {
 *     LandingScreen landing = game.waitForScreen(LandingScreen.class);
 *     game.call(() -> ...);
 * }
 * </pre>
 * Set game statics (e.g. Constants.Debug flags) only in start's setup or later: the first use of
 * Constants reads the server setting, which must be set by then.
 */
public final class DesktopGame implements AutoCloseable {

    public static final long TIMEOUT_MS = 90_000;

    private static String server;
    private static int accounts;

    private final Main main;
    private final Thread thread;
    private final String prefs;
    private volatile Throwable failure;

    private DesktopGame(Lwjgl3ApplicationConfiguration config, String prefs) {
        this.prefs = prefs;
        main = new Main(new DesktopBridge());
        thread = new Thread(() -> {
            try {
                try {
                    new Lwjgl3Application(main, config);
                } catch (GdxRuntimeException e) {
                    // Under Xvfb GLFW now and then fails to open the display; the backend only
                    // tries its init again once its error callback is gone.
                    if (!"Unable to initialize GLFW".equals(e.getMessage())) throw e;
                    Field callback = Lwjgl3Application.class.getDeclaredField("errorCallback");
                    callback.setAccessible(true);
                    ((GLFWErrorCallback) callback.get(null)).free();
                    callback.set(null, null);
                    Thread.sleep(1000);
                    new Lwjgl3Application(main, config);
                }
            } catch (Throwable t) {
                failure = t;
            }
        }, "game");
        thread.start();
    }

    /**
     * The stand-in's address, after starting it if needed; the setting fws.server points there.
     */
    public static synchronized String server() throws Exception {
        if (server == null) {
            server = System.getProperty("fws.server");
        }
        if (server == null) {
            File dir = new File(System.getProperty("basedir", "."), "stubs/server");
            if (!new File(dir, "node_modules").isDirectory()) {
                new ProcessBuilder("npm", "ci", "--prefix", dir.getPath()).inheritIO().start().waitFor();
            }
            ProcessBuilder builder = new ProcessBuilder("node", new File(dir, "server.js").getPath());
            builder.environment().put("PORT", "0");
            builder.redirectError(ProcessBuilder.Redirect.INHERIT);
            Process process = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line = out.readLine();
            if (line == null || !line.startsWith("listening on ")) {
                throw new IllegalStateException("stand-in did not start: " + line);
            }
            server = line.substring("listening on ".length());
            System.setProperty("fws.server", server);
            Thread drain = new Thread(() -> out.lines().forEach(System.out::println), "stand-in");
            drain.setDaemon(true);
            drain.start();
        }
        return server;
    }

    /**
     * Starts the game after setup (may be null) has run on this thread, and waits for its first
     * screen.
     */
    public static DesktopGame start(Runnable setup) throws Exception {
        return start(setup, java.nio.file.Files.createTempDirectory("fws-prefs").toString());
    }

    /**
     * Closes the game and starts it again with its preferences (saved accounts, texture mode), as
     * the next start of the program.
     */
    public DesktopGame restart() throws Exception {
        close();
        return start(null, prefs);
    }

    private static DesktopGame start(Runnable setup, String prefs) throws Exception {
        server();
        if (!server.equals(NetworkConstants.serverOverride)) {
            throw new IllegalStateException("NetworkConstants was read before fws.server was set");
        }
        if (setup != null) {
            setup.run();
        }
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
        config.setPreferencesConfig(prefs, Files.FileType.Absolute);
        DesktopGame game = new DesktopGame(config, prefs);
        game.waitFor(() -> game.main.getCurrentScreen() != null);
        return game;
    }

    /**
     * Starts the game logged in: a new account registered at the stand-in (its REGISTER answer),
     * logged in on the landing page through LandingScreen.login (LOGIN, then the AJAX refresh) and
     * the main menu shown, with no daily login dialog. The account is the game's current one
     * (OverlayDataHandler.getInstance().getUsername()).
     */
    public static DesktopGame loggedIn() throws Exception {
        return loggedIn(null);
    }

    /**
     * As loggedIn(), with these fields of the stand-in's account (stubs/server/accounts.js) set
     * before the login, e.g. "{\"team\":true,\"credits\":500}".
     */
    public static DesktopGame loggedIn(String accountJson) throws Exception {
        AccountLoginData account = register(null);
        post("stand-in/account", "email", account.getMail(), "json", "{\"dailyLogin\":\"taken\"}");
        if (accountJson != null) {
            post("stand-in/account", "email", account.getMail(), "json", accountJson);
        }
        DesktopGame game = start(null);
        try {
            LandingScreen landing = game.waitForScreen(LandingScreen.class);
            game.call(() -> {
                landing.login(account);
                return null;
            });
            game.waitForScreen(MainMenuScreen.class);
            return game;
        } catch (Throwable t) {
            game.close();
            throw t;
        }
    }

    /**
     * Registers a new account at the stand-in as DSGVOPolicyDialog does (name null: a new name) and
     * returns its login data, not linked (no save question on login). Its setting "Ausgaben von
     * Florianstalern bestätigen" (GameOption) is off, so a spend goes through without the confirm
     * dialog; a test of that dialog sets {"game":{"confirm_premium":true}} on the account.
     */
    public static AccountLoginData register(String name) throws Exception {
        if (name == null) {
            synchronized (DesktopGame.class) {
                name = "Spieler" + (++accounts);
            }
        }
        String answer = post(NetworkConstants.RequestType.REGISTER.getExpension(), "job", "0", "avatar", "1,0,2,1,1,1,1,2,1",
                "state", "1", "name", name, "policy", "on", "terms", "on", "newsletter", "off", "place", "");
        com.badlogic.gdx.utils.JsonValue data = new com.badlogic.gdx.utils.JsonReader().parse(answer).get("data");
        if (data == null) {
            throw new IllegalStateException("REGISTER: " + answer);
        }
        post("stand-in/account", "email", data.getString("email"), "json", "{\"game\":{\"confirm_premium\":false}}");
        AccountLoginData account = new AccountLoginData();
        account.setServername(NetworkConstants.ServerUrl.S1.getName());
        account.setMail(data.getString("email"));
        account.setPassword(data.getString("password"));
        return account;
    }

    /**
     * Posts form fields (name, value, ...) to a path of the stand-in and returns its answer, e.g.
     * post("stand-in/state", "json", "{\"maintenance\":true}").
     */
    public static String post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server() + path.replaceFirst("^/", "")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The folder LoadingScreen downloads the zip packs into.
     */
    public static File packs() {
        return new File(ZipHolder.PACK_FOLDER).getAbsoluteFile();
    }

    public Main main() {
        return main;
    }

    /**
     * Waits until a screen of this class is current, with the frame that showed it finished.
     */
    public <T extends Screen> T waitForScreen(Class<T> type) throws Exception {
        AtomicReference<Screen> screen = new AtomicReference<>();
        waitFor(() -> call(() -> type.isInstance(screen.updateAndGet(s -> main.getCurrentScreen()))));
        return type.cast(screen.get());
    }

    /**
     * Runs the code on the render thread between two frames and returns its result.
     */
    public <T> T call(Callable<T> code) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(code.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        while (true) {
            checkAlive();
            try {
                return result.get(100, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // polls again
            }
        }
    }

    /**
     * Counts the game's requests of this type from now on: its net is wrapped until the game
     * closes.
     */
    public AtomicInteger countRequests(NetworkConstants.RequestType type) throws Exception {
        AtomicInteger sent = new AtomicInteger();
        call(() -> Gdx.net = new Lwjgl3Net(new Lwjgl3ApplicationConfiguration()) {
            @Override
            public void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener) {
                if (request.getUrl().endsWith(type.getExpension())) sent.incrementAndGet();
                super.sendHttpRequest(request, listener);
            }
        });
        return sent;
    }

    /**
     * The first actor of the current screen (tutorial stage, then front stage) that is of this
     * class, shown (it and its parents visible) and matches, or null. Call on the render thread.
     */
    public <T extends Actor> T find(Class<T> type, Predicate<T> test) {
        Screen screen = main.getCurrentScreen();
        for (Stage stage : new Stage[]{screen.getTutorialStage(), screen.getFrontStage()}) {
            T found = find(stage.getRoot(), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first actor of this class under actor (itself included) that is shown and matches.
     */
    public static <T extends Actor> T find(Actor actor, Class<T> type, Predicate<T> test) {
        if (!actor.isVisible()) {
            return null;
        }
        if (actor instanceof Group) {
            // The last child is drawn on top: searched first.
            for (int i = ((Group) actor).getChildren().size - 1; i >= 0; i--) {
                T found = find(((Group) actor).getChildren().get(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return type.isInstance(actor) && test.test(type.cast(actor)) ? type.cast(actor) : null;
    }

    /**
     * Waits until an image showing this region of an atlas (e.g. a button's icon) is shown, and
     * returns it.
     */
    public Image waitForImage(AtlasTexture texture) throws Exception {
        AtomicReference<Image> image = new AtomicReference<>();
        waitFor(() -> call(() -> image.updateAndGet(i -> find(Image.class, c -> shows(c, texture))) != null));
        return image.get();
    }

    /**
     * Whether the image shows this region of an atlas. Call on the render thread.
     */
    public static boolean shows(Image image, AtlasTexture texture) {
        if (!(image.getDrawable() instanceof TextureRegionDrawable)) {
            return false;
        }
        TextureRegion a = ((TextureRegionDrawable) image.getDrawable()).getRegion(), b = texture.getAsRegion();
        return a.getTexture() == b.getTexture() && a.getRegionX() == b.getRegionX() && a.getRegionY() == b.getRegionY();
    }

    /**
     * Waits until a label with this text is shown, and returns it.
     */
    public Label waitForText(String text) throws Exception {
        AtomicReference<Label> label = new AtomicReference<>();
        waitFor(() -> call(() -> label.updateAndGet(l -> find(Label.class, c -> text.contentEquals(c.getText()))) != null));
        return label.get();
    }

    /**
     * Clicks the middle of the actor as a person does: a touch down and up at that place of the
     * window, through the game's input processor (so whatever is on top there takes it).
     */
    public void click(Actor actor) throws Exception {
        // Touches reach the screen once its transition is over and no request's loading view
        // (a stage of its own) takes them.
        waitFor(() -> call(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            return input != null && !(input instanceof Stage && input != main.getCurrentScreen().getFrontStage())
                    && !main.getCurrentScreen().isInTransition();
        }));
        // A person clicks what has come to rest (a dialog that has flown in).
        Vector2 before = null;
        for (int i = 0; i < 30; i++) {
            Vector2 now = call(() -> actor.localToStageCoordinates(new Vector2()));
            if (now.equals(before)) {
                break;
            }
            before = now;
            Thread.sleep(150);
        }
        // An actor in a scroll pane is first dragged into view, as a person scrolls to it.
        for (int i = 0; i < 10; i++) {
            Vector2[] drag = call(() -> {
                for (Actor child = actor; child.getParent() != null; child = child.getParent()) {
                    if (child.getParent() instanceof com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) {
                        Actor pane = child.getParent();
                        Vector2 middle = actor.localToActorCoordinates(pane, new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                        float w = pane.getWidth(), h = pane.getHeight();
                        if (middle.x > w * .15f && middle.x < w * .85f && middle.y > h * .15f && middle.y < h * .85f) {
                            return null;
                        }
                        float bx = Math.max(-w * .4f, Math.min(w * .4f, w / 2 - middle.x));
                        float by = Math.max(-h * .4f, Math.min(h * .4f, h / 2 - middle.y));
                        Vector2 from = pane.localToStageCoordinates(new Vector2(w / 2 - bx / 2, h / 2 - by / 2));
                        Vector2 to = pane.localToStageCoordinates(new Vector2(w / 2 + bx / 2, h / 2 + by / 2));
                        return new Vector2[]{pane.getStage().stageToScreenCoordinates(from), pane.getStage().stageToScreenCoordinates(to)};
                    }
                }
                return null;
            });
            if (drag == null) {
                break;
            }
            for (int step = 0; step <= 10; step++) {
                int x = (int) (drag[0].x + (drag[1].x - drag[0].x) * step / 10), y = (int) (drag[0].y + (drag[1].y - drag[0].y) * step / 10);
                boolean first = step == 0, last = step == 10;
                call(() -> first ? Gdx.input.getInputProcessor().touchDown(x, y, 0, 0) : Gdx.input.getInputProcessor().touchDragged(x, y, 0));
                Thread.sleep(30);
                if (last) {
                    call(() -> Gdx.input.getInputProcessor().touchUp(x, y, 0, 0));
                }
            }
            Thread.sleep(1500);
        }
        Vector2 point = call(() -> {
            // The middle, or else the first other place of it that is not covered: where the
            // touch goes to it or to what it belongs to (the button of a label).
            Actor target = actor;
            while (target.getParent() != null && target.getListeners().size == 0) {
                target = target.getParent();
            }
            Vector2 at = null;
            for (float[] f : new float[][]{{.5f, .5f}, {.5f, .8f}, {.5f, .2f}, {.2f, .5f}, {.8f, .5f}}) {
                Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * f[0], actor.getHeight() * f[1]));
                Actor hit = actor.getStage().hit(p.x, p.y, true);
                boolean free = hit != null && hit.isDescendantOf(target);
                if (at == null || free) {
                    at = p;
                }
                if (free) {
                    break;
                }
            }
            actor.getStage().stageToScreenCoordinates(at);
            Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0);
            return at;
        });
        // Released a few frames later, as a finger or mouse button is.
        Thread.sleep(100);
        call(() -> Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0));
    }

    /**
     * Waits for a label with this text and clicks it.
     */
    public void clickText(String text) throws Exception {
        click(waitForText(text));
    }

    /**
     * Types the text as key presses into the focused field.
     */
    public void type(String text) throws Exception {
        call(() -> {
            for (char c : text.toCharArray()) {
                Gdx.input.getInputProcessor().keyTyped(c);
            }
            return null;
        });
    }

    /**
     * Waits until the condition (run on this thread) holds.
     */
    public void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.call()) {
            checkAlive();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; current screen: " + main.getCurrentScreen());
            }
            Thread.sleep(50);
        }
    }

    private void checkAlive() {
        if (failure != null) {
            throw new AssertionError("the game stopped", failure);
        }
        if (!thread.isAlive()) {
            throw new AssertionError("the game stopped");
        }
    }

    /**
     * Exits the game: pause and dispose run as when its window is closed.
     */
    @Override
    public void close() throws Exception {
        if (thread.isAlive()) {
            Gdx.app.exit();
        }
        thread.join(30_000);
        if (failure != null) {
            throw new AssertionError("the game failed", failure);
        }
    }
}
