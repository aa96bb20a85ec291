package com.calvarex.ramboat.screen.game.scenes;

/**
 * Immutable description of one scene: its identity strings, the wave colour as four 0 to 255
 * channel integers, and the layers in drawing order, so later layers are drawn over earlier ones.
 */
public class SceneData {

	public final int id;
	public final String name;
	public final String description;
	
	public final int waveColorR;
	public final int waveColorG;
	public final int waveColorB;
	public final int waveColorA;
	
	public final LayerData[] layers;
	
	public SceneData(int id, String name, String description,
			int waveColorR, int waveColorG, int waveColorB, int waveColorA,
			LayerData[] layers) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.waveColorR = waveColorR;
		this.waveColorG = waveColorG;
		this.waveColorB = waveColorB;
		this.waveColorA = waveColorA;
		this.layers = layers;
	}
	
}
