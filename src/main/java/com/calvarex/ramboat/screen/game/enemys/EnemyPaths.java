/*
 * Supplies random flight paths for jetpack and parachute soldiers, read once from polyline objects
 * in a Tiled map. The first request for either kind loads both lists, so the null check on one
 * stands for both. Later calls only pick a random entry.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class EnemyPaths {

    private final static float offsetX = 0;
    /**
     * Added to every point's y, which moves all paths 60 pixels up.
     */
    private final static float offsetY = 60;

    private static Array<EnemyPath> jetpackPaths; // 火箭筒士兵应该走的路径
    private static Array<EnemyPath> parachutePaths;

    public static EnemyPath randomJetpackPath() {
        if (jetpackPaths == null) {
            createPaths();
        }
        return jetpackPaths.random();
    }

    public static EnemyPath randomParachutePath() {
        if (parachutePaths == null) {
            createPaths();
        }
        return parachutePaths.random();
    }

    private static void createPaths() {
        TiledMap pathTiledMap = new TmxMapLoader().load("data/game/enemys/enemyPaths.tmx");
        jetpackPaths = createPaths(pathTiledMap.getLayers().get("jetpack").getObjects());
        parachutePaths = createPaths(pathTiledMap.getLayers().get("parachute").getObjects());
        // Only the point lists are kept, so the map is released right away.
        pathTiledMap.dispose();
    }

    private static Array<EnemyPath> createPaths(MapObjects objects) {
        Array<EnemyPath> enemyPaths = new Array<EnemyPath>(EnemyPath.class);
        Array<Vector2> pointArray = new Array<Vector2>(Vector2.class);
        for (MapObject object : objects) {
            // Objects other than polylines are skipped.
            if (object instanceof PolylineMapObject) {
                PolylineMapObject polylineMapObject = (PolylineMapObject) object;
                Polyline polyline = polylineMapObject.getPolyline();
                pointArray.clear();
                Float prevX = null;
                // Transformed vertices are flat x, y pairs, and prevX holds each x until its y
                // arrives. For example, [10, 20, 30, 40] gives (10, 80) and (30, 100).
                for (float f : polyline.getTransformedVertices()) {
                    if (prevX == null) {
                        prevX = f;
                    } else {
                        pointArray.add(new Vector2(prevX + offsetX, f + offsetY));
                        prevX = null;
                    }
                }

                // toArray copies into a new array, so clearing pointArray for the next polyline
                // leaves this path intact.
                EnemyPath enemyPath = new EnemyPath(pointArray.toArray());
                enemyPaths.add(enemyPath);
            }
        }
        return enemyPaths;
    }
}
