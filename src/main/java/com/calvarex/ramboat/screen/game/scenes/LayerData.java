/*
 * Immutable settings for one layer as read from one CSV row. In Layer, scale, light and alpha are
 * percentages divided by 100, position is the y coordinate, interval is the pixel gap between
 * sprites, speed is the base scroll speed and images is the atlas path.
 */
package com.calvarex.ramboat.screen.game.scenes;

public class LayerData {
	public final int id;
	public final String name;
	public final String description;
	
	public final int position;
	public final int interval;
	public final int scale;
	public final int light;
	public final int alpha;
	public final int speed;
	
	public final String images;
	
	
	public LayerData(int id, String name, String description, int position, int interval, int scale, int light, int alpha, int speed, String images) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.position = position;
		this.interval = interval;
		this.scale = scale;
		this.light = light;
		this.alpha = alpha;
		this.speed = speed;
		this.images = images;
	}
	
}
