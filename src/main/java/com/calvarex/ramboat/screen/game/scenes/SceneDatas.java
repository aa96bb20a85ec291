/*
 * Lazily loads every scene definition from two CSV files in a configurable folder and caches them
 * in a static map keyed by scene id. The first getScene call parses layers.csv into LayerData
 * keyed by id. It then parses scenes.csv, where each row lists its layer ids separated by
 * underscores, and resolves them against that map. The cache is never reset, so changing the path
 * after the first load has no effect.
 */
package com.calvarex.ramboat.screen.game.scenes;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.calvarex.gdx.Libgdx;
import com.calvarex.gdx.utils.CsvSheet;

public class SceneDatas {

	/**
	 * File names are appended directly, so the path must end with a slash.
	 */
	private static String scenePath = "data/game/scenes/";
	private static IntMap<SceneData> scenes;
	
	public static String getScenePath() {
		return scenePath;
	}
	
	public static void setScenePath(String path) {
		scenePath = path;
	}
	
	public static SceneData getScene(int id) {
		if (scenes == null)
			createDatas();
		// An id with no matching row gives null.
		return scenes.get(id);
	}
	
	private static void createDatas() {
		IntMap<LayerData> layers = new IntMap<LayerData>();
		
		FileHandle layerFile = Libgdx.internal(scenePath + "layers.csv");
		CsvSheet layerSheet = new CsvSheet(layerFile);
		
		int id;
		String name;
		String description;
		int position;
		int interval;
		int scale;
		int light;
		int alpha;
		int speed;
		String images;
		
		// Columns are found by header name, so their order in the file is free. A missing header
		// gives -1.
		int idIndex = locateIndex(layerSheet, "id");
		int nameIndex = locateIndex(layerSheet, "name");
		int descriptionIndex = locateIndex(layerSheet, "description");
		int positionIndex = locateIndex(layerSheet, "position");
		int intervalIndex = locateIndex(layerSheet, "interval");
		int scaleIndex = locateIndex(layerSheet, "scale");
		int lightIndex = locateIndex(layerSheet, "light");
		int alphaIndex = locateIndex(layerSheet, "alpha");
		int speedIndex = locateIndex(layerSheet, "speed");
		int imagesIndex = locateIndex(layerSheet, "images");
		
		
		// Row 0 holds the headers, so data starts at row 1.
		int row = 1;
		while (row < layerSheet.getHeight()) {
			id = layerSheet.getInteger(idIndex, row);
			name = layerSheet.getString(nameIndex, row);
			description = layerSheet.getString(descriptionIndex, row);
			position = layerSheet.getInteger(positionIndex, row);
			interval = layerSheet.getInteger(intervalIndex, row);
			scale = layerSheet.getInteger(scaleIndex, row);
			light = layerSheet.getInteger(lightIndex, row);
			alpha = layerSheet.getInteger(alphaIndex, row);
			speed = layerSheet.getInteger(speedIndex, row);
			// The image path is resolved next to layers.csv. For example, "images/sea.txt" becomes
			// "data/game/scenes/images/sea.txt" with the default path.
			images = layerFile.sibling(layerSheet.getString(imagesIndex, row)).path();
			// A duplicate id replaces the earlier row.
			layers.put(id, new LayerData(id, name, description, position, interval, scale, light, alpha, speed, images));
			row++;
		}
		
		IntMap<SceneData> scenes = new IntMap<SceneData>();
		
		String waveColor;
		String[] waveColorParts;
		int waveColorR;
		int waveColorG;
		int waveColorB;
		int waveColorA;
		String[] layerDatas;
		// One array is reused for every row. toArray copies it into a new LayerData[], so clearing
		// it after each row leaves the stored scenes intact.
		Array<LayerData> arrayLayer = new Array<LayerData>(LayerData.class);

		FileHandle sceneFile = Libgdx.internal(scenePath + "scenes.csv");
		CsvSheet sceneSheet = new CsvSheet(sceneFile);
		
		int sceneidIndex = locateIndex(sceneSheet, "id");
		int sceneNameIndex = locateIndex(sceneSheet, "name");
		int sceneDescriptionIndex = locateIndex(sceneSheet, "description");
		int sceneWaveColorIndex = locateIndex(sceneSheet, "waveColor");
		int sceneLayersIndex = locateIndex(sceneSheet, "layers");
		
		row = 1;
		while (row < sceneSheet.getHeight()) {
			id = sceneSheet.getInteger(sceneidIndex, row);
			name = sceneSheet.getString(sceneNameIndex, row);
			description = sceneSheet.getString(sceneDescriptionIndex, row);
			waveColor = sceneSheet.getString(sceneWaveColorIndex, row);
			// The expected format is R_G_B_A, for example "30_90_160_200". Fewer than four parts
			// throw ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
			waveColorParts = waveColor.split("_");
			waveColorR = Integer.parseInt(waveColorParts[0]);
			waveColorG = Integer.parseInt(waveColorParts[1]);
			waveColorB = Integer.parseInt(waveColorParts[2]);
			waveColorA = Integer.parseInt(waveColorParts[3]);
			
			layerDatas = sceneSheet.getString(sceneLayersIndex, row).split("_");
			for (String layerId : layerDatas) {
				// Empty parts from doubled or leading underscores are skipped, and unknown ids are
				// silently dropped. For example, "3__5" gives layers 3 and 5 only.
				if (layerId.isEmpty())
					continue;
				int nid = Integer.parseInt(layerId);
				LayerData layer = layers.get(nid);
				if (layer != null)
					arrayLayer.add(layer);
			}
			scenes.put(id, new SceneData(id, name, description, waveColorR, waveColorG, waveColorB, waveColorA, arrayLayer.toArray()));
			arrayLayer.clear();
			row++;
		}
		SceneDatas.scenes = scenes;
	}
	
	private static int locateIndex(CsvSheet datas,String key) {
		key = key.toLowerCase();
		for (int i = 0;i < datas.getWidth();i++) {
			// Headers match by case-insensitive prefix and the first match wins. So "Speed(px/s)"
			// is found for "speed", but an earlier header that begins with the key would be picked
			// instead.
			if (datas.getString(i, 0).toLowerCase().startsWith(key)) {
				return i;
			}
		}
		return -1;
	}
	
}
