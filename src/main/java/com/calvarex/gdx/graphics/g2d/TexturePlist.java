/*
 * Builds a libGDX atlas from a cocos2d plist sprite sheet. TexturePlistData parses the XML into
 * frames and exposes the texture file name and the images folder. The caller loads that texture
 * and passes it in with setTexture before handing the data to the TexturePlist constructor. The
 * constructor then adds one atlas region per frame, with its packed and original sizes and its
 * trim offset.
 */
package com.calvarex.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

/**
 * A cocos2d sprite sheet (.plist, frames of format 2 or 3): one region per frame, named by its
 * key in the plist as written there (e.g. "button.png"), so {@link #findRegion(String)} finds
 * it by that name.
 */
public class TexturePlist extends TextureAtlas {

    public TexturePlist(TexturePlistData data) {
        Texture texture = data.texture;
        // The texture must be set on the data first; without it the constructor throws.
        if (texture == null) {
            throw new GdxRuntimeException("texture == null");
        }
        for (Frame frame : data.frames) {
            // A rotated frame lies on the sheet with width and height swapped, so the texture area
            // takes them swapped while the packed sizes keep the frame's own.
            AtlasRegion region = addRegion(frame.name, texture, frame.x, frame.y,
                    frame.rotate ? frame.height : frame.width, frame.rotate ? frame.width : frame.height);
            region.rotate = frame.rotate;
            region.packedWidth = frame.width;
            region.packedHeight = frame.height;
            region.originalWidth = frame.sourceWidth;
            region.originalHeight = frame.sourceHeight;
            // cocos2d gives the offset of the trimmed frame's centre from the source's centre, y up;
            // libGDX wants the trimmed space at the left and at the bottom.
            region.offsetX = (frame.sourceWidth - frame.width) / 2f + frame.offsetX;
            // With source 100x100, frame 60x80 and cocos2d offset 2,-3, offsetX is 20 + 2 = 22 and
            // offsetY is 10 - 3 = 7.
            region.offsetY = (frame.sourceHeight - frame.height) / 2f + frame.offsetY;
        }
    }

    /**
     * The parsed plist: its frames and the name of its texture file, which is looked up in the
     * images folder.
     */
    public static class TexturePlistData {
        private final FileHandle imagesDir;
        private final String textureFileName;
        private final Array<Frame> frames = new Array<Frame>();
        private Texture texture;

        public TexturePlistData(FileHandle file, FileHandle imagesDir, String charset) {
            this.imagesDir = imagesDir;
            // The root plist element's first child is the top dict, which holds the metadata and
            // frames dicts.
            XmlReader.Element root = new XmlReader().parse(file.reader(charset));
            ObjectMap<String, XmlReader.Element> plist = dict(root.getChild(0));
            ObjectMap<String, XmlReader.Element> metadata = dict(plist.get("metadata"));
            textureFileName = metadata.get("textureFileName").getText();
            ObjectMap<String, XmlReader.Element> framesDict = dict(plist.get("frames"));
            for (ObjectMap.Entry<String, XmlReader.Element> entry : framesDict) {
                ObjectMap<String, XmlReader.Element> values = dict(entry.value);
                Frame frame = new Frame();
                frame.name = entry.key;
                int[] rect = numbers(first(values, "frame", "textureRect"));
                frame.x = rect[0];
                frame.y = rect[1];
                frame.width = rect[2];
                frame.height = rect[3];
                XmlReader.Element rotated = first(values, "rotated", "textureRotated");
                // A plist boolean is an empty true or false element, so the value is in the
                // element's name; a missing key means the frame is not rotated.
                frame.rotate = rotated != null && "true".equals(rotated.getName());
                int[] offset = numbers(first(values, "offset", "spriteOffset"));
                frame.offsetX = offset == null ? 0 : offset[0];
                frame.offsetY = offset == null ? 0 : offset[1];
                int[] sourceSize = numbers(first(values, "sourceSize", "spriteSourceSize"));
                // Without a source size the frame is taken as untrimmed, and its source size is
                // the frame's own.
                frame.sourceWidth = sourceSize == null ? frame.width : sourceSize[0];
                frame.sourceHeight = sourceSize == null ? frame.height : sourceSize[1];
                frames.add(frame);
            }
        }

        public FileHandle getImagesDir() {
            return imagesDir;
        }

        public String getTextureFileName() {
            return textureFileName;
        }

        public void setTexture(Texture texture) {
            this.texture = texture;
        }

        /**
         * A plist dict holds key elements each followed by its value element.
         */
        private static ObjectMap<String, XmlReader.Element> dict(XmlReader.Element dict) {
            ObjectMap<String, XmlReader.Element> values = new ObjectMap<String, XmlReader.Element>();
            // Children are read in key, value pairs; a trailing key without a value is skipped.
            for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
                values.put(dict.getChild(i).getText(), dict.getChild(i + 1));
            }
            return values;
        }

        private static XmlReader.Element first(ObjectMap<String, XmlReader.Element> values, String key, String otherKey) {
            XmlReader.Element value = values.get(key);
            // Tries the first spelling of a key, then the other, so either format's frame keys are
            // read.
            return value != null ? value : values.get(otherKey);
        }

        /**
         * "{{2,4},{30,40}}" gives 2, 4, 30, 40; null gives null.
         */
        private static int[] numbers(XmlReader.Element value) {
            if (value == null) {
                return null;
            }
            String[] parts = value.getText().replaceAll("[{}\\s]", "").split(",");
            int[] numbers = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                // Each number is parsed as a float and rounded, so 1.6 gives 2.
                numbers[i] = Math.round(Float.parseFloat(parts[i]));
            }
            return numbers;
        }
    }

    /**
     * One frame as read from the plist, holding pixel values rounded from its text.
     */
    static class Frame {
        String name;
        int x, y, width, height;
        int offsetX, offsetY;
        int sourceWidth, sourceHeight;
        boolean rotate;
    }
}
