package com.calvarex.gdx.game.assets;

/** 
 * 资源使用者
 * */
public interface AssetUser {
	
}
