/*
 * Holds one ordered list of points for an enemy to follow.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.math.Vector2;

public class EnemyPath {
    public final Vector2[] points;

    public EnemyPath(Vector2[] points) {
        this.points = points;
    }
}
