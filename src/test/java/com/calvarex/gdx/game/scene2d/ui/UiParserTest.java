/*
 * Parses CocoStudio JSON layouts from the classpath beside this class with UiParser for a Screen
 * made through driver.call, then checks the widget class made for each named node, the shared
 * attributes read onto a button, bar, slider and check box values, how a child's position is
 * converted, and that the whole tree can be shown on the game. It also checks that a layout
 * without children, or with unequal skews, is refused.
 */
package com.calvarex.gdx.game.scene2d.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.ramboat.GameDriver;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The CocoStudio layouts beside this class, parsed for a screen of the running game. */
public class UiParserTest {
    /**
     * A single game serves both tests; each test makes its own Screen.
     */
    private static GameDriver driver;

    @BeforeClass
    public static void startGame() {
        driver = new GameDriver();
    }

    private UiWidget parse(Screen screen, String layout) {
        // Parsing runs inside driver.call, and the classpath path is the package directory of this
        // class.
        return driver.call(() -> new UiParser(screen).parseWidgetByJson(Gdx.files.classpath("com/calvarex/gdx/game/scene2d/ui/" + layout)));
    }

    @Test
    public void buildsAWidgetForEachCtypeWithTheAttributesEveryWidgetShares() throws Exception {
        Screen screen = driver.call(() -> new Screen(driver.game));
        UiWidget root = parse(screen, "widgets.json");
        assertEquals(960, root.getWidth(), 0);
        String[] names = {"button", "check", "sprite", "image", "atlas", "bmfont", "bar", "slider", "text", "field",
                "scroll", "list", "page", "node", "panel", "inner"};
        Class<?>[] types = {UiButton.class, UiCheckBox.class, UiImageView.class, UiImageView.class, UiLabelAtlas.class,
                UiLabelBMFont.class, UiLoadingBar.class, UiSlider.class, UiLabel.class, UiTextField.class, UiScrollView.class,
                UiListView.class, UiPageView.class, UiWidget.class, UiPanel.class, UiImageView.class};
        for (int i = 0; i < names.length; i++) {
            // Each assertion is labelled with the name it checks; node gives a plain UiWidget and
            // inner a UiImageView.
            assertSame(names[i], types[i], root.findViewByName(names[i]).getClass());
        }

        UiButton button = (UiButton) root.findViewByName("button");
        // The button takes every shared attribute from the layout: tag 1, hidden, not touchable,
        // at 10,20, 40x30, anchor 0.5,1, scale 2,1, rotation -30, flipped on x, alpha 0.2, and a
        // colour with no green and full blue.
        assertEquals(1, button.getTag());
        assertFalse(button.isVisible());
        assertEquals(Touchable.none, button.getTouchable());
        assertEquals(10, button.getX(), 0);
        assertEquals(20, button.getY(), 0);
        assertEquals(40, button.getWidth(), 0);
        assertEquals(30, button.getHeight(), 0);
        assertEquals(0.5f, button.getAnchorX(), 0);
        assertEquals(1, button.getAnchorY(), 0);
        assertEquals(2, button.getScaleX(), 0);
        assertEquals(1, button.getScaleY(), 0);
        assertEquals(-30, button.getRotation(), 0);
        assertTrue(button.isFlipX());
        assertEquals(0.2f, button.getAlpha(), 1e-6f);
        assertEquals(0, button.getColor().g, 0);
        assertEquals(1, button.getColor().b, 0);
        assertNotNull(button.getGeneral());
        assertNull(button.getPressed()); // an empty path
        assertEquals(0.75f, ((UiLoadingBar) root.findViewByName("bar")).getProgress(), 1e-6f);
        assertEquals(0.4f, ((UiSlider) root.findViewByName("slider")).getProgress(), 1e-6f);
        // the layout leaves out a false CheckedState
        java.lang.reflect.Field checked = UiCheckBox.class.getDeclaredField("checked");
        // The field is private, so reflection reads it.
        checked.setAccessible(true);
        assertFalse(checked.getBoolean(root.findViewByName("check")));

        // the layout counts a child's position from its parent's lower left corner, the view from its anchor
        View inner = root.findViewByName("inner");
        assertSame(root.findViewByName("panel"), inner.getParent());
        assertEquals(10 - 100, inner.getX(), 0);
        assertEquals(20 - 50, inner.getY(), 0);

        // every widget draws on the screen
        screen.addView(root);
        // The screen is set on the game and advanced one GameDriver.STEP with the tree added, and
        // any exception from that fails the test.
        driver.run(() -> driver.game.setScreen(screen));
        driver.advance(GameDriver.STEP);
    }

    @Test
    public void aLayoutWithoutChildrenOrWithUnequalSkewsIsRefused() {
        Screen screen = driver.call(() -> new Screen(driver.game));
        try {
            // A layout without children fails inside the parser with a NullPointerException.
            parse(screen, "noChildren.json");
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            // Unequal skew values are refused with a GdxRuntimeException whose message contains
            // "must be equals".
            parse(screen, "skewed.json");
            fail();
        } catch (GdxRuntimeException expected) {
            assertTrue(expected.getMessage().contains("must be equals"));
        }
    }
}
