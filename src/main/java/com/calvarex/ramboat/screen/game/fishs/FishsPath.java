/*
 * Holds the ordered points of one fish route, built by FishsPaths.
 */
package com.calvarex.ramboat.screen.game.fishs;

import com.badlogic.gdx.math.Vector2;

/**
 * 鱼的游动路线
 */
public class FishsPath {
    public final Vector2[] points;

    public FishsPath( Vector2[] points ) {
        this.points = points;
    }
}
