/*
 * Loads fish routes from the polylines in the "path" layer of a Tiled map and hands out one at
 * random. The map is read on the first request only; each polyline becomes a FishsPath whose
 * points are shifted 30 units down, and the list is kept in a static field from then on.
 */
package com.calvarex.ramboat.screen.game.fishs;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * 鱼的游动路径工厂
 */
public class FishsPaths {
    //有个调整偏移
    private static final float offsetX = 0;
    /**
     * Added to every y read from the map; offsetX is 0 and leaves x as read.
     */
    private static final float offsetY = -30;
    
    /**
     * Filled on first request and reused by every later call.
     */
    private static Array<FishsPath> fishsPaths;
    
    /**
     * 随机的鱼的游动路径
     */
    public static FishsPath randomFishsPath() {
        if ( fishsPaths==null ) createPaths();
        return fishsPaths.random();
    }
    
    private static void createPaths() {
        TmxMapLoader tmxMapLoader = new TmxMapLoader();
        TiledMap pathTiledMap = tmxMapLoader.load("data/game/fishs/fishs.tmx");
        MapLayer mapLayer = pathTiledMap.getLayers().get("path");
        MapObjects objects = mapLayer.getObjects();
        fishsPaths = createPaths(objects);
        // Only the point data is kept, so the map is disposed once the paths are built.
        pathTiledMap.dispose();
    }

    private static Array<FishsPath> createPaths( MapObjects objects ) {
        Array<FishsPath> array = new Array<FishsPath>(FishsPath.class);
        Array<Vector2> vectors = new Array<Vector2>(Vector2.class);
        for (MapObject object : objects) {
            // Objects of other shapes in the layer are ignored.
            if ( object instanceof PolylineMapObject ) {
                PolylineMapObject polylineMapObject = (PolylineMapObject)object;
                Polyline polyline = polylineMapObject.getPolyline();
                //反复使用的对象，每次要先clear
                vectors.clear();
                Float lastFloat = null;
                // Transformed vertices are a flat x, y, x, y list with the polyline's position
                // applied; the loop holds each x until its y arrives, so [10, 20, 30, 40] yields
                // (10, -10) and (30, 10).
                float[] transformedVertices = polyline.getTransformedVertices();
                for (float nextFloat : transformedVertices) {
                    if(lastFloat==null) {
                        lastFloat = nextFloat;
                    } else {
                        vectors.add(new Vector2(lastFloat+offsetX, nextFloat+offsetY));
                        lastFloat=null;
                    }
                }
                // toArray makes a new array, so clearing vectors for the next polyline leaves this
                // path intact.
                FishsPath fishsPath = new FishsPath(vectors.toArray());
                array.add(fishsPath);
            }
        }
        return array;
    }
    
}
