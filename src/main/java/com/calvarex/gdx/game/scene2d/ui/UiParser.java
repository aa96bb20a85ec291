/*
 * Builds a tree of UiWidget objects from a JSON UI layout file. parseWidgetByJson loads the JSON
 * through the Screen and walks down to Content.Content.ObjectData. It makes a root sized from that
 * node, then parseWidgetChildren recurses through each Children array. parseWidget picks a
 * type-specific parser from each node's "ctype"; that parser sets images and values, then
 * parseWidgetAttribute sets the attributes every widget shares. Asset paths resolve against an
 * asset directory and load through the Screen; the directory is also kept in a field that each
 * parse call replaces.
 */
package com.calvarex.gdx.game.scene2d.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.gdx.graphics.g2d.TextureDrawable;

public class UiParser {
	/**
	 * Every widget is built with this screen, and all JSON, textures, sheets and fonts are loaded
	 * through it.
	 */
	private final Screen screen;
	/**
	 * Set by each parseWidgetByJson call and read only by getDrawable to find plist sheets; the
	 * other parse methods receive the directory as a parameter instead.
	 */
	private FileHandle assetDir;
	public UiParser(Screen screen) {
		this.screen = screen;
	}

	public Screen getScreen() {
		return screen;
	}

	/**
	 * @return element widget parsed from json resource file(from sdk found json file).
	 */
	public UiWidget parseWidgetByJson(String internalPath){
		// Resolves the path with Gdx.files.internal, so the asset directory becomes that file's
		// parent folder.
		return parseWidgetByJson(Gdx.files.internal(internalPath));
	}
	/**
	 * @return element widget parsed from json resource file(from sdk found json file).
	 */
	public UiWidget parseWidgetByJson(FileHandle fileHandle){
		// Assets resolve against the folder that holds the JSON: a Path of "ui/btn.png" in
		// layouts/main.json loads layouts/ui/btn.png.
		return parseWidgetByJson(fileHandle,fileHandle.parent());
	}
	/**
	 * @return element widget parsed from json resource file(from sdk found json file).
	 */
	public UiWidget parseWidgetByJson(FileHandle jsonFile,FileHandle assetDir){
		// Stored before any parsing, because getDrawable reads the field rather than a parameter
		// when it resolves a plist sheet.
		this.assetDir = assetDir;
		// JsonValue.get returns null for a missing key, so a file without this nested path fails
		// here with a NullPointerException.
		JsonValue jsonValue = getJsonValue(jsonFile).get("Content").get("Content").get("ObjectData");
		JsonValue children = jsonValue.get("Children");

		// The root is built first so that each parsed child has a group to be added to.
		UiWidget widget = parseRoot(jsonValue);
		parseWidgetChildren(children,widget,assetDir);
		return widget;
	}
	
	protected UiWidget parseRoot(JsonValue jsonValue){
		// The root Size is read by position, first entry width and second height, while child
		// sizes use named X and Y keys. The root gets no other attributes.
		JsonValue rootSize = jsonValue.get("Size");
		UiWidget widget = new UiWidget(screen);
		widget.setSize(rootSize.getFloat(0), rootSize.getFloat(1));
		return widget;
	}
	

	/**
	 * Depth first: a child's own children are parsed and attached before the child joins this
	 * widget. After addView the child is shifted by minus its new parent's origin; parent origin
	 * (50, 20) turns a child at (100, 40) into (50, 20).
	 */
	protected void parseWidgetChildren(JsonValue widgetChildren,UiWidget widget,FileHandle assetDir) {
		for (JsonValue.JsonIterator iterator = widgetChildren.iterator(); iterator.hasNext();) {
			JsonValue child = iterator.next();
			UiWidget childWidget = parseWidget(child,assetDir);
			if(child.has("Children")){
				parseWidgetChildren(child.get("Children"),childWidget,assetDir);
			}
			widget.addView(childWidget);
			ViewGroup parent = childWidget.getParent();
			if(parent != null){
				childWidget.moveBy(-parent.getOriginX(),-parent.getOriginY());
			}
		}
	}
	
	protected UiWidget parseWidget(JsonValue jsonValue,FileHandle assetDir) { 
		// Sprite and ImageView nodes share one parser. An unrecognised ctype still becomes a plain
		// UiWidget with the shared attributes, so its children keep a parent.
		String classname = jsonValue.getString("ctype");
		return "ButtonObjectData".equals(classname) ? parseButton(jsonValue,assetDir) :
			"CheckBoxObjectData".equals(classname) ? parseCheckBox(jsonValue,assetDir) :
			"SpriteObjectData".equals(classname) ? parseImageView(jsonValue,assetDir) :
			"ImageViewObjectData".equals(classname) ? parseImageView(jsonValue,assetDir) :
			"TextAtlasObjectData".equals(classname) ? parseLabelAtlas(jsonValue,assetDir) :
			"TextBMFontObjectData".equals(classname) ? parseLabelBMFont(jsonValue,assetDir) :
			"LoadingBarObjectData".equals(classname) ? parseLoadingBar(jsonValue,assetDir) :
			"SliderObjectData".equals(classname) ? parseSlider(jsonValue,assetDir) :
			"TextObjectData".equals(classname) ? parseLabel(jsonValue,assetDir) :
			"TextFieldObjectData".equals(classname) ? parseTextField(jsonValue,assetDir) :
			"PanelObjectData".equals(classname) ? parsePanel(jsonValue,assetDir) :
			"ScrollViewObjectData".equals(classname) ? parseScrollView(jsonValue,assetDir) :
			"ListViewObjectData".equals(classname) ? parseListView(jsonValue,assetDir) :
			"PageViewObjectData".equals(classname) ? parsePageView(jsonValue,assetDir) : 
			parseWidgetAttribute(jsonValue, new UiWidget(screen));
	}
	
	/**
	 * Gives the same result as the fallback branch of parseWidget: a plain UiWidget with only the
	 * shared attributes.
	 */
	protected UiWidget parseNode(JsonValue jsonValue,FileHandle assetDir) {
		return parseWidgetAttribute(jsonValue, new UiWidget(screen));
	}

	/**
	 * Each state image is optional; an absent key skips the setter, and a present key with an
	 * empty Path passes null to it.
	 */
	protected UiButton parseButton(JsonValue jsonValue,FileHandle assetDir) {
		UiButton button = new UiButton(screen);
		if(jsonValue.has("NormalFileData")){
			button.setGeneral(parseDrawable(jsonValue.get("NormalFileData"),assetDir));
		}
		if(jsonValue.has("PressedFileData")){
			button.setPressed(parseDrawable(jsonValue.get("PressedFileData"),assetDir));
		}
		if(jsonValue.has("DisabledFileData")){
			button.setDisable(parseDrawable(jsonValue.get("DisabledFileData"),assetDir));
		}
		return parseWidgetAttribute(jsonValue, button);
	}
    /**
     * NodeNormalFileData supplies the checked mark image and NodeDisableFileData the unchecked
     * one.
     */
    protected UiCheckBox parseCheckBox(JsonValue jsonValue,FileHandle assetDir) {
		UiCheckBox checkBox = new UiCheckBox(screen);
		if(jsonValue.has("NormalBackFileData")){
			checkBox.setGeneral(parseDrawable(jsonValue.get("NormalBackFileData"),assetDir));
		}
		if(jsonValue.has("PressedBackFileData")){
			checkBox.setPressed(parseDrawable(jsonValue.get("PressedBackFileData"),assetDir));
		}
		if(jsonValue.has("DisableBackFileData")){
			checkBox.setDisable(parseDrawable(jsonValue.get("DisableBackFileData"),assetDir));
		}
		if(jsonValue.has("NodeNormalFileData")){
			checkBox.setChecked(parseDrawable(jsonValue.get("NodeNormalFileData"),assetDir));
		}
		if(jsonValue.has("NodeDisableFileData")){
			checkBox.setUncheck(parseDrawable(jsonValue.get("NodeDisableFileData"),assetDir));
		}
		// This call runs after the drawable setters above. The layout leaves out a false
		// CheckedState, so with no key the box starts unchecked.
		checkBox.setChecked(jsonValue.getBoolean("CheckedState", false));
		return parseWidgetAttribute(jsonValue, checkBox);
	}

	protected UiImageView parseImageView(JsonValue jsonValue,FileHandle assetDir) {
		UiImageView imageView = new UiImageView(screen);
		// FileData must be present; parseDrawable is called on it without a has check.
		imageView.setImage(parseDrawable(jsonValue.get("FileData"),assetDir));
		return parseWidgetAttribute(jsonValue, imageView);
	}

 	protected UiLabelAtlas parseLabelAtlas(JsonValue jsonValue,FileHandle assetDir) {
 		UiLabelAtlas labelAtlas = new UiLabelAtlas(screen);
 		// The atlas image is loaded as one whole texture region, never from a plist sheet.
 		// LabelText has no default, so a missing key makes JsonValue throw.
 		labelAtlas.setRegion(parseTextureRegion(jsonValue.get("LabelAtlasFileImage_CNB"),assetDir));
		labelAtlas.setValue(jsonValue.getString("LabelText"));
		return parseWidgetAttribute(jsonValue, labelAtlas);
	}

	protected UiLabelBMFont parseLabelBMFont(JsonValue jsonValue,FileHandle assetDir) {
		UiLabelBMFont labelBMFont = new UiLabelBMFont(screen);
		labelBMFont.setBitmapFont(parseBitmapFont(jsonValue.get("LabelBMFontFile_CNB"),assetDir));
		labelBMFont.setValue(jsonValue.getString("LabelText"));
		return parseWidgetAttribute(jsonValue, labelBMFont);
	}

	protected UiLoadingBar parseLoadingBar(JsonValue jsonValue,FileHandle assetDir) {
		UiLoadingBar loadingBar = new UiLoadingBar(screen);
		// Only the exact value "Right_To_Left" anchors the bar on the right; any other value or a
		// missing key anchors it on the left.
		String direction  = jsonValue.getString("ProgressType","");
		loadingBar.setLocation("Right_To_Left".equals(direction)?Drawable.Location.right:Drawable.Location.left);
		loadingBar.setBarImage(parseDrawable(jsonValue.get("ImageFileData"),assetDir));
		// ProgressInfo is an integer percent with no default: 75 becomes 0.75.
		loadingBar.setProgress(jsonValue.getInt("ProgressInfo") / 100f);
		return parseWidgetAttribute(jsonValue, loadingBar);
	}

	protected UiSlider parseSlider(JsonValue jsonValue,FileHandle assetDir) {
		UiSlider slider = new UiSlider(screen);
		// All five image keys must exist as objects; an empty Path inside one yields a null
		// drawable.
		slider.setBarImage(parseDrawable(jsonValue.get("ProgressBarData"),assetDir));
		slider.setBackground(parseDrawable(jsonValue.get("BackGroundData"), assetDir));
		slider.setGeneral(parseDrawable(jsonValue.get("BallNormalData"),assetDir));
		slider.setPressed(parseDrawable(jsonValue.get("BallPressedData"),assetDir));
		slider.setDisable(parseDrawable(jsonValue.get("BallDisabledData"),assetDir));
		// PercentInfo is a whole percent with no default: 40 becomes 0.4.
		slider.setPercent(jsonValue.getInt("PercentInfo") / 100f);
		return parseWidgetAttribute(jsonValue, slider);
	}

	protected UiLabel parseLabel(JsonValue jsonValue,FileHandle assetDir){
		UiLabel label = new UiLabel(screen);
		// Missing text becomes an empty string, but FontSize has no default and must be present.
		label.setValue(jsonValue.getString("LabelText",""));
		label.setFontSize(jsonValue.getInt("FontSize"));
		return parseWidgetAttribute(jsonValue, label);
	}
	
	/**
	 * Only the shared attributes are read; no text, font or placeholder keys are applied.
	 */
	protected UiTextField parseTextField(JsonValue jsonValue,FileHandle assetDir){
		UiTextField textField = new UiTextField(screen);
		return parseWidgetAttribute(jsonValue, textField);
	}
	
	protected UiPanel parsePanel(JsonValue jsonValue,FileHandle assetDir) { 
		UiPanel panel = new UiPanel(screen);
		if(jsonValue.has("FileData")){
			panel.setBackground(parseDrawable(jsonValue.get("FileData"),assetDir));
		}
		return parseWidgetAttribute(jsonValue, panel);
	}

	protected UiScrollView parseScrollView(JsonValue jsonValue,FileHandle assetDir) {
		// ScrollDirectionType: Vertical, Horizontal, anything else scrolls both ways
		UiScrollView scrollView = new UiScrollView(screen);
		// A missing key is treated as Vertical.
		String direction =  jsonValue.getString("ScrollDirectionType","Vertical");
		scrollView.setDirection(
				"Vertical".equals(direction)?UiScrollView.Direction.vertical:
				"Horizontal".equals(direction)?UiScrollView.Direction.horizontal:
				UiScrollView.Direction.verticalHorizontal
			);
		if(jsonValue.has("FileData")){
			scrollView.setBackground(parseDrawable(jsonValue.get("FileData"),assetDir));
		}
		scrollView.setClip(jsonValue.getBoolean("ClipAble",false));
		// Unlike the list view, IsBounceEnabled has no default here, so the key must be present.
		scrollView.setSwingOut(jsonValue.getBoolean("IsBounceEnabled"));
		// InnerNodeSize must exist and carry Width and Height; both are read as ints.
		JsonValue innerNodeSize = jsonValue.get("InnerNodeSize");
		scrollView.setInnerWidth(innerNodeSize.getInt("Width"));
		scrollView.setInnerHeight(innerNodeSize.getInt("Height"));
		return parseWidgetAttribute(jsonValue, scrollView);
	}

    protected UiListView parseListView(JsonValue jsonValue, FileHandle assetDir) {
		// ItemMargin, DirectionType: Vertical , Horizontal, VerticalType: Align_Top, Align_Bottom, Align_VerticalCenter
		// HorizontalType: Align_Left, Align_Right, Align_HorizontalCenter
        UiListView listView = new UiListView(screen);
		// Only the exact string "Vertical" gives a vertical list; any other value is horizontal.
		// Vertical lists align by HorizontalType, and horizontal lists by VerticalType. For
		// example, Vertical with Align_HorizontalCenter gives verticalCenter, and Horizontal with
		// no VerticalType gives horizontalTop.
		String directionType = jsonValue.getString("DirectionType", "Horizontal");
		String verticalType = jsonValue.getString("VerticalType", "Align_Top");
		String horizontalType = jsonValue.getString("HorizontalType", "Align_Left");
		if (directionType.equals("Vertical")) {
			if("Align_Right".equals(horizontalType)){
				listView.setOrientation(UiListView.Orientation.verticalRight);
			}else if("Align_HorizontalCenter".equals(horizontalType)){
				listView.setOrientation(UiListView.Orientation.verticalCenter);
			}else{
				listView.setOrientation(UiListView.Orientation.verticalLeft);
			}
		}else{
			if("Align_Bottom".equals(verticalType)){
				listView.setOrientation(UiListView.Orientation.horizontalBottom);
			}else if("Align_VerticalCenter".equals(verticalType)){
				listView.setOrientation(UiListView.Orientation.horizontalCenter);
			}else{
				listView.setOrientation(UiListView.Orientation.horizontalTop);
			}
        }
		// Unlike the panel and page view, FileData is read here without a has check, so the key
		// must exist.
		listView.setBackground(parseDrawable(jsonValue.get("FileData"),assetDir));
		listView.setClip(jsonValue.getBoolean("ClipAble",false));
		listView.setSwingOut(jsonValue.getBoolean("IsBounceEnabled",false));
		// ItemMargin sets the gap between items and defaults to 0.
		listView.setInterval(jsonValue.getInt("ItemMargin", 0));
        return parseWidgetAttribute(jsonValue, listView);
    }

	protected UiPageView parsePageView(JsonValue jsonValue,FileHandle assetDir) {
		UiPageView pageView = new UiPageView(screen);
		if(jsonValue.has("FileData")){
			pageView.setBackground(parseDrawable(jsonValue.get("FileData"),assetDir));
		}
		pageView.setClip(jsonValue.getBoolean("ClipAble",false));
		return parseWidgetAttribute(jsonValue, pageView);
	}
	
	/**
	 * Each type parser calls this last, so these values override any size or position set earlier.
	 * Tag and Name have no defaults, and the Position, Size, AnchorPoint, Scale and CColor objects
	 * must all exist.
	 */
	protected <T extends UiWidget> T parseWidgetAttribute(JsonValue jsonValue,T widget) {
		widget.setTag(jsonValue.getInt("Tag"));
		widget.setName(jsonValue.getString("Name"));
		widget.setVisible(jsonValue.getBoolean("VisibleForFrame", true));
		widget.setTouchable(jsonValue.getBoolean("TouchEnable", true) ? Touchable.all : Touchable.none);
		JsonValue position = jsonValue.get("Position");
		widget.setPosition(position.getFloat("X"),position.getFloat("Y"));
		JsonValue size = jsonValue.get("Size");
		widget.setSize(size.getFloat("X"),size.getFloat("Y"));
		JsonValue anchorPoint = jsonValue.get("AnchorPoint");
		// A missing anchor component is 0, and a missing scale component below is 1.
		widget.setAnchorX(anchorPoint.getFloat("ScaleX",0f));
		widget.setAnchorY(anchorPoint.getFloat("ScaleY",0f));
		JsonValue scale = jsonValue.get("Scale");
		widget.setScale(scale.getFloat("ScaleX",1f),scale.getFloat("ScaleY",1f));
		widget.setFlipX(jsonValue.getBoolean("FlipX", false));
		widget.setFlipY(jsonValue.getBoolean("FlipY", false));
		// Rotation is applied only when both skews are present. They must be equal, since the
		// widget takes a single angle, and the value is stored negated: 30 becomes -30.
		if(jsonValue.has("RotationSkewX") && jsonValue.has("RotationSkewY")){
        	float rotationSkewX = jsonValue.getFloat("RotationSkewX");
        	float rotationSkewY = jsonValue.getFloat("RotationSkewY");
        	if(rotationSkewX != rotationSkewY){
        		throw new ConfigParameterException(" RotationSkewX and  RotationSkewY must be equals");
        	}
        	widget.setRotation(-rotationSkewX);
        }
		// Alpha and the colour channels run 0 to 255 and are scaled to 0 to 1: 128 gives about
		// 0.502. Any missing value is full intensity, 1.
		widget.setAlpha(jsonValue.getInt("Alpha", 255) / 255f);
		JsonValue colorValue = jsonValue.get("CColor");
		widget.setRed(colorValue.getInt("R", 255) / 255f);
		widget.setGreen(colorValue.getInt("G", 255) / 255f);
		widget.setBlue(colorValue.getInt("B", 255) / 255f);
		
		return widget;
	}
	
	/**
	 * A missing or empty Path gives null, so callers may pass null to setters. Plist is optional
	 * and picks a sheet region over a standalone texture.
	 */
	private Drawable parseDrawable(JsonValue jsonValue,FileHandle assetDir){
		if(jsonValue.has("Path")){
			String path = jsonValue.getString("Path","");
			if(path == null || path.isEmpty()){
				return null;
			}
			return getDrawable(assetDir.child(path), jsonValue.getString("Plist", null));
		}
		return null;
	}
	/**
	 * Same null rules as parseDrawable, but always loads a standalone region with no plist lookup.
	 */
	private TextureRegion parseTextureRegion(JsonValue jsonValue,FileHandle assetDir){
		if(jsonValue.has("Path")){
			String path = jsonValue.getString("Path","");
			if(path == null || path.isEmpty()){
				return null;
			}
			return getTextureRegion(assetDir.child(path));
		}
		return null;
	}
	/**
	 * Same null rules as parseDrawable; the font file is loaded through the screen.
	 */
	private BitmapFont parseBitmapFont(JsonValue jsonValue,FileHandle assetDir){
		if(jsonValue.has("Path")){
			String path = jsonValue.getString("Path","");
			if(path == null || path.isEmpty()){
				return null;
			}
			return getBitmapFont(assetDir.child(path));
		}
		return null;
	}
	
	protected JsonValue getJsonValue(FileHandle file){
		return screen.getJsonValue(file);
	}
	
	/**
	 * atlasName is the plist sheet, under the asset dir, that the image was cut from; the region
	 * is named after the image. Without one the image is a texture of its own.
	 */
	protected Drawable getDrawable(FileHandle drawFile, String atlasName){
		if(atlasName == null || atlasName.isEmpty()){
			return screen.getTextureDrawable(drawFile);
		}
		// The sheet resolves against the stored assetDir field and the region is looked up by file
		// name with its extension. Path "ui/btn.png" with Plist "ui/sheet.plist" loads
		// assetDir/ui/sheet.plist and finds region "btn.png".
		return new TextureDrawable(screen.getTexturePlist(assetDir.child(atlasName)).findRegion(drawFile.name()));
	}
	
	protected BitmapFont getBitmapFont(FileHandle file){
		return screen.getBitmapFont(file);
	}

	protected TextureRegion getTextureRegion(FileHandle file) {
		return screen.getTextureRegion(file);
	}
	
	/**
	 * Thrown when a node has unequal RotationSkewX and RotationSkewY. It is unchecked through
	 * GdxRuntimeException, and as a non-static inner class each instance holds a reference to its
	 * parser.
	 */
	class ConfigParameterException extends GdxRuntimeException{
		private static final long serialVersionUID = -9080280740959420511L;

		public ConfigParameterException(String message, Throwable t) {
			super(message, t);
		}
		public ConfigParameterException(String message) {
			super(message);
		}
		public ConfigParameterException(Throwable t) {
			super(t);
		}
	}
	
}
