/*
 * Exercises the game's AssetManager against files written to a fresh temporary folder before each
 * test: a red 8x8 PNG, an atlas and a plist that both cut regions from it, JSON, a GBK CSV and an
 * mp3 of zero bytes. The tests cover synchronous get calls that load on demand and return one
 * instance per path, queued loading with rising progress, counted holds that keep a texture while
 * its atlas or plist uses it, release of dependencies on unload, and recovery after failed loads.
 * Every path is absolute, so the helpers prefix the folder and pass FileType.Absolute.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.calvarex.gdx.GdxTestSupport;
import com.calvarex.gdx.game.assets.loaders.ParticleEffectLoader;
import com.calvarex.gdx.graphics.g2d.TexturePlist;
import com.calvarex.gdx.utils.CsvSheet;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class AssetManagerTest {

    /** An 8x8 sheet: the atlas cuts idle from it, the plist a.png and b.png. */
    private static final String ATLAS = "sheet.png\nsize: 8,8\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n"
            + "idle\n  xy: 0, 4\n  size: 4, 4\n";
    /** b.png is stored rotated (3x2 drawn, 2x3 in the sheet) and trimmed from 5x4. */
    private static final String PLIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
            + "<plist version=\"1.0\"><dict><key>frames</key><dict>\n"
            + "<key>a.png</key><dict><key>frame</key><string>{{0,4},{4,2}}</string><key>offset</key><string>{0,0}</string>"
            + "<key>rotated</key><false/><key>sourceSize</key><string>{4,2}</string></dict>\n"
            + "<key>b.png</key><dict><key>frame</key><string>{{4,4},{3,2}}</string><key>offset</key><string>{1,0}</string>"
            + "<key>rotated</key><true/><key>sourceSize</key><string>{5,4}</string></dict>\n"
            + "</dict><key>metadata</key><dict><key>format</key><integer>2</integer>"
            + "<key>textureFileName</key><string>sheet.png</string></dict></dict></plist>\n";

    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards, so the files
     * written in setUp never carry over between tests.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();
    private String dir;
    private AssetManager manager;

    /**
     * The libGDX backend is started once for the class, before any Pixmap, Texture or AssetManager
     * is built in setUp.
     */
    @BeforeClass
    public static void startGdx() {
        GdxTestSupport.start();
    }

    @Before
    public void setUp() throws Exception {
        // The trailing slash lets every path be built by plain concatenation with a file name.
        dir = temp.getRoot().getAbsolutePath() + "/";
        Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.RED);
        pixmap.fill();
        // The atlas and the plist both name sheet.png as their page, so they resolve to this file
        // in the same folder.
        PixmapIO.writePNG(new FileHandle(dir + "sheet.png"), pixmap);
        pixmap.dispose();
        new FileHandle(dir + "t.atlas").writeString(ATLAS, false);
        new FileHandle(dir + "t.plist").writeString(PLIST, false);
        new FileHandle(dir + "t.json").writeString("{\"a\": 1}", false);
        // The CSV is encoded as GBK, and the Chinese cell must come back intact when read.
        new FileHandle(dir + "t.csv").writeString("name,count\n快艇,3\n", false, "GBK");
        // The mp3 holds only sixteen zero bytes; the test below only checks that a Sound object
        // comes back for it.
        new FileHandle(dir + "t.mp3").writeBytes(new byte[16], false);
        manager = new AssetManager();
    }

    @After
    public void tearDown() {
        // Disposing the manager releases whatever each test left loaded, including textures with
        // GL handles.
        manager.dispose();
    }

    /**
     * Loads the asset if needed and returns it, for a file name inside the temporary folder.
     */
    private <T> T get(Class<T> type, String name) {
        return manager.get(type, dir + name, FileType.Absolute);
    }

    /**
     * A raw Class lets this helper take entries of the mixed Class array used in the background
     * test.
     */
    private boolean isLoaded(Class type, String name) {
        return manager.isLoaded(type, dir + name, FileType.Absolute);
    }

    @Test
    public void loadsEachTypeSynchronouslyOneInstancePerPath() {
        Texture texture = get(Texture.class, "sheet.png");
        assertEquals(8, texture.getWidth());
        // A second get on the same path returns the same Texture instead of loading another.
        assertSame(texture, get(Texture.class, "sheet.png"));
        TextureAtlas atlas = get(TextureAtlas.class, "t.atlas");
        // The atlas page sheet.png resolves to the texture already loaded, so both use one GL
        // texture.
        assertSame(texture, atlas.findRegion("idle").getTexture());
        // Column 0 of row 1 is the first data cell, below the header row.
        assertEquals("快艇", get(CsvSheet.class, "t.csv").getString(0, 1));
        assertEquals(1, get(JsonValue.class, "t.json").getInt("a"));
        assertNotNull(get(Sound.class, "t.mp3"));

        TexturePlist plist = get(TexturePlist.class, "t.plist");
        AtlasRegion a = plist.findRegion("a.png");
        assertSame(texture, a.getTexture());
        // a.png is not rotated, so its region is the plist frame {{0,4},{4,2}} unchanged.
        assertArrayEquals(new int[] {0, 4, 4, 2}, new int[] {a.getRegionX(), a.getRegionY(), a.getRegionWidth(), a.getRegionHeight()});
        AtlasRegion b = plist.findRegion("b.png");
        assertTrue(b.rotate);
        // b.png is rotated, so its 3x2 frame takes 2x3 in the sheet, while the original size keeps
        // the source size 5x4; drawn 3x2 inside 5x4 leaves (5 - 3) / 2 + 1 = 2 to the left and (4
        // - 2) / 2 = 1 below.
        assertArrayEquals(new int[] {4, 4, 2, 3, 5, 4}, new int[] {b.getRegionX(), b.getRegionY(), b.getRegionWidth(),
                b.getRegionHeight(), b.originalWidth, b.originalHeight});
        // centred in 5x4, moved 1 right: 2 left and 1 below
        assertEquals(2f, b.offsetX, 0f);
        assertEquals(1f, b.offsetY, 0f);
    }

    @Test
    public void loadsInTheBackgroundWithProgressRisingToOne() throws Exception {
        Class[] types = {Texture.class, TextureAtlas.class, CsvSheet.class, JsonValue.class, TexturePlist.class, Sound.class};
        String[] names = {"sheet.png", "t.atlas", "t.csv", "t.json", "t.plist", "t.mp3"};
        // With auto load off, load only queues; nothing advances until auto load is turned back
        // on.
        manager.setAutoLoad(false);
        for (int i = 0; i < types.length; i++) {
            // load returns true for each path it newly queues.
            assertTrue(manager.load(types[i], dir + names[i], FileType.Absolute));
        }
        // Queuing a path that is already queued returns false.
        assertFalse(manager.load(Texture.class, dir + "sheet.png", FileType.Absolute));
        // one unloaded while still queued no longer counts
        assertTrue(manager.load(Texture.class, dir + "other.png", FileType.Absolute));
        manager.unload(Texture.class, dir + "other.png", FileType.Absolute);
        // Nothing has loaded yet, so progress is exactly zero.
        assertEquals(0f, manager.getProgress(), 0f);
        // the application's thread updates from here on
        manager.setAutoLoad(true);
        // progress keeps the last reading so each poll can check that progress never falls.
        float progress = 0;
        // The ten second limit turns a stuck load into a failed assertion instead of a hung test.
        long end = System.currentTimeMillis() + 10000;
        while (!manager.isFinishLoading()) {
            float now = manager.getProgress();
            assertTrue(now >= progress);
            progress = now;
            assertTrue("still loading", System.currentTimeMillis() < end);
            // Sleeping gives the application's thread time to run the loading.
            Thread.sleep(1);
        }
        // Once loading is finished all six queued assets are done, so progress is exactly one.
        assertEquals(1f, manager.getProgress(), 0f);
        for (int i = 0; i < types.length; i++) {
            assertTrue(names[i], isLoaded(types[i], names[i]));
        }
        Texture texture = get(Texture.class, "sheet.png");
        // The atlas and the plist both got the very Texture loaded directly, so sheet.png was
        // loaded once.
        assertSame(texture, get(TextureAtlas.class, "t.atlas").getTextures().first());
        assertSame(texture, get(TexturePlist.class, "t.plist").findRegion("a.png").getTexture());
    }

    @Test
    public void keepsAnAssetWhileAnyUserHoldsItAndReleasesItWithTheLast() {
        // The texture now has two holds: this get and the atlas that uses it as its page.
        Texture texture = get(Texture.class, "sheet.png");
        get(TextureAtlas.class, "t.atlas");
        // Unloading the direct hold leaves the atlas's, so the texture stays loaded with a nonzero
        // GL handle.
        manager.unload(Texture.class, dir + "sheet.png", FileType.Absolute);
        assertTrue(isLoaded(Texture.class, "sheet.png"));
        assertNotEquals(0, texture.getTextureObjectHandle());

        // Unloading the atlas drops the last hold, so the texture is unloaded and disposed, which
        // zeroes its GL handle.
        manager.unload(TextureAtlas.class, dir + "t.atlas", FileType.Absolute);
        assertFalse(isLoaded(TextureAtlas.class, "t.atlas"));
        assertFalse(isLoaded(Texture.class, "sheet.png"));
        assertEquals(0, texture.getTextureObjectHandle());

        // loaded while the atlas held it as its page, it stays when the atlas goes
        get(TextureAtlas.class, "t.atlas");
        // The atlas loaded the texture here, so load returns false, yet it adds a hold of its own
        // that keeps the texture after the atlas is unloaded.
        assertFalse(manager.load(Texture.class, dir + "sheet.png", FileType.Absolute));
        manager.unload(TextureAtlas.class, dir + "t.atlas", FileType.Absolute);
        assertTrue(isLoaded(Texture.class, "sheet.png"));
    }

    @Test
    public void unloadingAnAssetReleasesEachOfItsDependencies() {
        StringBuilder pages = new StringBuilder();
        // Twenty four copies of the sheet each become one page of a single atlas, with the page
        // file and region renamed per copy.
        for (int i = 0; i < 24; i++) {
            new FileHandle(dir + "sheet.png").copyTo(new FileHandle(dir + i + ".png"));
            pages.append(ATLAS.replace("sheet", "" + i).replace("idle", "r" + i)).append("\n");
        }
        new FileHandle(dir + "pages.atlas").writeString(pages.toString(), false);
        // Each page is loaded as its own Texture dependency of the atlas.
        assertEquals(24, get(TextureAtlas.class, "pages.atlas").getTextures().size);
        manager.unload(TextureAtlas.class, dir + "pages.atlas", FileType.Absolute);
        for (int i = 0; i < 24; i++) {
            // Unloading the atlas releases every one of its page textures.
            assertFalse(isLoaded(Texture.class, i + ".png"));
        }
    }

    @Test
    public void aFailedEffectLeavesItsLoaderReadyForTheNext() {
        // A missing effect file must throw, and the next effect must still load through the same
        // loader.
        try {
            get(ParticleEffect.class, "missing.p");
            fail();
        } catch (GdxRuntimeException expected) {
        }
        // These effects are read from data/pe without a FileType, not from the temporary folder.
        assertNotNull(manager.get(ParticleEffect.class, "data/pe/up.pe"));
        // an image mapped to an atlas without its region
        ParticleEffectLoader.ParticleEffectParameters parameters = new ParticleEffectLoader.ParticleEffectParameters();
        // The provider returns an AssetSign naming t.atlas for every image file, whatever its
        // name.
        parameters.provider = imageFile -> AssetSign.get(TextureAtlas.class, dir + "t.atlas", FileType.Absolute);
        try {
            manager.get(ParticleEffect.class, "data/pe/left.pe", parameters);
            fail();
        } catch (GdxRuntimeException expected) {
        }
        // right.pe loads without parameters after the failure, so the loader is still usable.
        assertNotNull(manager.get(ParticleEffect.class, "data/pe/right.pe"));
    }

    @Test
    public void aMissingFileReachesTheErrorPath() {
        // A one element array lets the anonymous listener store the failed descriptor from inside
        // its method.
        final AssetDescriptor[] failed = new AssetDescriptor[1];
        // With auto load off, update is called by hand below; it returns true once nothing is left
        // to load.
        manager.setAutoLoad(false);
        manager.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor asset, Throwable throwable) {
                failed[0] = asset;
            }
        });
        manager.load(Texture.class, dir + "missing.png", FileType.Absolute);
        long end = System.currentTimeMillis() + 10000;
        // Each update steps the loading; the loop ends when update reports done or fails after ten
        // seconds.
        while (!manager.update()) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // The error listener receives the descriptor of the missing file, and update carries on.
        assertEquals(dir + "missing.png", failed[0].assetPath);
        // A failed asset is not left marked as loaded.
        assertFalse(isLoaded(Texture.class, "missing.png"));
        // a compressed image fails as its data is prepared; the texture loader takes the next one
        manager.load(Texture.class, dir + "missing.etc1", FileType.Absolute);
        // sheet.png is queued after the failing etc1 file, so its loading shows the texture loader
        // recovered.
        manager.load(Texture.class, dir + "sheet.png", FileType.Absolute);
        // end is not reset, so both waits share one ten second limit.
        while (!manager.update()) {
            assertTrue(System.currentTimeMillis() < end);
        }
        assertEquals(dir + "missing.etc1", failed[0].assetPath);
        assertTrue(isLoaded(Texture.class, "sheet.png"));
        // Unlike queued loading, a synchronous get of a missing file throws GdxRuntimeException to
        // the caller.
        try {
            get(TextureAtlas.class, "missing.atlas");
            fail();
        } catch (GdxRuntimeException expected) {
        }
    }
}
