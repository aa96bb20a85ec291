/*
 * Draws a water scene with mirrored reflections. Two viewport-sized frame buffers capture the
 * scene layer and the object layer; each capture is drawn upright, and a band of it is drawn
 * flipped underneath with fading alpha. Subclasses fill the six layer groups and set the two band
 * heights, while render fixes the drawing order from back to front. dispose frees both frame
 * buffers.
 */
package com.calvarex.ramboat.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Disposable;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * 带环境映射的View
 */
public class ReflectionView extends ViewGroup implements Disposable{
	private static final float WHITE = Color.WHITE.toFloatBits();

	protected ViewGroup sceneHasReflection;			
	protected ViewGroup objectHasReflection;	
	protected ViewGroup waterSelf;			
	protected ViewGroup inTheWater;			
	protected ViewGroup onTheWater;					
	protected ViewGroup peekView;				
	
	/**
	 * Packed white at 0 and 0.55 alpha: the reflection is 55 percent opaque at the water line and
	 * fades to clear at the bottom edge.
	 */
	protected final float alphaTo = Color.toFloatBits(1, 1, 1, 0);
	protected final float alphaFrom = Color.toFloatBits(1, 1, 1, .55f);
	
	protected int sceneReflectionHeight;
	protected int objectReflectionHeight;
	
	private final float[] vertices = new float[20];			
	private final TextureRegion textureRegion = new TextureRegion();

	
	private final FrameBuffer sceneReflection;
	private final FrameBuffer objectReflection;
	/**
	 * Viewport width at construction, used as the width of both reflection bands.
	 */
	private final int width;
	
	
	public ReflectionView(Screen gameScreen) {
		super(gameScreen);
		
		int w=(int) getViewportWidth();
		int h=(int) getViewportHeight();
		sceneReflection =  new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);
		objectReflection =  new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);

		sceneHasReflection=new ViewGroup(getScreen());
		objectHasReflection=new ViewGroup(getScreen());
		waterSelf=new ViewGroup(getScreen());
		inTheWater=new ViewGroup(getScreen());
		onTheWater=new ViewGroup(getScreen());
		peekView=new ViewGroup(getScreen());
		addView(sceneHasReflection);		
		addView(objectHasReflection);	
		addView(waterSelf);			
		addView(inTheWater);			
		addView(onTheWater);				
		addView(peekView);	
		
		sizeChanged();
		width=w;
	}	
	@Override
	public void dispose() {
		sceneReflection.dispose();
		objectReflection.dispose();
	}
	@Override
	protected void sizeChanged() {
		setSize(getViewportWidth(), getViewportHeight());
	}
	
	@Override
	public void render(ImageRenderer renderer, float parentAlpha) {
		// Flushing before each begin and end sends pending sprites to the target they were drawn
		// for; without it they would end up in the wrong buffer or on screen.
		renderer.flush();
		
		parentAlpha *= getAlpha();
		TextureRegion textureRegion=this.textureRegion;
		FrameBuffer sceneReflection=this.sceneReflection;
		FrameBuffer objectReflection=this.objectReflection;
		
		// scene 帧缓冲捕捉
		sceneReflection.begin();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		sceneHasReflection.render(renderer, parentAlpha);
		
		renderer.flush();
		sceneReflection.end();
		
		// object 帧缓冲捕捉
		objectReflection.begin();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		objectHasReflection.render(renderer, parentAlpha);

		renderer.flush();
		objectReflection.end();
		
		// 开始绘制
		// 画场景
		textureRegion.setRegion(sceneReflection.getColorBufferTexture());
		// Frame buffer textures are stored bottom up, so flipping on V shows the capture upright.
		textureRegion.flip(false, true);
		
		// Resets the batch tint, which earlier layers may have changed, so the capture is drawn
		// untinted.
		renderer.setPackedColor(WHITE);
		renderer.draw(textureRegion, 0, 0);
		
		//绘制水下内容
		inTheWater.render(renderer, parentAlpha);
		
		// 渲染场景反射
		textureRegion.setRegion(sceneReflection.getColorBufferTexture());
		// The pixel setRegion picks rows h to 2h, and the gradient quad maps them reversed onto 0
		// to h, mirroring about y=h; with 145, row 146 lands on 144 and row 290 on 0.
		textureRegion.setRegion(0, sceneReflectionHeight, width, sceneReflectionHeight);
		render(textureRegion, alphaFrom, alphaTo, renderer);
		
		// 渲染物体反射
		textureRegion.setRegion(objectReflection.getColorBufferTexture());
		textureRegion.setRegion(0, objectReflectionHeight, width, objectReflectionHeight);
		render(textureRegion, alphaFrom, alphaTo, renderer);
		
		//绘制水上物体
		textureRegion.setRegion(objectReflection.getColorBufferTexture());
		textureRegion.flip(false, true);
		
		renderer.setPackedColor(WHITE);
		renderer.draw(textureRegion, 0, 0);
		
		//优先加入该层
		waterSelf.render(renderer, parentAlpha);
		//后加入该层
		onTheWater.render(renderer, parentAlpha);
		//在画面显示的物体
		peekView.render(renderer, parentAlpha);
	}
	/**
	 * Builds a four-corner quad of five floats per corner (x, y, packed color, u, v) anchored at
	 * the origin at the region's pixel size. The bottom edge takes alphaTop and the top edge
	 * alphaBottom, and V is swapped so that an upright draw of a frame buffer capture comes out
	 * mirrored.
	 */
	public void render (TextureRegion region, float alphaBottom, float alphaTop,Batch batch) {
		float[] vertices = this.vertices;
		
		float w = region.getRegionWidth();
		float h = region.getRegionHeight();
		float u = region.getU();
		float v = region.getV2();
		float u2 = region.getU2();
		float v2 = region.getV();

		vertices[0] = 0;
		vertices[1] = 0;
		vertices[2] = alphaTop;
		vertices[3] = u;
		vertices[4] = v;

		vertices[5] = 0;
		vertices[6] = h;
		vertices[7] = alphaBottom;
		vertices[8] = u;
		vertices[9] = v2;

		vertices[10] = w;
		vertices[11] = h;
		vertices[12] = alphaBottom;
		vertices[13] = u2;
		vertices[14] = v2;

		vertices[15] = w;
		vertices[16] = 0;
		vertices[17] = alphaTop;
		vertices[18] = u2;
		vertices[19] = v;
		batch.draw(region.getTexture(), vertices, 0, 20);
	}
}
