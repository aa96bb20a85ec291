/*
 * Replaces Gdx.files and Gdx.audio with wrappers, so that streams opened from file handles pass
 * through a position-keyed XOR before callers see them. activate() installs the wrappers.
 * decftype, includes and excludes set static filters, and isDecrypt consults them each time a
 * wrapped handle's read() is called. FilesWrapper wraps every handle it returns in
 * FileHandleWrapper, whose read() passes the base stream to wrapping(FileHandle, InputStream);
 * that adds InputStreamWrapper when the filters match. Handles derived from a wrapped handle are
 * wrapped again, while AudioWrapper hands the audio backend unwrapped handles and writes pass
 * through unchanged.
 */
package com.calvarex.gdx.decrypt;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

/**
 * 资源解密：包装 Gdx.files 与 Gdx.audio，对读取的文件流按位置做异或解密
 */
public final class Decrypt {
	
	/**
	 * These filters are shared by all wrapped handles, and an empty array means no restriction for
	 * that filter. They are read on every read() call, so changing them also affects handles
	 * created earlier.
	 */
	private static final Array<Files.FileType> ftypes = new Array<Files.FileType>(0);
	private static final Array<String> includes = new Array<String>(0);
	private static final Array<String> excludes = new Array<String>(0);
	
	/**
	 * Installs the wrappers now and again on every resume, pause and dispose. Because wrapping()
	 * keeps any wrapper already present in Gdx.files or Gdx.audio, repeated calls never stack
	 * wrappers. Gdx.app must already exist.
	 */
	public static final void activate(){
		wrapping();
		Gdx.app.addLifecycleListener(new LifecycleListener () {
			public void resume() { wrapping(); }
			public void pause() { wrapping(); }
			public void dispose() { wrapping(); }
		} );
	}
	
	/**
	 * Replaces the set rather than adding to it. Calling with no arguments clears it, which lets
	 * every file type pass the type check; includes and excludes behave the same way.
	 */
	public static final void decftype(Files.FileType... types){
		ftypes.clear();
		for (Files.FileType type : types) { ftypes.add(type); }
	}
	
	public static final void includes(String... suffixes){
		includes.clear();
		for (String suffix : suffixes) { includes.add(suffix); }
	}
	
	public static final void excludes(String... suffixes){
		excludes.clear();
		for (String suffix : suffixes) { excludes.add(suffix); }
	}
	
	/**
	 * Checks the file type first, then excludes, then includes, so an exclude always wins.
	 * Example: with includes(".png") and excludes(".9.png"), "ui.9.png" is read as stored while
	 * "hero.png" is decoded. With both suffix lists empty, every file that passes the type check
	 * is decoded. Suffixes are matched case-sensitively with endsWith on path().
	 */
	private static final boolean isDecrypt(FileHandle fileHandle){
		if (ftypes.size > 0){
			if (ftypes.contains(fileHandle.type(), true)){ } else { return false; }
		}
		for (String suffix : excludes) { if (fileHandle.path().endsWith(suffix)) { return false; } }
		if (includes.size > 0){
			for (String suffix : includes) { if (fileHandle.path().endsWith(suffix)) { return true; } }
			return false;
		}
		return true;
	}
	
	/**
	 * The two globals are handled independently. An existing FilesWrapper is kept and a new
	 * AudioWrapper is built around it. An existing AudioWrapper is kept as is, still pointing at
	 * the FilesWrapper it was built with.
	 */
	private static final void wrapping(){
		Files files = Gdx.files;
		Audio audio = Gdx.audio;
		FilesWrapper filesWrapper;
		if (files instanceof FilesWrapper){
			filesWrapper = (FilesWrapper)(files);
		} else {
			filesWrapper = new FilesWrapper(files);
		}
		AudioWrapper audioWrapper;
		if (audio instanceof AudioWrapper){
			audioWrapper = (AudioWrapper)(audio);
		} else {
			audioWrapper = new AudioWrapper(audio,filesWrapper);
		}
		Gdx.files = filesWrapper;
		Gdx.audio = audioWrapper;
	}
	
	/**
	 * A handle that is already a FileHandleWrapper is returned unchanged, so re-wrapping derived
	 * handles never nests wrappers.
	 */
	private static final FileHandle wrapping(FileHandle fileHandle){
		if (fileHandle instanceof FileHandleWrapper){ } else { 
			fileHandle = new FileHandleWrapper(fileHandle);
		}
		return fileHandle;
	}
	
	/**
	 * Replaces the elements in place and returns the same array the base list() produced.
	 */
	private static final FileHandle[] wrapping(FileHandle[] fileHandles){
		for (int i = 0, n = fileHandles.length; i < n; i++) {
			fileHandles[i] = wrapping(fileHandles[i]);
		}
		return fileHandles;
	}
	
	/**
	 * The filters are evaluated each time a stream is opened, so one handle can yield a plain
	 * stream or a decoding stream depending on the filters at that moment.
	 */
	private static InputStream wrapping(FileHandle fileHandle, InputStream inputStream){
		if (isDecrypt(fileHandle)){ inputStream = new InputStreamWrapper(inputStream); }
		return inputStream;
	}
	
	private static final class AudioWrapper implements Audio {
		
		private final Audio baseAudio;
		private final FilesWrapper filesWrapper;
		
		public AudioWrapper(Audio audio, FilesWrapper filesWrapper){
			baseAudio = audio;
			this.filesWrapper = filesWrapper;
		}
		
		public Audio getBaseAudio(){ return baseAudio; }
		public FilesWrapper getFilesWrapper(){ return filesWrapper; }
		
		public AudioDevice newAudioDevice(int samplingRate, boolean isMono) { return getBaseAudio().newAudioDevice(samplingRate, isMono); }
		public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) { return getBaseAudio().newAudioRecorder(samplingRate, isMono); }
		
		/**
		 * Rebuilds the handle from the base Files by path and type. The audio backend therefore
		 * gets a handle outside the wrapper and reads the file's bytes as stored, without the XOR.
		 */
		public Sound newSound(FileHandle file) {
			return getBaseAudio().newSound(getFilesWrapper().getBaseFiles().
					getFileHandle(file.path(), file.type()));
		}

		public Music newMusic(FileHandle file) {
			return getBaseAudio().newMusic(getFilesWrapper().getBaseFiles().
					getFileHandle(file.path(), file.type()));
		}
	}
	
	/**
	 * Must subclass FileHandle because it is a class, not an interface. The constructor copies
	 * file and type into FileHandle's protected fields, so inherited methods not overridden here
	 * still address the right file; the overrides forward to the base handle.
	 */
	private static final class FileHandleWrapper extends FileHandle {
		private final FileHandle baseFileHandle;
		private FileHandleWrapper(FileHandle fileHandle){
			this.file = fileHandle.file();
			this.type = fileHandle.type();
			baseFileHandle = fileHandle;
		}
		
		public FileHandle getBaseFileHandle(){ return baseFileHandle; }
		
		@Override
		public String path() { return getBaseFileHandle().path(); }

		@Override
		public String name() { return getBaseFileHandle().name(); }

		@Override
		public String extension() { return getBaseFileHandle().extension(); }

		@Override
		public String nameWithoutExtension() { return getBaseFileHandle().nameWithoutExtension(); }

		@Override
		public String pathWithoutExtension() { return getBaseFileHandle().pathWithoutExtension(); }
		
		@Override
		public Files.FileType type() { return getBaseFileHandle().type(); }
		
		@Override
		public File file() { return getBaseFileHandle().file(); }

		/**
		 * This is the only place decoding is added. Any inherited helper that calls read()
		 * therefore receives decoded bytes.
		 */
		@Override
		public InputStream read() { return wrapping(this, getBaseFileHandle().read()); }
		
		/**
		 * Writes go to the base handle untouched, so data written through a wrapper is stored
		 * exactly as given.
		 */
		@Override
		public OutputStream write (boolean append){ return getBaseFileHandle().write(append); }
		
		@Override
		public OutputStream write (boolean append, int bufferSize){ return getBaseFileHandle().write(append, bufferSize); }
		
		@Override
		public void write (InputStream input, boolean append){ getBaseFileHandle().write(input, append); }
		
		@Override
		public Writer writer (boolean append){ return getBaseFileHandle().writer(append); }
		
		@Override
		public Writer writer (boolean append, String charset){ return getBaseFileHandle().writer(append, charset); }
		
		@Override
		public void writeString (String string, boolean append){ getBaseFileHandle().writeString(string, append); }
		
		@Override
		public void writeString (String string, boolean append, String charset){ getBaseFileHandle().writeString(string, append, charset); }
		
		@Override
		public void writeBytes (byte[] bytes, boolean append){ getBaseFileHandle().writeBytes(bytes, append); }
		
		@Override
		public void writeBytes (byte[] bytes, int offset, int length, boolean append){ getBaseFileHandle().writeBytes(bytes, offset, length, append); }

		/**
		 * Listed, child, sibling and parent handles are wrapped, so reads from them still go
		 * through the filters.
		 */
		@Override
		public FileHandle[] list() { return wrapping(getBaseFileHandle().list()); }
		
		@Override
		public FileHandle[] list (FileFilter filter){ return wrapping(getBaseFileHandle().list(filter)); }
		
		@Override
		public FileHandle[] list (FilenameFilter filter){ return wrapping(getBaseFileHandle().list(filter)); }
		
		@Override
		public FileHandle[] list (String suffix){ return wrapping(getBaseFileHandle().list(suffix)); }

		@Override
		public boolean isDirectory() { return getBaseFileHandle().isDirectory(); }
		
		@Override
		public FileHandle child (String name){ return wrapping(getBaseFileHandle().child(name)); }

		@Override
		public FileHandle sibling (String name){ return wrapping(getBaseFileHandle().sibling(name)); }

		@Override
		public FileHandle parent() { return wrapping(getBaseFileHandle().parent()); }
		
		@Override
		public void mkdirs (){ getBaseFileHandle().mkdirs(); }
		
		@Override
		public boolean exists() { return getBaseFileHandle().exists(); }
		
		@Override
		public boolean delete() { return getBaseFileHandle().delete(); }
		
		@Override
		public boolean deleteDirectory (){ return getBaseFileHandle().deleteDirectory(); }
		
		@Override
		public void emptyDirectory (){ getBaseFileHandle().emptyDirectory(); }
		
		@Override
		public void emptyDirectory (boolean preserveTree){ getBaseFileHandle().emptyDirectory(preserveTree); }
		
		/**
		 * copyTo and moveTo run on the base handle, so the destination receives the stored bytes,
		 * not decoded ones.
		 */
		@Override
		public void copyTo (FileHandle dest){ getBaseFileHandle().copyTo(dest); }
		
		@Override
		public void moveTo (FileHandle dest){ getBaseFileHandle().moveTo(dest); }
		
		@Override
		public long length (){ return getBaseFileHandle().length(); }
		
		@Override
		public long lastModified (){ return getBaseFileHandle().lastModified(); }

		/**
		 * Equality and hashing follow the base handle's own rules.
		 */
		@Override
		public boolean equals(Object obj) { return getBaseFileHandle().equals(obj); }
		
		@Override
		public int hashCode() { return getBaseFileHandle().hashCode(); }
		
		@Override
		public String toString() { return getBaseFileHandle().toString(); }
	}

	/**
	 * Every handle factory wraps its result, while the storage-path queries pass straight through.
	 */
	private static final class FilesWrapper implements Files {
		
		private final Files baseFiles;
		public FilesWrapper(Files files){ baseFiles = files; }
		
		public Files getBaseFiles(){ return baseFiles; }

		public FileHandle getFileHandle (String path, Files.FileType type){ return wrapping(getBaseFiles().getFileHandle(path, type)); }
		public FileHandle classpath (String path){ return wrapping(getBaseFiles().classpath(path)); }
		public FileHandle internal (String path){ return wrapping(getBaseFiles().internal(path)); }
		public FileHandle external (String path){ return wrapping(getBaseFiles().external(path)); }
		public FileHandle absolute (String path){ return wrapping(getBaseFiles().absolute(path)); }
		public FileHandle local (String path){ return wrapping(getBaseFiles().local(path)); }
		public String getExternalStoragePath (){ return getBaseFiles().getExternalStoragePath(); }
		public boolean isExternalStorageAvailable (){ return getBaseFiles().isExternalStorageAvailable(); }
		public String getLocalStoragePath (){ return getBaseFiles().getLocalStoragePath(); }
		public boolean isLocalStorageAvailable (){ return getBaseFiles().isLocalStorageAvailable(); }

	}
	
	/**
	 * Keeps no position of its own: each read derives the key from the base stream's available()
	 * count, so skip, mark and reset are simply forwarded. For a stream whose available() reports
	 * the bytes left, each byte's key depends on its distance from the end.
	 */
	private static final class InputStreamWrapper extends InputStream {
		private final InputStream baseInputStream;
		
		public InputStreamWrapper(InputStream inputStream){
			baseInputStream = inputStream;
		}
		
		public InputStream getBaseInputStream(){ return baseInputStream; }
		
		@Override
		public int read() throws IOException { 
			// available() must be read before read(), because the key uses the count from before
			// this byte is consumed. Example: an available() of 3 gives calculate(3) = 18 + 60 +
			// 1993 = 2071, and after the & 0xFF only its low byte, 23, is XORed into the result.
			int ava = getBaseInputStream().available();
			int tag = getBaseInputStream().read();
			// End of stream (-1) is returned as is and never XORed.
			if (tag < 0) { return tag; }
			return (tag^calculate(ava)) & 0xFF; 
		}
		
		@Override
		public int read(byte[] b) throws IOException {
			int ava = getBaseInputStream().available();
			int tag = getBaseInputStream().read(b);
			// Byte i uses ava - i, the same key single-byte read() would use, so bulk and single
			// reads decode alike. At end of stream tag is -1 and the loop does nothing. The (byte)
			// cast drops the key's upper bits.
			for (int i = 0; i < tag; i++) { b[i] = (byte)(b[i]^calculate(ava - i)); }
			return tag;
		}
		
		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int ava = getBaseInputStream().available();
			int tag = getBaseInputStream().read(b, off, len);
			// off shifts only the buffer index; the key still starts at ava regardless of off.
			for (int i = 0; i < tag; i++) { b[i + off] = (byte)(b[i + off]^calculate(ava - i)); }
			return tag;
		}

		@Override
		public long skip(long n) throws IOException { return getBaseInputStream().skip(n); }
		
		@Override
		public int available() throws IOException { return getBaseInputStream().available(); }
		
		@Override
		public void close() throws IOException { getBaseInputStream().close(); }
		
		@Override
		public synchronized void mark(int readlimit) { getBaseInputStream().mark(readlimit); }
		
		@Override
		public synchronized void reset() throws IOException { getBaseInputStream().reset(); }
		
		@Override
		public boolean markSupported() { return getBaseInputStream().markSupported(); }
		
		/**
		 * Int overflow for large x only wraps the upper bits, and every caller keeps just the low
		 * 8 bits, so the key it uses is unaffected.
		 */
		private final int calculate(int x){ return 2*x*x+20*x+1993; }
	}
}
