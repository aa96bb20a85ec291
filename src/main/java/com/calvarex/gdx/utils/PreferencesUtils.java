/*
 * Copies fields between Java objects or classes and libGDX Preferences by reflection, using each
 * field's name as the key. Every public load and save overload narrows down to a version that
 * takes a Preferences instance. That version walks the declared fields (instance fields for an
 * object, static fields for a class), filters them by an optional name prefix and passes each one
 * to a private per-field load or save. These handle boolean, int, long, float, their boxed forms
 * and String, plus arrays of those types stored element by element under name plus index. Save
 * flushes once after all fields are written.
 */
package com.calvarex.gdx.utils;

import com.badlogic.gdx.Preferences;
import com.calvarex.gdx.Libgdx;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 用Preferences载入保存类
 */
public final class PreferencesUtils {

    /**
     * Logs through Libgdx.error, tagged with this class's simple name.
     */
    private static final void error(String text) {
        Libgdx.error(PreferencesUtils.class.getSimpleName(), text);
    }

    /**
     * Looks up a Preferences store by name through Libgdx.getPreferences.
     */
    public static final Preferences get(String name) {
        return Libgdx.getPreferences(name);
    }

    // ---------------------

    /**
     * 把Preferences内的所有字段载入到object内
     */
    public static final void load(Object toObject) {
        // The default store name is the simple name of the Preferences interface, "Preferences";
        // the save overloads use the same name, so defaults round-trip.
        load(Preferences.class.getSimpleName(), toObject, null);
    }

    /**
     * 把Preferences内的所有带有特定前缀的字段载入到object内
     */
    public static final void load(Object toObject, String startWithString) {
        load(Preferences.class.getSimpleName(), toObject, startWithString);
    }

    /**
     * 把指定名称的Preferences内的所有带有特定前缀的字段载入到object内
     */
    public static final void load(String fromPreferencesName, Object toObject, String startWithString) {
        load(get(fromPreferencesName), toObject, startWithString);
    }

    /**
     * 把指定的Preferences内的所有带有特定前缀的字段载入到object内
     */
    public static final void load(Preferences fromPreferences, Object toObject, String startWithString) {
        // getDeclaredFields returns only the fields declared on the runtime class itself, so
        // inherited fields are neither loaded nor saved.
        final Class<?> clazz = toObject.getClass();
        final Field[] declaredFields = clazz.getDeclaredFields();
        for (final Field field : declaredFields) {
            final Class<?> fieldType = field.getType();
            final String fieldName = field.getName();
            final int modifiers = field.getModifiers();
            // Selects non-static fields that are either non-final or arrays; a final array still
            // works because its elements are filled in place and the reference is never
            // reassigned.
            if (!Modifier.isStatic(modifiers) && (!Modifier.isFinal(modifiers) || fieldType.isArray())) {
                // A null prefix selects every field; prefix "snd" matches "sndVolume" but not
                // "volume".
                if (startWithString == null || fieldName.startsWith(startWithString)) {
                    try {
                        load(fromPreferences, toObject, field);
                    } catch (Exception e) {
                        error("load field " + fieldName + " error!");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // ---------

    /**
     * 把Preferences内的所有字段载入到class的静态字段内
     */
    public static final void load(Class<?> toClass) {
        load(Preferences.class.getSimpleName(), toClass, null);
    }

    /**
     * 把Preferences内的所有带有特定前缀的字段载入到class的静态字段内
     */
    public static final void load(Class<?> toClass, String startWithString) {
        load(Preferences.class.getSimpleName(), toClass, startWithString);
    }

    /**
     * 把指定名称的Preferences内的所有带有特定前缀的字段载入到class的静态字段内
     */
    public static final void load(String fromPreferencesName, Class<?> toClass, String startWithString) {
        load(get(fromPreferencesName), toClass, startWithString);
    }

    /**
     * 把指定的Preferences内的所有带有特定前缀的字段载入到class的静态字段内
     */
    public static final void load(Preferences fromPreferences, Class<?> toClass, String startWithString) {
        final Field[] declaredFields = toClass.getDeclaredFields();
        for (final Field field : declaredFields) {
            final Class<?> fieldType = field.getType();
            final String fieldName = field.getName();
            int modifiers = field.getModifiers();
            // The same selection as the instance version, but limited to static fields.
            if (Modifier.isStatic(modifiers) && (!Modifier.isFinal(modifiers) || fieldType.isArray())) {
                if (startWithString == null || fieldName.startsWith(startWithString)) {
                    try {
                        // The Class object is passed where an instance is expected; Field.get and
                        // set ignore that argument for static fields.
                        load(fromPreferences, toClass, field);
                    } catch (Exception e) {
                        error("load field " + fieldName + " error!");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // ---------------------

    private static final boolean load(Preferences fromPreferences, Object toObject, Field toField)
            throws IllegalArgumentException, IllegalAccessException {
        final Class<?> fieldType = toField.getType();
        final String fieldName = toField.getName();
        // Needed to read and write private fields.
        toField.setAccessible(true);
        // Types are matched exactly, so a short, double or other field falls through to the
        // unsupported branch.
        if (fieldType.equals(boolean.class)) {
            // The contains check leaves the field's current value untouched when the key is
            // absent, so initial values act as defaults.
            if (fromPreferences.contains(fieldName)) {
                toField.setBoolean(toObject, fromPreferences.getBoolean(fieldName));
            }
        } else if (fieldType.equals(int.class)) {
            if (fromPreferences.contains(fieldName)) {
                toField.setInt(toObject, fromPreferences.getInteger(fieldName));
            }
        } else if (fieldType.equals(long.class)) {
            if (fromPreferences.contains(fieldName)) {
                toField.setLong(toObject, fromPreferences.getLong(fieldName));
            }
        } else if (fieldType.equals(float.class)) {
            if (fromPreferences.contains(fieldName)) {
                toField.setFloat(toObject, fromPreferences.getFloat(fieldName));
            }
        } else if (fieldType.equals(Boolean.class)) {
            if (fromPreferences.contains(fieldName)) {
                toField.set(toObject, fromPreferences.getBoolean(fieldName));
            }
        } else if (fieldType.equals(Integer.class)) {
            if (fromPreferences.contains(fieldName)) {
                toField.set(toObject, fromPreferences.getInteger(fieldName));
            }
        } else if (fieldType.equals(Long.class)) {
            if (fromPreferences.contains(fieldName)) {
                toField.set(toObject, fromPreferences.getLong(fieldName));
            }
        } else if (fieldType.equals(Float.class)) {
            if (fromPreferences.contains(fieldName)) {
                toField.set(toObject, fromPreferences.getFloat(fieldName));
            }
        } else if (fieldType.equals(String.class)) {
            if (fromPreferences.contains(fieldName)) {
                toField.set(toObject, fromPreferences.getString(fieldName));
            }
        }
        // 数组字段按 名称+下标 逐个读取
        else if (fieldType.equals(boolean[].class)) {
            // Elements are written into the existing array, so its current length fixes how many
            // keys are read. A field "scores" of length 3 reads "scores0" to "scores2", and any
            // stored keys beyond that are ignored. A null array throws here, and the caller logs
            // that exception.
            final boolean[] fields = ((boolean[]) toField.get(toObject));
            for (int i = 0, length = fields.length; i < length; i++) {
                if (fromPreferences.contains(fieldName + i)) {
                    fields[i] = fromPreferences.getBoolean(fieldName + i);
                }
            }
        } else if (fieldType.equals(int[].class)) {
            final int[] fields = ((int[]) toField.get(toObject));
            for (int i = 0, length = fields.length; i < length; i++) {
                if (fromPreferences.contains(fieldName + i)) {
                    fields[i] = fromPreferences.getInteger(fieldName + i);
                }
            }
        } else if (fieldType.equals(long[].class)) {
            final long[] fields = ((long[]) toField.get(toObject));
            for (int i = 0, length = fields.length; i < length; i++) {
                if (fromPreferences.contains(fieldName + i)) {
                    fields[i] = fromPreferences.getLong(fieldName + i);
                }
            }
        } else if (fieldType.equals(float[].class)) {
            final float[] fields = ((float[]) toField.get(toObject));
            for (int i = 0, length = fields.length; i < length; i++) {
                if (fromPreferences.contains(fieldName + i)) {
                    fields[i] = fromPreferences.getFloat(fieldName + i);
                }
            }
        } else if (fieldType.equals(Boolean[].class)) {
            final Boolean[] fields = ((Boolean[]) toField.get(toObject));
            for (int i = 0, length = fields.length; i < length; i++) {
                if (fromPreferences.contains(fieldName + i)) {
                    fields[i] = fromPreferences.getBoolean(fieldName + i);
                }
            }
        } else if (fieldType.equals(Integer[].class)) {
            final Integer[] fields = ((Integer[]) toField.get(toObject));
            for (int i = 0, length = fields.length; i < length; i++) {
                if (fromPreferences.contains(fieldName + i)) {
                    fields[i] = fromPreferences.getInteger(fieldName + i);
                }
            }
        } else if (fieldType.equals(Long[].class)) {
            final Long[] fields = ((Long[]) toField.get(toObject));
            for (int i = 0, length = fields.length; i < length; i++) {
                if (fromPreferences.contains(fieldName + i)) {
                    fields[i] = fromPreferences.getLong(fieldName + i);
                }
            }
        } else if (fieldType.equals(Float[].class)) {
            final Float[] fields = ((Float[]) toField.get(toObject));
            for (int i = 0, length = fields.length; i < length; i++) {
                if (fromPreferences.contains(fieldName + i)) {
                    fields[i] = fromPreferences.getFloat(fieldName + i);
                }
            }
        } else if (fieldType.equals(String[].class)) {
            final String[] fields = ((String[]) toField.get(toObject));
            for (int i = 0, length = fields.length; i < length; i++) {
                if (fromPreferences.contains(fieldName + i)) {
                    fields[i] = fromPreferences.getString(fieldName + i);
                }
            }
        } else {
            // An unsupported type is logged and reported as false, and the field keeps its value.
            error(fieldName + " type not support.");
            return false;
        }
        return true;
    }

    // ---------------------

    /**
     * 把object的所有字段保存到Preferences内
     */
    public static final void save(Object fromObject) {
        save(fromObject, Preferences.class.getSimpleName(), null);
    }

    /**
     * 把object的所有带有特定前缀的字段保存到Preferences内
     */
    public static final void save(Object fromObject, String startWithString) {
        save(fromObject, Preferences.class.getSimpleName(), startWithString);
    }

    /**
     * 把object的所有带有特定前缀的字段保存到指定名称的Preferences内
     */
    public static final void save(Object fromObject, String toPreferencesName, String startWithString) {
        save(fromObject, get(toPreferencesName), startWithString);
    }

    /**
     * 把object的所有带有特定前缀的字段保存到指定的Preferences内
     */
    public static final void save(Object fromObject, Preferences toPreferences, String startWithString) {
        final Class<?> clazz = fromObject.getClass();
        final Field[] declaredFields = clazz.getDeclaredFields();
        for (final Field field : declaredFields) {
            final Class<?> fieldType = field.getType();
            final String fieldName = field.getName();
            final int modifiers = field.getModifiers();
            // Uses the same field selection as load, so a save followed by a load touches the same
            // fields.
            if (!Modifier.isStatic(modifiers) && (!Modifier.isFinal(modifiers) || fieldType.isArray())) {
                if (startWithString == null || fieldName.startsWith(startWithString)) {
                    try {
                        // A failure is logged and the loop continues, so one field's exception
                        // does not stop the others or the flush below.
                        save(fromObject, field, toPreferences);
                    } catch (Exception e) {
                        error("save field " + fieldName + " error!");
                        e.printStackTrace();
                    }
                }
            }
        }
        // libGDX Preferences puts are persisted only on flush; it runs once, after every field has
        // been written.
        toPreferences.flush();
    }

    // ---------

    /**
     * 把class的所有静态字段保存到Preferences内
     */
    public static final void save(Class<?> fromClass) {
        save(fromClass, Preferences.class.getSimpleName(), null);
    }

    /**
     * 把class的所有带有特定前缀的静态字段保存到Preferences内
     */
    public static final void save(Class<?> fromClass, String startWithString) {
        save(fromClass, Preferences.class.getSimpleName(), startWithString);
    }

    /**
     * 把class的所有带有特定前缀的静态字段保存到指定名称的Preferences内
     */
    public static final void save(Class<?> fromClass, String toPreferencesName, String startWithString) {
        save(fromClass, get(toPreferencesName), startWithString);
    }

    /**
     * 把class的所有带有特定前缀的静态字段保存到指定的Preferences内
     */
    public static final void save(Class<?> fromClass, Preferences toPreferences, String startWithString) {
        final Field[] declaredFields = fromClass.getDeclaredFields();
        for (final Field field : declaredFields) {
            final Class<?> fieldType = field.getType();
            final String fieldName = field.getName();
            final int modifiers = field.getModifiers();
            // The same selection as the instance save, but limited to static fields.
            if (Modifier.isStatic(modifiers) && (!Modifier.isFinal(modifiers) || fieldType.isArray())) {
                if (startWithString == null || fieldName.startsWith(startWithString)) {
                    try {
                        save(fromClass, field, toPreferences);
                    } catch (Exception e) {
                        error("save field " + fieldName + " error!");
                        e.printStackTrace();
                    }
                }
            }
        }
        toPreferences.flush();
    }

    // ---------------------

    private static final boolean save(Object fromObject, Field fromField, Preferences toPreferences)
            throws IllegalArgumentException, IllegalAccessException {
        final Class<?> fieldType = fromField.getType();
        final String fieldName = fromField.getName();
        fromField.setAccessible(true);
        // Primitive fields are always written, even when they hold zero or false.
        if (fieldType.equals(boolean.class)) {
            toPreferences.putBoolean(fieldName, fromField.getBoolean(fromObject));
        } else if (fieldType.equals(int.class)) {
            toPreferences.putInteger(fieldName, fromField.getInt(fromObject));
        } else if (fieldType.equals(long.class)) {
            toPreferences.putLong(fieldName, fromField.getLong(fromObject));
        } else if (fieldType.equals(float.class)) {
            toPreferences.putFloat(fieldName, fromField.getFloat(fromObject));
        } else if (fieldType.equals(Boolean.class)) {
            // A null boxed value is skipped rather than removing the key, so any previously stored
            // value for that name remains.
            if (fromField.get(fromObject) != null) {
                toPreferences.putBoolean(fieldName, (Boolean) fromField.get(fromObject));
            }
        } else if (fieldType.equals(Integer.class)) {
            if (fromField.get(fromObject) != null) {
                toPreferences.putInteger(fieldName, (Integer) fromField.get(fromObject));
            }
        } else if (fieldType.equals(Long.class)) {
            if (fromField.get(fromObject) != null) {
                toPreferences.putLong(fieldName, (Long) fromField.get(fromObject));
            }
        } else if (fieldType.equals(Float.class)) {
            if (fromField.get(fromObject) != null) {
                toPreferences.putFloat(fieldName, (Float) fromField.get(fromObject));
            }
        } else if (fieldType.equals(String.class)) {
            if (fromField.get(fromObject) != null) {
                toPreferences.putString(fieldName, (String) fromField.get(fromObject));
            }
        }
        // 数组字段按 名称+下标 逐个保存
        else if (fieldType.equals(boolean[].class)) {
            // Each element is stored under name plus index: a boolean[] "flags" of length 2 writes
            // "flags0" and "flags1". Keys written earlier from a longer array are not removed.
            final boolean[] fields = ((boolean[]) fromField.get(fromObject));
            for (int j = 0, length = fields.length; j < length; j++) {
                toPreferences.putBoolean(fieldName + j, fields[j]);
            }
        } else if (fieldType.equals(int[].class)) {
            final int[] fields = ((int[]) fromField.get(fromObject));
            for (int j = 0, length = fields.length; j < length; j++) {
                toPreferences.putInteger(fieldName + j, fields[j]);
            }
        } else if (fieldType.equals(long[].class)) {
            final long[] fields = ((long[]) fromField.get(fromObject));
            for (int j = 0, length = fields.length; j < length; j++) {
                toPreferences.putLong(fieldName + j, fields[j]);
            }
        } else if (fieldType.equals(float[].class)) {
            final float[] fields = ((float[]) fromField.get(fromObject));
            for (int j = 0, length = fields.length; j < length; j++) {
                toPreferences.putFloat(fieldName + j, fields[j]);
            }
        } else if (fieldType.equals(Boolean[].class)) {
            final Boolean[] fields = ((Boolean[]) fromField.get(fromObject));
            for (int j = 0, length = fields.length; j < length; j++) {
                // Null elements are skipped, so the matching index key keeps any older stored
                // value, and a later load leaves that element's current value in place only if no
                // key exists.
                if (fields[j] != null) {
                    toPreferences.putBoolean(fieldName + j, fields[j]);
                }
            }
        } else if (fieldType.equals(Integer[].class)) {
            final Integer[] fields = ((Integer[]) fromField.get(fromObject));
            for (int j = 0, length = fields.length; j < length; j++) {
                if (fields[j] != null) {
                    toPreferences.putInteger(fieldName + j, fields[j]);
                }
            }
        } else if (fieldType.equals(Long[].class)) {
            final Long[] fields = ((Long[]) fromField.get(fromObject));
            for (int j = 0, length = fields.length; j < length; j++) {
                if (fields[j] != null) {
                    toPreferences.putLong(fieldName + j, fields[j]);
                }
            }
        } else if (fieldType.equals(Float[].class)) {
            final Float[] fields = ((Float[]) fromField.get(fromObject));
            for (int j = 0, length = fields.length; j < length; j++) {
                if (fields[j] != null) {
                    toPreferences.putFloat(fieldName + j, fields[j]);
                }
            }
        } else if (fieldType.equals(String[].class)) {
            final String[] fields = ((String[]) fromField.get(fromObject));
            for (int j = 0, length = fields.length; j < length; j++) {
                if (fields[j] != null) {
                    toPreferences.putString(fieldName + j, fields[j]);
                }
            }
        } else {
            // An unsupported type writes nothing for this field and returns false.
            error(fieldName + " type not support.");
            return false;
        }
        return true;
    }
}
