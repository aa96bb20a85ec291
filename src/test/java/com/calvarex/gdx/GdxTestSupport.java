package com.calvarex.gdx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Headless libGDX for tests: a GL20 stand-in that lets Texture, SpriteBatch and FrameBuffer be
 * built, and preferences kept in a temporary directory of this JVM.
 */
public final class GdxTestSupport {

    private static HeadlessApplication app;
    private static String preferencesDirectory;

    private GdxTestSupport() {
    }

    /**
     * Starts an application with an empty listener unless one runs already; returns the current one.
     */
    public static synchronized HeadlessApplication start() {
        // A second call reuses the running application instead of starting another.
        if (app == null) {
            start(new ApplicationAdapter() {
            });
        }
        return app;
    }

    /**
     * Starts a headless application for the listener and returns once its create() has run.
     */
    public static synchronized HeadlessApplication start(ApplicationListener listener) {
        installGl();
        final HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = preferencesDirectory();
        app = new HeadlessApplication(listener, config);
        final CountDownLatch created = new CountDownLatch(1);
        // The runnable runs on the application's loop after create(), so the latch opening means
        // create() has finished.
        app.postRunnable(created::countDown);
        try {
            // Waits at most 30 seconds, so a stuck start fails the test instead of hanging it.
            if (!created.await(30, TimeUnit.SECONDS)) {
                throw new IllegalStateException("application did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    /**
     * Sets Gdx.gl and Gdx.gl20 to a GL20 that creates objects with id 1, reports shaders compiled,
     * programs linked and framebuffers complete, and answers 0, false or null elsewhere.
     */
    public static void installGl() {
        final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    final String name = method.getName();
                    switch (name) {
                        case "glCreateShader":
                        case "glCreateProgram":
                        case "glGenTexture":
                        case "glGenBuffer":
                            // Every generated id is 1, so tests never get distinct GL objects.
                            return 1;
                        case "glCheckFramebufferStatus":
                            // Reported complete so that building a FrameBuffer does not throw.
                            return GL20.GL_FRAMEBUFFER_COMPLETE;
                        case "glGetString":
                            // Strings such as the version come back empty, never null.
                            return "";
                        case "glGetShaderiv":
                        case "glGetProgramiv":
                            // Only the compile and link status read 1; every other value queried
                            // this way reads 0.
                            final int pname = (Integer) args[1];
                            ((IntBuffer) args[2]).put(0,
                                    pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                            return null;
                        default:
                            // Logs are empty rather than null, so code that prints or checks them
                            // gets text.
                            if (name.endsWith("InfoLog")) {
                                return "";
                            }
                            final Class<?> type = method.getReturnType();
                            // Other methods return the zero of their type: 0 or false, and null
                            // for objects and void.
                            return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
                    }
                });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    /** HeadlessPreferences resolve their directory against user.home; this points it at a fresh temp dir. */
    private static String preferencesDirectory() {
        // Made once per JVM, and every application started here shares it.
        if (preferencesDirectory == null) {
            try {
                final Path dir = Files.createTempDirectory("gdx-test-prefs").toAbsolutePath();
                // The directory is removed when the JVM exits, so each run starts with empty
                // preferences.
                Runtime.getRuntime().addShutdownHook(new Thread(() -> new FileHandle(dir.toFile()).deleteDirectory()));
                // Stored relative to user.home; a temp dir outside home yields a path that begins
                // with "..".
                preferencesDirectory = Paths.get(System.getProperty("user.home")).toAbsolutePath().relativize(dir).toString();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return preferencesDirectory;
    }
}
