/*
 * Loads a boat's texture atlas from a path during construction and hands it to the subclass's
 * start.
 */
package com.calvarex.ramboat.screen.game.boat;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.calvarex.ramboat.screen.game.RamboatContext;

public abstract class BoatPath extends Boat {

    public BoatPath(RamboatContext ramboatContext, String internalPath) {
        super(ramboatContext);
        // start runs before subclass field initializers, so any field with an initializer would
        // overwrite what start set in it.
        start(getTextureAtlas(internalPath));
    }

    public abstract void start(TextureAtlas textureAtlas);
}
