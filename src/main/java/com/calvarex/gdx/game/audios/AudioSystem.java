/*
 * Keeps two registries that the play calls fill and the later calls read. Music lives in an IntMap
 * under the caller's key id, as a MusicKey pairing the Music with its AssetSign and a paused flag.
 * Sounds live in an ObjectMap keyed by the sign, filled only by playSound, so every by-file sound
 * call finds nothing until that file has been played once. Both kinds read per-sign scales from
 * one shared map. Music volume is recomputed on every switch, volume or scale change, while a
 * sound's volume is fixed when it is played or panned.
 */
package com.calvarex.gdx.game.audios;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.ContextSystem;
import com.calvarex.gdx.game.assets.AssetSign;

/**
 * 音频管理器。
 * <p>
 * Music is held under the caller's key id, sounds per file; the files come from the context's
 * asset system. The volume actually set is the switch (off gives 0) times the global volume times
 * the file's volume scale (1 unless set). Switching music off keeps it playing silently, so it is
 * heard again, where it has got to, once switched on; switching sounds off stops them, and sounds
 * played while off are not played (id -1).
 */
public class AudioSystem extends ContextSystem implements Disposable {

    /**
     * Entries leave only through stopMusic and stopMusics, so pausing or finishing a music keeps
     * its key.
     */
    private final IntMap<MusicKey> musics = new IntMap<>();
    /**
     * Filled by playSound and cleared only in dispose; a replayed file overwrites its own entry.
     */
    private final ObjectMap<AssetSign, Sound> sounds = new ObjectMap<>();
    /**
     * Music and sound scales share this map, told apart by the class given to AssetSign.get.
     */
    private final ObjectMap<AssetSign, Float> volumeScales = new ObjectMap<>();

    /**
     * Both kinds start switched on at full volume.
     */
    private boolean musicEnable = true;
    private float musicVolume = 1;
    private boolean soundEnable = true;
    private float soundVolume = 1;

    public AudioSystem(Context context) {
        super(context);
    }

    @Override
    protected void onInitialize() {
    }

    /*------------------------------ MUSIC ------------------------------*/

    public void setMusicVolumeScale(FileHandle file, float volumeScale) {
        // Every FileHandle overload passes the handle's path and type, reaching the same full
        // overload as the String forms.
        setMusicVolumeScale(file.path(), file.type(), volumeScale);
    }

    public void setMusicVolumeScale(String filename, float volumeScale) {
        // A bare filename is taken as an Internal file.
        setMusicVolumeScale(filename, Files.FileType.Internal, volumeScale);
    }

    public void setMusicVolumeScale(String filename, Files.FileType fileType, float volumeScale) {
        // The scale is stored before updateMusicVolumes runs, so music already playing from the
        // file changes level at once.
        volumeScales.put(AssetSign.get(Music.class, filename, fileType), volumeScale);
        // For example, with musicVolume 0.8 a new scale of 0.5 sets that music to 0.4 now.
        updateMusicVolumes();
    }

    public boolean playMusic(int keyId, FileHandle file) {
        // The plain forms loop and register no listener.
        return playMusic(keyId, file.path(), file.type(), true, null);
    }

    public boolean playMusic(int keyId, String filename) {
        return playMusic(keyId, filename, Files.FileType.Internal, true, null);
    }

    public boolean playMusic(int keyId, String filename, Files.FileType fileType) {
        return playMusic(keyId, filename, fileType, true, null);
    }

    /**
     * Without a looping flag, music loops unless a completion listener is given, which plays it
     * once so that the listener is told its end.
     */
    public boolean playMusic(int keyId, FileHandle file, Music.OnCompletionListener onCompletionListener) {
        // A given listener makes isLooping false; a null one makes it true, so the music loops.
        return playMusic(keyId, file.path(), file.type(), onCompletionListener == null, onCompletionListener);
    }

    public boolean playMusic(int keyId, String filename, Music.OnCompletionListener onCompletionListener) {
        return playMusic(keyId, filename, Files.FileType.Internal, onCompletionListener == null, onCompletionListener);
    }

    public boolean playMusic(int keyId, String filename, Files.FileType fileType, Music.OnCompletionListener onCompletionListener) {
        return playMusic(keyId, filename, fileType, onCompletionListener == null, onCompletionListener);
    }

    public boolean playMusic(int keyId, FileHandle file, boolean isLooping, Music.OnCompletionListener onCompletionListener) {
        return playMusic(keyId, file.path(), file.type(), isLooping, onCompletionListener);
    }

    public boolean playMusic(int keyId, String filename, boolean isLooping, Music.OnCompletionListener onCompletionListener) {
        return playMusic(keyId, filename, Files.FileType.Internal, isLooping, onCompletionListener);
    }

    /**
     * Other music held under the key is stopped and replaced; the same file keeps playing where it
     * is (its looping and listener are set anew). libGDX tells no completion of looping music.
     */
    public boolean playMusic(int keyId, String filename, Files.FileType fileType, boolean isLooping, Music.OnCompletionListener onCompletionListener) {
        // The sign is kept in the MusicKey so later volume updates find this file's scale.
        AssetSign sign = AssetSign.get(Music.class, filename, fileType);
        // Music is asked of the context on every call; the key map holds only what it returns.
        Music music = getBaseContext().getMusic(filename, fileType);
        MusicKey old = musics.get(keyId);
        // The check compares Music objects by reference; only a different object is stopped.
        if (old != null && old.music != music) {
            // The listener is cleared first so the replaced music keeps no listener given for this
            // key.
            old.music.setOnCompletionListener(null);
            old.music.stop();
        }
        // A fresh MusicKey is stored even for the same music, so its paused flag restarts at
        // false.
        musics.put(keyId, new MusicKey(music, sign));
        music.setLooping(isLooping);
        music.setOnCompletionListener(onCompletionListener);
        // The volume is set before play, so music started while switched off plays at 0 from its
        // first moment.
        music.setVolume(getMusicVolume(sign));
        music.play();
        return true;
    }

    public boolean isMusicEnable() {
        return musicEnable;
    }

    public void setMusicEnable(boolean musicEnable) {
        this.musicEnable = musicEnable;
        // Reapplying to every held music is what makes switching back on audible again where each
        // one has got to.
        updateMusicVolumes();
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(float volume) {
        this.musicVolume = volume;
        // Held music changes at once, unlike setSoundVolume.
        updateMusicVolumes();
    }

    public boolean hasMusic(int keyId) {
        return musics.containsKey(keyId);
    }

    public boolean isMusicLooping(int keyId) {
        MusicKey key = musics.get(keyId);
        // False covers both a missing key and music that does not loop.
        return key != null && key.music.isLooping();
    }

    public boolean isMusicPlaying(int keyId) {
        MusicKey key = musics.get(keyId);
        return key != null && key.music.isPlaying();
    }

    /** Seconds; 0 for a key without music. */
    public float getMusicPosition(int keyId) {
        MusicKey key = musics.get(keyId);
        return key == null ? 0 : key.music.getPosition();
    }

    /*
     * The calls by key below return false when no music is held under the key.
     */

    public boolean setMusicPan(int keyId, float pan) {
        MusicKey key = musics.get(keyId);
        if (key == null) return false;
        // Music.setPan also takes a volume, so the current computed volume is passed to keep the
        // level as it was.
        key.music.setPan(pan, getMusicVolume(key.sign));
        return true;
    }

    public boolean setMusicLooping(int keyId, boolean isLooping) {
        MusicKey key = musics.get(keyId);
        if (key == null) return false;
        key.music.setLooping(isLooping);
        return true;
    }

    public boolean setMusicPosition(int keyId, float position) {
        MusicKey key = musics.get(keyId);
        if (key == null) return false;
        key.music.setPosition(position);
        return true;
    }

    public boolean pauseMusic(int keyId) {
        MusicKey key = musics.get(keyId);
        if (key == null) return false;
        key.music.pause();
        // The flag lets resumeMusics play this music again later.
        key.paused = true;
        return true;
    }

    public boolean resumeMusic(int keyId) {
        MusicKey key = musics.get(keyId);
        if (key == null) return false;
        // This calls play whatever the music's state, then clears the flag.
        key.music.play();
        key.paused = false;
        return true;
    }

    /**
     * Stops the music and lets the key go.
     */
    public boolean stopMusic(int keyId) {
        // The key is removed before stopping, so hasMusic is false at once and a stopped key
        // cannot be resumed.
        MusicKey key = musics.remove(keyId);
        if (key == null) return false;
        key.music.setOnCompletionListener(null);
        key.music.stop();
        return true;
    }

    /** Pauses the music of every key that is playing; resumeMusics plays those again. */
    public void pauseMusics() {
        for (MusicKey key : musics.values()) {
            // Only playing music is paused here; music already paused by pauseMusic keeps its true
            // flag, so resumeMusics restarts both.
            if (key.music.isPlaying()) {
                key.music.pause();
                key.paused = true;
            }
        }
    }

    /** Plays again the music paused by key or by pauseMusics. */
    public void resumeMusics() {
        for (MusicKey key : musics.values()) {
            // Music paused directly on the Music object, not through this system, has no flag and
            // stays paused.
            if (key.paused) {
                key.music.play();
                key.paused = false;
            }
        }
    }

    public void stopMusics() {
        for (MusicKey key : musics.values()) {
            key.music.setOnCompletionListener(null);
            key.music.stop();
        }
        // The map is cleared after the loop rather than by removing entries while iterating its
        // values.
        musics.clear();
    }

    private float getMusicVolume(AssetSign sign) {
        // For example, switched on with musicVolume 0.5 and scale 0.6 gives 0.3; switched off
        // gives 0 whatever the other two are.
        return musicEnable ? musicVolume * getVolumeScale(sign) : 0;
    }

    private void updateMusicVolumes() {
        for (MusicKey key : musics.values()) {
            key.music.setVolume(getMusicVolume(key.sign));
        }
    }

    /*------------------------------ SOUND ------------------------------*/

    public void setSoundVolumeScale(FileHandle file, float volumeScale) {
        setSoundVolumeScale(file.path(), file.type(), volumeScale);
    }

    public void setSoundVolumeScale(String filename, float volumeScale) {
        setSoundVolumeScale(filename, Files.FileType.Internal, volumeScale);
    }

    /** Applies to the sounds played from the file after this call. */
    public void setSoundVolumeScale(String filename, Files.FileType fileType, float volumeScale) {
        // Nothing is updated here, since sound volume is only read when a sound is played or
        // panned.
        volumeScales.put(AssetSign.get(Sound.class, filename, fileType), volumeScale);
    }

    /*
     * The calls by file below return false for a file not played through this system.
     */

    public boolean setSoundPan(FileHandle file, long soundId, float pan) {
        return setSoundPan(file.path(), file.type(), soundId, pan);
    }

    public boolean setSoundPan(String filename, long soundId, float pan) {
        return setSoundPan(filename, Files.FileType.Internal, soundId, pan);
    }

    public boolean setSoundPan(String filename, Files.FileType fileType, long soundId, float pan) {
        // This looks up the map directly, as getPlayedSound does, because the sign is needed again
        // for the volume.
        AssetSign sign = AssetSign.get(Sound.class, filename, fileType);
        Sound sound = sounds.get(sign);
        if (sound == null) return false;
        // Sound.setPan takes a volume too, so this playback also takes up the current switch,
        // volume and scale; switched off, panning silences it.
        sound.setPan(soundId, pan, getSoundVolume(sign));
        return true;
    }

    public boolean setSoundLooping(FileHandle file, long soundId, boolean isLooping) {
        return setSoundLooping(file.path(), file.type(), soundId, isLooping);
    }

    public boolean setSoundLooping(String filename, long soundId, boolean isLooping) {
        return setSoundLooping(filename, Files.FileType.Internal, soundId, isLooping);
    }

    public boolean setSoundLooping(String filename, Files.FileType fileType, long soundId, boolean isLooping) {
        // Null means the file was never played through playSound.
        Sound sound = getPlayedSound(filename, fileType);
        if (sound == null) return false;
        sound.setLooping(soundId, isLooping);
        return true;
    }

    public boolean setSoundPitch(FileHandle file, long soundId, float pitch) {
        return setSoundPitch(file.path(), file.type(), soundId, pitch);
    }

    public boolean setSoundPitch(String filename, long soundId, float pitch) {
        return setSoundPitch(filename, Files.FileType.Internal, soundId, pitch);
    }

    public boolean setSoundPitch(String filename, Files.FileType fileType, long soundId, float pitch) {
        Sound sound = getPlayedSound(filename, fileType);
        if (sound == null) return false;
        sound.setPitch(soundId, pitch);
        return true;
    }

    public boolean setSoundPriority(FileHandle file, long soundId, int priority) {
        return setSoundPriority(file.path(), file.type(), soundId, priority);
    }

    public boolean setSoundPriority(String filename, long soundId, int priority) {
        return setSoundPriority(filename, Files.FileType.Internal, soundId, priority);
    }

    /**
     * libGDX 1.10.0 sounds have no priority, so nothing is set: always false.
     */
    public boolean setSoundPriority(String filename, Files.FileType fileType, long soundId, int priority) {
        return false;
    }

    public long playSound(FileHandle file, boolean isLooping) {
        return playSound(file.path(), file.type(), isLooping);
    }

    public long playSound(String filename, boolean isLooping) {
        return playSound(filename, Files.FileType.Internal, isLooping);
    }

    /**
     * Returns the id of this playback, or -1 when sounds are off.
     */
    public long playSound(String filename, Files.FileType fileType, boolean isLooping) {
        // Nothing is recorded when switched off, so a file first played while off stays unknown to
        // the by-file calls.
        if (!soundEnable) return -1;
        AssetSign sign = AssetSign.get(Sound.class, filename, fileType);
        Sound sound = getBaseContext().getSound(filename, fileType);
        // Recording happens before playing, so pauseSounds, stopSounds and the by-file calls reach
        // this file from now on.
        sounds.put(sign, sound);
        float volume = getSoundVolume(sign);
        // Both loop and play return the id the soundId parameters of the other calls expect.
        return isLooping ? sound.loop(volume) : sound.play(volume);
    }

    public boolean pauseSound(FileHandle file, long soundId) {
        return pauseSound(file.path(), file.type(), soundId);
    }

    public boolean pauseSound(String filename, long soundId) {
        return pauseSound(filename, Files.FileType.Internal, soundId);
    }

    public boolean pauseSound(String filename, Files.FileType fileType, long soundId) {
        Sound sound = getPlayedSound(filename, fileType);
        if (sound == null) return false;
        sound.pause(soundId);
        return true;
    }

    public boolean pauseSound(FileHandle file) {
        return pauseSound(file.path(), file.type());
    }

    public boolean pauseSound(String filename) {
        return pauseSound(filename, Files.FileType.Internal);
    }

    /** Pauses every playback of the file. */
    public boolean pauseSound(String filename, Files.FileType fileType) {
        Sound sound = getPlayedSound(filename, fileType);
        if (sound == null) return false;
        sound.pause();
        return true;
    }

    public boolean resumeSound(FileHandle file, long soundId) {
        return resumeSound(file.path(), file.type(), soundId);
    }

    public boolean resumeSound(String filename, long soundId) {
        return resumeSound(filename, Files.FileType.Internal, soundId);
    }

    public boolean resumeSound(String filename, Files.FileType fileType, long soundId) {
        Sound sound = getPlayedSound(filename, fileType);
        if (sound == null) return false;
        sound.resume(soundId);
        return true;
    }

    public boolean resumeSound(FileHandle file) {
        return resumeSound(file.path(), file.type());
    }

    public boolean resumeSound(String filename) {
        return resumeSound(filename, Files.FileType.Internal);
    }

    /** Resumes every playback of the file. */
    public boolean resumeSound(String filename, Files.FileType fileType) {
        Sound sound = getPlayedSound(filename, fileType);
        if (sound == null) return false;
        sound.resume();
        return true;
    }

    public boolean stopSound(FileHandle file, long soundId) {
        return stopSound(file.path(), file.type(), soundId);
    }

    public boolean stopSound(String filename, long soundId) {
        return stopSound(filename, Files.FileType.Internal, soundId);
    }

    public boolean stopSound(String filename, Files.FileType fileType, long soundId) {
        Sound sound = getPlayedSound(filename, fileType);
        if (sound == null) return false;
        sound.stop(soundId);
        return true;
    }

    public boolean stopSound(FileHandle file) {
        return stopSound(file.path(), file.type());
    }

    public boolean stopSound(String filename) {
        return stopSound(filename, Files.FileType.Internal);
    }

    /** Stops every playback of the file. */
    public boolean stopSound(String filename, Files.FileType fileType) {
        Sound sound = getPlayedSound(filename, fileType);
        if (sound == null) return false;
        sound.stop();
        return true;
    }

    public boolean isSoundEnable() {
        return soundEnable;
    }

    /** Switching off stops the sounds playing. */
    public void setSoundEnable(boolean soundEnable) {
        this.soundEnable = soundEnable;
        // Switching on again restarts nothing; stopped playbacks stay stopped.
        if (!soundEnable) stopSounds();
    }

    public float getSoundVolume() {
        return soundVolume;
    }

    /** Applies to the sounds played after this call. */
    public void setSoundVolume(float soundVolume) {
        // Playbacks already running keep the volume they started with.
        this.soundVolume = soundVolume;
    }

    public void pauseSounds() {
        // Only files played through playSound are reached; each call covers every playback of such
        // a file.
        for (Sound sound : sounds.values()) {
            sound.pause();
        }
    }

    public void resumeSounds() {
        for (Sound sound : sounds.values()) {
            sound.resume();
        }
    }

    public void stopSounds() {
        for (Sound sound : sounds.values()) {
            sound.stop();
        }
    }

    private Sound getPlayedSound(String filename, Files.FileType fileType) {
        // The sign is built with Sound.class, matching the one playSound stores under.
        return sounds.get(AssetSign.get(Sound.class, filename, fileType));
    }

    private float getSoundVolume(AssetSign sign) {
        return soundEnable ? soundVolume * getVolumeScale(sign) : 0;
    }

    /*------------------------------ AUDIO ------------------------------*/

    public void stopAudios() {
        stopMusics();
        stopSounds();
    }

    private float getVolumeScale(AssetSign sign) {
        Float volumeScale = volumeScales.get(sign);
        // An unset scale counts as 1, so a soundVolume of 0.7 plays an unscaled file at 0.7.
        return volumeScale == null ? 1 : volumeScale;
    }

    /**
     * Stops everything and forgets it; the files stay with the asset system.
     */
    @Override
    public void dispose() {
        // stopAudios stops every held music and empties the music map, then stops the recorded
        // sounds.
        stopAudios();
        // The volume scales, switches and volumes are kept, so the system can be used again with
        // the same settings.
        sounds.clear();
    }

    private static class MusicKey {
        /**
         * One Music object may sit under several keys if the context returns the same object for
         * one file.
         */
        final Music music;
        /**
         * The sign lets updateMusicVolumes and setMusicPan recompute this key's volume with its
         * file's scale.
         */
        final AssetSign sign;
        /** Paused by pauseMusic or pauseMusics, so resumeMusics plays it again. */
        boolean paused;

        MusicKey(Music music, AssetSign sign) {
            this.music = music;
            this.sign = sign;
        }
    }
}
