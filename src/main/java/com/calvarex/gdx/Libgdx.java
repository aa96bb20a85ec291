/*
 * Static shortcuts to libgdx's Gdx globals and the shared Timer. Each method reads the Gdx field
 * at the moment it is called and never caches it. So once Gdx.files or Gdx.audio has been
 * replaced, as Decrypt.activate does, these shortcuts return the replacement. Calls made before
 * the backend has set the fields get null.
 */
package com.calvarex.gdx;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.Timer;

/**
 * libgdx 静态入口
 */
public class Libgdx {
	
	/********************************* Gdx *********************************/
	
	public static final Application app(){ return Gdx.app; }
	
	public static final Preferences getPreferences(String name){ return Gdx.app.getPreferences(name); }
	public static final Clipboard getClipboard (){ return Gdx.app.getClipboard(); }
	/**
	 * The runnable is queued by the backend to run on the render thread; it is not run during this
	 * call.
	 */
	public static final void postRunnable(Runnable runnable){ Gdx.app.postRunnable(runnable); }
	
	/**
	 * The one-argument forms of log, error and debug all use the simple name of Gdx, "Gdx", as the
	 * tag.
	 */
	public static final void log(String message){ Gdx.app.log(Gdx.class.getSimpleName(), message); }
	public static final void log(String tag, String message){ Gdx.app.log(tag, message); }
	public static final void log(String tag, String message, Throwable exception){ Gdx.app.log(tag, message, exception); }
	public static final void error(String message){ Gdx.app.error(Gdx.class.getSimpleName(), message); }
	public static final void error(String tag, String message){ Gdx.app.error(tag, message); }
	public static final void error(String tag, String message, Throwable exception){ Gdx.app.error(tag, message, exception); }
	/**
	 * Whether debug output appears depends on the application's current log level.
	 */
	public static final void debug(String message){ Gdx.app.debug(Gdx.class.getSimpleName(), message); }
	public static final void debug(String tag, String message){ Gdx.app.debug(tag, message); }
	public static final void debug(String tag, String message, Throwable exception){ Gdx.app.debug(tag, message, exception); }
	
	public static final Graphics graphics(){ return Gdx.graphics; }

	/**
	 * Seconds since the previous frame, as measured by the graphics backend.
	 */
	public static final float getDeltaTime(){ return Gdx.graphics.getDeltaTime(); }
	
	public static final Audio audio() { return Gdx.audio; }
	public static final Input input() { return Gdx.input; }
	
	public static final Files files() { return Gdx.files; }
	/**
	 * These resolve through whatever Gdx.files holds now, so with Decrypt active they return its
	 * wrapped handles.
	 */
	public static final FileHandle getFileHandle(String path, Files.FileType type){ return Gdx.files.getFileHandle(path, type); }
	public static final FileHandle classpath(String path){ return Gdx.files.classpath(path); }
	public static final FileHandle internal(String path){ return Gdx.files.internal(path); }
	public static final FileHandle external(String path){ return Gdx.files.external(path); }
	public static final FileHandle absolute(String path){ return Gdx.files.absolute(path); }
	public static final FileHandle local(String path){ return Gdx.files.local(path); }
	
	public static final Net net(){ return Gdx.net; }
	
	public static final GL20 gl () { return Gdx.gl; }
	public static final GL20 gl20 () { return Gdx.gl20; }
	/**
	 * Null unless the backend was started with GL ES 3.0 support.
	 */
	public static final GL30 gl30 () { return Gdx.gl30; }
	
	/******************************* Tools ********************************/
	
	public static final Timer timer(){ return Timer.instance(); }

}
