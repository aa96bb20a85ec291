/*
 * Tests Decrypt on a headless application. activate wraps Gdx.files and Gdx.audio in classes
 * nested in Decrypt, and handles from the wrapped Files read decoded bytes; the tests detect
 * decoding only as a difference from the PLAIN bytes written to temporary files. setUp records the
 * original globals and the application's lifecycle listener count. tearDown removes the listeners
 * added since then, restores the globals and calls Decrypt's file-type, include and exclude
 * setters with no arguments.
 */
package com.calvarex.gdx.decrypt;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.GdxTestSupport;
import com.calvarex.gdx.Libgdx;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.*;

/** Decrypt replaces the global Gdx.files and Gdx.audio: each test puts the originals back. */
public class DecryptTest {

    /**
     * These bytes are written unchanged into every test file, so any read that returns other bytes
     * counts as decoded.
     */
    private static final byte[] PLAIN = "plain bytes of a data file, 0123456789".getBytes(StandardCharsets.UTF_8);

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    private Files files;
    private Audio audio;
    private Array<LifecycleListener> listeners;
    private int listenerCount;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        final HeadlessApplication app = GdxTestSupport.start();
        files = Gdx.files;
        audio = Gdx.audio;
        // The listener list is private, so reflection reads it; the count lets tearDown remove
        // exactly what a test added.
        final Field field = HeadlessApplication.class.getDeclaredField("lifecycleListeners");
        field.setAccessible(true);
        listeners = (Array<LifecycleListener>) field.get(app);
        listenerCount = listeners.size;
    }

    @After
    public void tearDown() {
        // Listeners are removed from the end, where peek gives the most recent one, until the
        // count recorded in setUp is reached again.
        while (listeners.size > listenerCount) {
            Gdx.app.removeLifecycleListener(listeners.peek());
        }
        Gdx.files = files;
        Gdx.audio = audio;
        Decrypt.decftype();
        Decrypt.includes();
        Decrypt.excludes();
    }

    private String file(String name) throws IOException {
        final File file = temp.newFile(name);
        java.nio.file.Files.write(file.toPath(), PLAIN);
        return file.getAbsolutePath();
    }

    /**
     * This only shows that some decoding was applied, not which one; an unreadable or empty file
     * also counts as decoded.
     */
    private static boolean decoded(FileHandle file) {
        return !Arrays.equals(PLAIN, file.readBytes());
    }

    @Test
    public void activateWrapsFilesAndAudioOnce() throws IOException {
        final String path = file("a.mp3");
        final Array<FileHandle> given = new Array<FileHandle>();
        // This Audio records each FileHandle it is given and returns null; it is the Audio that
        // activate wraps.
        final Audio base = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class},
                (proxy, method, args) -> {
                    given.add((FileHandle) args[0]);
                    return null;
                });
        Gdx.audio = base;
        Decrypt.activate();
        final Files wrappedFiles = Gdx.files;
        final Audio wrappedAudio = Gdx.audio;
        // getEnclosingClass identifies the wrappers as Decrypt's nested classes without naming
        // them.
        assertSame(Decrypt.class, wrappedFiles.getClass().getEnclosingClass());
        assertSame(Decrypt.class, wrappedAudio.getClass().getEnclosingClass());
        assertTrue(decoded(Libgdx.absolute(path)));

        // A second activate keeps the existing wrappers instead of wrapping them again.
        Decrypt.activate();
        assertSame(wrappedFiles, Gdx.files);
        assertSame(wrappedAudio, Gdx.audio);
        // sounds and music reach the backend undecoded
        Gdx.audio.newSound(Gdx.files.absolute(path));
        Gdx.audio.newMusic(Gdx.files.absolute(path));
        assertEquals(2, given.size);
        assertFalse(decoded(given.get(0)));
        assertFalse(decoded(given.get(1)));

        // the listener activate registers wraps again what a backend puts back
        Gdx.files = files;
        // The last listener is the one activate registered, and its resume wraps the restored
        // Files again.
        listeners.peek().resume();
        assertSame(Decrypt.class, Gdx.files.getClass().getEnclosingClass());
    }

    @Test
    public void decodedBytesAreTheSameWhicheverReadIsUsed() throws IOException {
        final String path = file("a.dat");
        Decrypt.activate();
        final FileHandle handle = Gdx.files.absolute(path);

        final ByteArrayOutputStream single = new ByteArrayOutputStream();
        try (InputStream in = handle.read()) {
            // Single-byte reads are compared below with 5-byte chunk reads and readBytes; with 38
            // decoded bytes, the chunk loop makes seven full reads and a final 3-byte read.
            for (int b; (b = in.read()) >= 0; ) {
                single.write(b);
            }
        }
        final ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        try (InputStream in = handle.read()) {
            final byte[] buffer = new byte[5];
            // The loop stops on a read of 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                chunks.write(buffer, 0, n);
            }
        }
        // Decoding keeps the length, so the 38 bytes written give 38 bytes back.
        assertEquals(PLAIN.length, single.size());
        assertArrayEquals(single.toByteArray(), chunks.toByteArray());
        assertArrayEquals(single.toByteArray(), handle.readBytes());
        assertFalse(Arrays.equals(PLAIN, single.toByteArray()));
        // handles reached from a wrapped one decode too; writes are stored as given
        assertTrue(decoded(handle.parent().child("a.dat")));
        assertTrue(decoded(handle.parent().list(".dat")[0]));
        handle.sibling("b.dat").writeBytes(PLAIN, false);
        // The written file is read through the original Files, which shows that writing through a
        // wrapped handle stores the bytes unencoded.
        assertArrayEquals(PLAIN, files.absolute(handle.sibling("b.dat").path()).readBytes());
    }

    @Test
    public void filterTakesTypesFirstThenExcludesOverIncludes() throws IOException {
        final String dat = file("a.dat");
        final String txt = file("a.txt");
        final String skipped = file("skip.dat");
        Decrypt.activate();
        // With no filter set, every file is decoded, including this .txt.
        assertTrue(decoded(Gdx.files.absolute(txt)));

        // Setting includes restricts decoding to .dat names, and the exclude then overrides that
        // include for skip.dat.
        Decrypt.includes(".dat");
        Decrypt.excludes("skip.dat");
        assertTrue(decoded(Gdx.files.absolute(dat)));
        assertFalse(decoded(Gdx.files.absolute(txt)));
        assertFalse(decoded(Gdx.files.absolute(skipped)));

        // Once decoding is restricted to Internal handles, the Absolute handle on the same path
        // reads plain bytes, while excludes still apply to Internal ones.
        Decrypt.decftype(Files.FileType.Internal);
        assertFalse(decoded(Gdx.files.absolute(dat)));
        assertTrue(decoded(Gdx.files.internal(dat)));
        assertFalse(decoded(Gdx.files.internal(skipped)));
    }
}
