/*
 * Runs a Box2D physics puzzle game on libGDX, in which a ball is steered through 24 levels. create
 * computes the screen geometry, loads art, fonts, audio and saved progress, then InitScreens
 * rebuilds the scene2d stage for the current status string. Each frame, render draws the game
 * layer through the camera's world-unit SpriteBatch, then the stage, then steps the world via
 * UpdateWorld while the status is "game". A level is built by LoadLevel from the rows of a Levels
 * table: bodies and sprites come first, then joints that find their bodies by point queries.
 * Progress and high scores are kept in libGDX Preferences.
 */
package com.pelviza.morphoball;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.GearJoint;
import com.badlogic.gdx.physics.box2d.joints.GearJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Serves as both the ApplicationListener and the InputProcessor. create installs this object, not
 * the stage, as the processor, so scene2d buttons receive touches only through the forwarding in
 * touchDown, touchUp and touchDragged. Many fields (obj, obj2, rect, rect2, btn, lbl, str, n,
 * hitBody, body, fixtureDef) are scratch values that the next method to run overwrites. A value in
 * them is only meaningful right after the call that set it.
 */
public class MorphoBall implements ApplicationListener, InputProcessor {
	
	/**
	 * Platform hook; showAds is the only call made on it, and only while android is true, so in
	 * that case it must be non-null.
	 */
	private IActivityRequestHandler myRequestHandler;
	
	/**
	 * Decides which block of Init fills the String* display texts below; Init sets it to "en"
	 * itself.
	 */
	String Lang;
	String StringMenu, StringLives, StringTime, StringScore, StringTotal, StringPlayer, StringLevel;
	String StringPlay, StringOptions, StringHelp, StringCredits, StringAuthor, StringExit, StringClose;
	String StringEnterName, StringScores, StringLevels, StringNext;
	
	/**
	 * Source of level layouts: masLevels[level - 1] is a table of rows, each holding six strings
	 * read as name, x, y, width, height and angle in degrees.
	 */
	Levels gameLevel = new Levels();

	/**
	 * Help lines for the info screen, appended once by Init.
	 */
	Array<String> masHelp = new Array<String>();
	/**
	 * Main menu captions; each index becomes the button name bMenu0, bMenu1 or bMenu2, which the
	 * click handler maps to the levels, scores and info screens.
	 */
	Array<String> masMenu = new Array<String>();

	FileHandle fh;
	int id;
	Input input;
	int mouseX, mouseY;
	boolean mouseDown;
	/**
	 * The four direction flags are cleared and recomputed at the start of every CheckControls
	 * call, so they describe the current frame only.
	 */
	boolean up, down, left, right, paused, showHelp;
	boolean soundPlay = true;
	/**
	 * levelDone is set once a level has been finished and lets the scores screen save the table.
	 * scoreSaved and inputScore each guard one of the two paths that write the high-score table.
	 */
	boolean showSplash, levelDone, scoreSaved, inputScore, musicPlay;
	boolean buttonOver;
	boolean lite, found;
	
	String status, str;
	
	/**
	 * While true, screen changes call myRequestHandler.showAds to show or hide ads.
	 */
	boolean android = true;
	
	String gameFolder = "morphoball";
	
	/**
	 * Screen metrics in pixels. WD and HD are the device size and W and H the play area (H equals
	 * HD, W is derived from it). sc is pixels per physics world unit, and WM and HM are the 1024
	 * by 768 size the art is drawn for. WC, HC, WS and HS are reference sizes that create turns
	 * into the scale factors ss, cx and cy; the remaining fields are button and grid sizes
	 * computed from those.
	 */
	int WD, HD, H, W, sc, HS, WS, HC, WC, HM, WM, bGameWidth, bGameHeight, buttonHeight, BLevelWidth, BLevelHeight;
	int buttonWidth;
	/**
	 * Values for ballSizeType; SetBallSize moves only one step at a time, small to normal to big
	 * and back.
	 */
	int BALL_SIZE_NORMAL, BALL_SIZE_BIG, BALL_SIZE_SMALL;
	int menuX, menuY, menuWidth, menuHeight, menuStartX, menuStartY, menuNum, menuNumPre;
	/**
	 * The level select grid is colsLevels by rowsLevels, 6 by 4, the same 24 cells as maxLevel;
	 * InitLevels reads one masScoresLevel entry per cell.
	 */
	int menuSpace = 5, colsLevels = 6, levelX, levelY, levelSpaceX, levelSpaceY, rowsLevels = 4, levelStartX, levelStartY, levelNum, levelNumPre;
	int xPos, yPos, xStart, yStart, xGun, xGunPre, n;
	/**
	 * ss scales layout sizes given for a 480-wide reference to W, and cx and cy turn level-table
	 * coordinates into play-area pixels. ssm shrinks art pixels down to play-area pixels.
	 */
	float cx, cy, ss, sr, dist, gunAngle, forceStep, distX, distY;
	float ssm;
	/**
	 * level is 1-based and indexes both gameLevel.masLevels and masScoresLevel as level - 1.
	 * levelSaved is the highest unlocked level, scoreLevel the countdown for the level being
	 * played, and score the sum of all stored level scores.
	 */
	int maxLevel, level, levelSaved, score, scoreLevel, speedElevator, ballSize;
	/**
	 * Offsets that centre the play area on the device; create rounds positive ones up to a
	 * multiple of sc so they are whole world units.
	 */
	int camShiftX, camShiftY;
	
	int countSec, countTime, countMin, countHour;
	int count;
	int ballSizeType;
	
	FPSLogger fps = new FPSLogger();

	String playerName;
	
	OrthographicCamera camera;
	SpriteBatch batch;
	
	boolean doSleep = true, changeSizeBigger, changeSizeSmaller;
	boolean addHenge;
	
	BitmapFont font, fontSmall, fontBig;
	
	World world;
	Box2DDebugRenderer debugDraw;
	CustomContactListener contactListener; 
	GL20 gl;
	
	Music music;
	Sound SoundBallBig, SoundBallSmall, SoundCry, SoundMenuSelect, SoundMetal;
	Sound SoundButton, SoundDoor, SoundEngine, SoundHit, SoundJump, SoundSigh, SoundSplash, SoundWood, SoundMenuEnter;
	
	Texture imgButtonPause, imgButtonSound, imgButtonMusic, imgBubble, imgChain, imgLineLong, imgFan, imgLine, imgLineS;
	Texture imgButton, imgButton2, imgButton3, imgButtonRestart, imgBlockD, imgBlockS, imgButtonBG, imgBLevelBG;
	Texture imgBall, imgBall2, imgBall2Happy, imgBox, imgBox2, imgHeart, imgHenge, imgSpring;
	Texture imgBGGame, imgBGLevel, imgBGOptions, imgBGMenu, imgBGEnd, imgButterfly, imgElevator;
	Texture imgHelpGame, imgTitle, imgSplash, imgWheel, imgWood3;
	
	Actor actor;
	Image img, btnPause, btnMusic, btnSound, btnMenu, btn;
	
	Label lbl, lblLevel, lblScore, lblTotal, lblAX, lblAY, lblAZ, lblRX, lblRY, lblRZ, lblFPS;
	Label.LabelStyle style, styleBig, styleSmall;
	
	Sprite spr, sprBGGame, sprBall, sprBall2, sprLine, sprLineLong, sprBLevel, sprBMenu;
	Sprite sprBox, sprButtonBG;
	
	/**
	 * Frames cut from the fan sheet; each AddFan call overwrites them and keeps only the first
	 * row.
	 */
	TextureRegion[][] aniRegs;
	TextureRegion[] aniReg;
	TextureRegion rect, rect2;
	Animation aniBomb;

	Group grpGame, grp, grpSplash;
	
	/**
	 * Scratch body list with three users: the query callback appends hits to it, GetBodyAtPoint
	 * clears it before each query, and UpdateWorld refills it with every body each frame. Its
	 * contents are valid only until the next of these calls.
	 */
	Array<Body> masBody = new Array<Body>();
	Array<GameObject> masBubbles = new Array<GameObject>();
	Array<GameObject> masFan = new Array<GameObject>();
	Array<GameObject> masHearts = new Array<GameObject>();
	Array<GameObject> masObject = new Array<GameObject>();
	Array<GameObject> masScores = new Array<GameObject>();
	Array<Integer> masScoresLevel = new Array<Integer>();
	Array<Actor> listActor;
	/**
	 * Joints of the current level, in the order their rows appear in the level table. UpdateWorld
	 * addresses them by position, for example masJointPrizm.get(2) on level 23, so reordering rows
	 * changes which joint a button drives.
	 */
	Array<PrismaticJoint> masJointPrizm = new Array<PrismaticJoint>();
	Array<RevoluteJoint> masJointRev = new Array<RevoluteJoint>();
	/**
	 * Each holds the result of AddJointBodies for the joint being built and is replaced by a new
	 * array on every call.
	 */
	Array<Body> masJointDist = new Array<Body>(), masJointGear = new Array<Body>(), masJointLine = new Array<Body>();
	Array<Body> masBodyJointPrizm = new Array<Body>(),  masBodyJointRev = new Array<Body>(), masJointWeld = new Array<Body>(); 
	Array<Body> masSpring = new Array<Body>(); 
	
	/**
	 * The world advances a fixed 1/20 s per rendered frame, not the frame's real delta time, so
	 * simulation speed follows the frame rate.
	 */
	int velocityIterations = 8, positionIterations = 3;
	float timeStep = 1 / 20f;
	/**
	 * Gravity in world units per second squared; with sc pixels to the unit, 9.8 units is 98
	 * play-area pixels.
	 */
	Vector2 gravity = new Vector2(0, -9.8f);
	Vector2 point = new Vector2();
	Vector2 posPre = new Vector2(), target = new Vector2();
	/**
	 * Query point in world units: GetBodyAtPoint writes it, the callback reads it, and
	 * CheckControls reuses it for the mouse target.
	 */
	Vector3 testPoint = new Vector3();

	/**
	 * groundBody is a body with no fixtures, made by InitWorld; joints that fix a single body in
	 * place attach it to groundBody. LoadLevel sets bodyBall and bodyBall2 from the Ball and Ball2
	 * rows, and they must exist before the game screen renders.
	 */
	Body body, bodyBall, bodyBall2, hitBody, hitBody2, hitBody3, hitBody4, groundBody;
	BodyDef bodyDef;

	PolygonShape shapePolygon;
	CircleShape shapeCircle;
	FixtureDef fixtureDef;
	
	DistanceJointDef jointDistDef;
	DistanceJoint jointDist;
	GearJointDef jointGearDef;
	GearJoint jointGear;
	RevoluteJointDef jointRevDef;
	RevoluteJoint  jointRev;
	PrismaticJointDef jointPrizmDef;
	PrismaticJoint jointPrizm;
	WeldJointDef jointWeldDef;
	WeldJoint jointWeld;

	MouseJointDef mouseJointDef; 
	MouseJoint mouseJoint;
	
	float dt, curFrame, curFrameTime, rotY;
	
	/**
	 * Toggled by the O key; while true, render draws Box2D outlines over the game screen.
	 */
	boolean drawDebug = false;
	
	File file;
	File xml_file;
	SAXParser parser;
	
	GameObject obj, obj2, objLine, objLineLong, objBall, objBox;
	GameObject objButterfly, objHeart;
	GameObject objBSound, objBMusic, objBPause;
	ParticleEffect parEffect, parEffect2;
	ParticleEmitter parEmitter;
	
	Input.TextInputListener textListener;
	
	/**
	 * Box2D calls reportFixture for every fixture whose bounding box overlaps the query box. A
	 * fixture counts only if its shape really contains testPoint; its body then becomes hitBody
	 * and is appended to masBody. The return value tells Box2D whether to continue the query: true
	 * continues, false ends it.
	 */
	QueryCallback callback = new QueryCallback() {
		@Override
		public boolean reportFixture (Fixture fixture) {
			boolean found = false;
			if (fixture.testPoint(testPoint.x, testPoint.y)) {
				hitBody = fixture.getBody();
				found = true;
			}
			if (found) masBody.add(hitBody);
			return found;
		}
	};	
	
	/**
	 * Stores the platform handler; libGDX calls create later, once the graphics context exists.
	 */
	public MorphoBall(IActivityRequestHandler requestHandler){
		myRequestHandler = requestHandler;
}	
	
	/**
	 * Sets everything up once, in an order later steps depend on. Screen metrics come before any
	 * size is used, and InitBGGame before sprBGGame wraps its texture. Fonts and styles come
	 * before any label, stage and grpGame before InitScreens clears them, and InitAudio before the
	 * game screen reads music. LoadInfo precedes InitScreens because the level screen reads
	 * levelSaved and masScoresLevel.
	 */
	@Override
	public void create () {
		
		// The app opens on the main menu.
		status = "menu";
		
		WD = Gdx.graphics.getWidth();
		HD = Gdx.graphics.getHeight();
		
		// Must equal the number of tables in gameLevel.masLevels and the 6 by 4 level grid; it
		// also sets how many scoresLevel keys are read and summed.
		maxLevel = 24;
		
		WM = 1024; HM = 768;
		
		WC = 480; HC = 320;
		WS = 640; HS = 480;
		sc = 10;
		
		// The play area takes the full device height; only its width is narrowed.
		H = HD;
		// Play-area width is about 4:3 of the height, cut to a multiple of sc and raised by sc.
		// H = 480 gives 63.984 + 1, which truncates to 64, so W = 640; H = 768 gives 1030. Keeping
		// W a multiple of sc keeps W / sc exact.
		W = (int)(H * 1.333f / sc + 1) * sc;

		// ss maps reference sizes to this screen and ssm maps art pixels to play-area pixels. With
		// W = 640, ss = 640 / 480 ≈ 1.333, so a 24-unit button is 32 pixels. ssm = 1024 / 640 =
		// 1.6, so a 160-pixel image is drawn 100 pixels wide.
		ss = (float)W / WC; ssm = (float)WM / W;
		// Level positions are divided by cx and cy, which maps a 640 by 480 grid onto this play
		// area. With H = 768 and W = 1030, cx ≈ 0.621, so x = 320 lands at about 515 pixels.
		cx = (float)WS / W; cy = (float)HS / H;
		
		// Half the spare device space on each side. A 1024 by 600 screen has W = 800, so camShiftX
		// = 112, which the next line rounds up to 120.
		camShiftX = (WD - W) / 2; camShiftY = (HD - H) / 2;
		
		// Rounding up to a multiple of sc keeps the offset a whole number of world units; a
		// negative offset, when W is wider than the device, is left as it is.
		if (camShiftX > 0) camShiftX = (camShiftX + sc - 1) / sc * sc;
		if (camShiftY > 0) camShiftY = (camShiftY + sc - 1) / sc * sc;
		
		// Gaps between level cells are given in art pixels; with ssm = 1.6 they become 5 and 25
		// pixels.
		levelSpaceX = (int)(8 / ssm); levelSpaceY = (int)(40 / ssm);
		
		// UI sizes are reference sizes times ss, truncated. With ss ≈ 1.333 the in-game buttons
		// are 32 pixels square, the MENU button 85 by 32, level cells 64 square and menu buttons
		// 170 by 42.
		bGameWidth = (int)(24 * ss); bGameHeight = (int)(24 * ss);
		buttonWidth = (int)(64 * ss);
		buttonHeight = (int)(24 * ss); 

		BLevelWidth = (int)(48 * ss); BLevelHeight = (int)(48 * ss); 
		menuWidth = (int)(128 * ss); menuHeight = (int)(32 * ss); 
		
		level = 1;
		
		BALL_SIZE_NORMAL = 0;
		BALL_SIZE_BIG = 1;
		BALL_SIZE_SMALL = 2;
		
		sr = W / H;
		
		gl = Gdx.graphics.getGL20();
		
		// The camera measures in world units: its viewport is the device size divided by sc, and
		// it is centred on the middle of the play area. Integer division can drop a fraction; W =
		// 1030 gives a centre x of 51 rather than 51.5.
		camera = new OrthographicCamera(WD / sc, HD / sc);
		camera.position.set(W / sc / 2, H / sc / 2, 0);
		camera.update();
		
		input = Gdx.app.getInput();
		// This object, not the stage, receives input; the touch methods below pass events on to
		// the stage.
		input.setInputProcessor(this);
		// Keeps the Android back key from closing the app so that keyDown can handle it.
		input.setCatchBackKey(true);

		// Must be set before LoadInfo; LoadScores and every Save method use prefs without a null
		// check.
		prefs = Gdx.app.getPreferences(gameFolder);
		
		// Called once: Init appends to masHelp and masMenu, so a second call would repeat every
		// help line and menu entry.
		Init();
				
		font = new BitmapFont(Gdx.files.internal("data/font.fnt"), false);
		fontSmall = new BitmapFont(Gdx.files.internal("data/font.fnt"), false);		
		fontBig = new BitmapFont(Gdx.files.internal("data/font.fnt"), false);
		
		// The three fonts load one file and differ only in scale; with ss ≈ 1.333 the scales are
		// about 0.33, 0.27 and 0.53.
		font.getData().setScale(ss * 0.25f);
		fontSmall.getData().setScale(ss * 0.2f);
		fontBig.getData().setScale(ss * 0.4f);
		
		style = new Label.LabelStyle(font, font.getColor());
		styleBig = new Label.LabelStyle(fontBig, fontBig.getColor());
		styleSmall = new Label.LabelStyle(fontSmall, fontSmall.getColor());
		
		obj = new GameObject();
		
		// Loads the background for the current level (1 here) so that sprBGGame below has a
		// texture to wrap.
		InitBGGame();
				
		imgBall = new Texture(Gdx.files.internal("data/images/ball.png"));
		imgBall2 = new Texture(Gdx.files.internal("data/images/ball2.png"));
		imgBall2Happy = new Texture(Gdx.files.internal("data/images/ball2happy.png"));
		imgBGEnd = new Texture(Gdx.files.internal("data/images/bgEnd.jpg"));
		imgBGMenu = new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
		imgBGOptions = new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));
		imgBlockD = new Texture(Gdx.files.internal("data/images/blockD.png"));
		imgBlockS = new Texture(Gdx.files.internal("data/images/blockS.png"));
		imgBox = new Texture(Gdx.files.internal("data/images/box.png"));
		imgBox2 = new Texture(Gdx.files.internal("data/images/box2.png"));
		imgBubble = new Texture(Gdx.files.internal("data/images/bubble.png"));
		imgButton = new Texture(Gdx.files.internal("data/images/button.png"));
		imgButton2 = new Texture(Gdx.files.internal("data/images/button2.png"));
		imgButton3 = new Texture(Gdx.files.internal("data/images/button3.png"));
		imgButtonBG = new Texture(Gdx.files.internal("data/images/buttonBG.png"));
		imgButtonMusic = new Texture(Gdx.files.internal("data/images/ButtonMusic.png"));
		imgButtonPause = new Texture(Gdx.files.internal("data/images/ButtonPause.png"));
		imgButtonRestart = new Texture(Gdx.files.internal("data/images/ButtonRestart.png"));
		imgButtonSound = new Texture(Gdx.files.internal("data/images/ButtonSound.png"));
		imgBLevelBG = new Texture(Gdx.files.internal("data/images/BLevelBG.png"));
		imgChain = new Texture(Gdx.files.internal("data/images/chain.png"));
		imgElevator = new Texture(Gdx.files.internal("data/images/elevator.png"));
		imgFan = new Texture(Gdx.files.internal("data/images/fan.png"));
		imgHeart = new Texture(Gdx.files.internal("data/images/heart.png"));
		imgHelpGame = new Texture(Gdx.files.internal("data/images/helpGame.png"));
		imgLine = new Texture(Gdx.files.internal("data/images/line.png"));
		imgLineLong = new Texture(Gdx.files.internal("data/images/line_long.png"));
		imgLineS = new Texture(Gdx.files.internal("data/images/lineS.png"));
		imgHenge = new Texture(Gdx.files.internal("data/images/henge.png"));
		imgSplash = new Texture(Gdx.files.internal("data/images/splash.png"));
		imgSpring = new Texture(Gdx.files.internal("data/images/spring.png"));
		imgTitle = new Texture(Gdx.files.internal("data/images/title.png"));
		imgWheel = new Texture(Gdx.files.internal("data/images/wheel.png"));
		imgWood3 = new Texture(Gdx.files.internal("data/images/wood3.png"));
				
		batch = new SpriteBatch();
		
		spr = new Sprite();
		sprBall = new Sprite(imgBall);
		sprBall2 = new Sprite(imgBall2);
		sprBox = new Sprite(imgBox);
		sprBGGame = new Sprite(imgBGGame);
		// Sized in world units to cover the play area exactly, since the batch draws with the
		// camera's world-unit projection.
		sprBGGame.setSize(W / sc, H / sc);
		sprButtonBG = new Sprite(imgButtonBG);
		sprButtonBG.setSize(menuWidth / sc, menuHeight / sc);
		sprBMenu = new Sprite(imgButtonBG);
		sprBMenu.setSize(buttonWidth / sc, buttonHeight / sc);
		sprBLevel = new Sprite(imgBLevelBG);
		sprBLevel.setSize(BLevelWidth / sc, BLevelHeight / sc);
		sprLine = new Sprite(imgLine);
		sprLineLong = new Sprite(imgLineLong);
	
		objBall = new GameObject();
		objBall.name = "Ball";
		objBall.spr = new Sprite(imgBall);
		objBall.x = 100;
		objBall.y = 100;
		objBall.dx = 1;
		objBall.dy = 1;
		objBall.speed = 100;
		objBall.angle = 0;
		
		objBox = new GameObject();
		objBox.name = "Box";
		objBox.spr = new Sprite(imgBox);
		objBox.spr.setOrigin(objBox.spr.getWidth() / 2, objBox.spr.getHeight() / 2);
		
		objLine = new GameObject();
		objLine.name = "Line";
		objLine.spr = new Sprite(imgLine);
		objLine.spr.setOrigin(objLine.spr.getWidth() / 2, objLine.spr.getHeight() / 2);
		
		objLineLong = new GameObject();
		objLineLong.name = "LineLong";
		objLineLong.spr = new Sprite(imgLineLong);
		objLineLong.spr.setOrigin(objLineLong.spr.getWidth() / 2, objLineLong.spr.getHeight() / 2);
		
		// The stage works in device pixels with y up. grpGame is shifted by the offsets that
		// centre the play area, so widgets laid out in play-area pixels line up with the world the
		// camera draws.
		stage = new Stage(new StretchViewport(WD, HD));
		grpGame = new Group();
		grpGame.setX(camShiftX);
		grpGame.setY(camShiftY);
		
		InitAudio();
		
		// Sets level to the saved level and loads the score tables that the level screen displays.
		LoadInfo();
		
		// Builds the widgets for the starting status, the main menu.
		InitScreens();
		
	}

	/**
	 * Fills the display strings for Lang and appends the help lines and menu captions. Lang is
	 * fixed to "en" just below, so only the first block runs.
	 */
	public void Init(){
		
		levelDone = false;
		Lang = "en";
		
		if (Lang.equals("en")) {
			StringAuthor = "Ivan Petrov";
			StringClose = "CLOSE";
			StringCredits = "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringLevel = "Level";
			StringLevels = "LEVELS";
			StringLives = "Lives";
			StringMenu = "MENU";
			StringNext = "NEXT";
			StringOptions = "OPTIONS";
			StringPlay = "PLAY";
			StringPlayer = "Player";
			StringScore = "Score";
			StringScores = "SCORES";
			StringTime = "Time";
			StringTotal = "Total";
			
			masHelp.add("Help the Ball to save his girlfriend.");
			masHelp.add("He can move and change the size.");
			masHelp.add("Pass the levels as fast as you can.");
			
		}
		
		if (Lang.equals("ru")) {
			StringAuthor = "Иван Петров";
			StringClose = "ЗАКРЫТЬ";
			StringCredits = "АВТОРЫ";
			StringEnterName = "введите ваше имя";
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ";
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu = "МЕНЮ";
			StringNext = "ДАЛЬШЕ";
			StringOptions = "ОПЦИИ";
			StringPlay = "СТАРТ";
			StringPlayer = "Игрок";
			StringScore = "Очки";
			StringScores = "ОЧКИ";
			StringTotal = "Всего";
			
			masHelp.add("Помогите колобку спасти его подружку.");
			masHelp.add("Он может двигаться и менять свой размер.");
			masHelp.add("Старайтесь проходить уровни как можно быстрее.");
			
		}
		
		// This order fixes the indices that the menu click handler maps to screens.
		masMenu.add(StringPlay);
		masMenu.add(StringScores);
		masMenu.add("INFO");
		
	}
	
	/**
	 * Rebuilds the whole widget tree for the current status; every screen change goes through
	 * here. The stage is cleared, grpGame is emptied and refilled, and grpGame is added back last
	 * because stage.clear removed it. Entering "game" also builds a fresh physics world through
	 * LoadGameData, so calling this with status "game" restarts the level.
	 */
	public void InitScreens(){
		
		stage.clear();
		grpGame.clear();
		
		if (status.equals("menu")) {
			InitBG(imgBGMenu);
			InitTitle();
			InitMenu();
			// Every return to the menu resets the name used for new high-score rows to the default
			// player caption.
			playerName = StringPlayer;		
		} else 
		if (status.equals("levels")) {
			InitBG(imgBGOptions);
			InitLevels();
		} else
		if (status.equals("game")) {
			InitText();
			InitButtonRestart();
			InitButtonPause();
			InitButtonMusic();
			InitButtonSound();
			
			LoadGameData();
		} else 
		if (status.equals("end")) {
			InitBG(imgBGEnd);
			InitHearts();
		} else {
			//все остальные экраны
			InitBG(imgBGOptions);
			// A level finished since the last load whose score is not yet in the table is saved
			// before the table is shown. StartUp clears inputScore again at the next level load.
			if (status.equals("scores")) {
				if (levelDone && !inputScore) {
					SaveScores();
					inputScore = true;
				}
				InitTextScores();
			}
			if (status.equals("info")) {
				InitTextHelp();
			}
		}
		
		// Every screen except the main menu gets a MENU button leading back there.
		if (!status.equals("menu")) {
			InitButtonMenu();
		}
		
		stage.addActor(grpGame);
		
	}
	
	/**
	 * Creates the in-game labels in grpGame's y-up pixel space. Level, countdown score and total
	 * sit along the bottom edge, and DrawText fills in their text each frame. lblFPS is built but
	 * not added to the group; the six accelerometer labels are stacked 24 * ss apart, downward
	 * from H - 96 * ss.
	 */
	public void InitText(){
		
		lblFPS = new Label("", style);
		lblFPS.setX(12 * ss);
		lblFPS.setY(H - 12 * ss);

		lblLevel = new Label(StringLevel + ": ", style);
		lblLevel.setX(12 * ss);
		lblLevel.setY(8 * ss);
		grpGame.addActor(lblLevel);

		lblScore = new Label(StringScore + ": ", style);
		lblScore.setX(lblLevel.getX() + 100 * ss);
		lblScore.setY(8 * ss);
		grpGame.addActor(lblScore);

		lblTotal = new Label(StringTotal + ": ", style);
		lblTotal.setX(lblLevel.getX() + 180 * ss);
		lblTotal.setY(8 * ss);
		grpGame.addActor(lblTotal);
		
		lblAX = new Label("", style);
		lblAX.setX(12 * ss);
		lblAX.setY(H - 96 * ss);
		grpGame.addActor(lblAX);

		lblAY = new Label("", style);
		lblAY.setX(12 * ss);
		lblAY.setY(lblAX.getY() - 24 * ss);
		grpGame.addActor(lblAY);

		lblAZ = new Label("", style);
		lblAZ.setX(12 * ss);
		lblAZ.setY(lblAX.getY() - 48 * ss);
		grpGame.addActor(lblAZ);

		lblRX = new Label("", style);
		lblRX.setX(12 * ss);
		lblRX.setY(lblAX.getY() - 72 * ss);
		grpGame.addActor(lblRX);

		lblRY = new Label("", style);
		lblRY.setX(12 * ss);
		lblRY.setY(lblAX.getY() - 96 * ss);
		grpGame.addActor(lblRY);

		lblRZ = new Label("", style);
		lblRZ.setX(12 * ss);
		lblRZ.setY(lblAX.getY() - 120 * ss);
		grpGame.addActor(lblRZ);
		
	}

	/**
	 * Lays out one button per masMenu entry as a vertical stack centred in the play area; menuY is
	 * measured down from the top edge and flipped with H - menuY. With three entries, H = 480,
	 * menuHeight = 42 and menuSpace = 5, menuStartY = (480 - 141 + 5) / 2 = 172. The buttons then
	 * sit at y = 266, 219 and 172, with the first entry on top.
	 */
	public void InitMenu(){
		
		n = 0;
		
		menuStartX = (W - menuWidth) / 2;
		menuStartY = (H - masMenu.size * (menuHeight + menuSpace) + menuSpace) / 2;
		
		for (int i = 0; i < masMenu.size; i++) {
			menuX = menuStartX;
			menuY = menuStartY + n * (menuHeight + menuSpace) + menuHeight;
			
			// The button texture holds two states side by side; the left half is the one shown.
			rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
			rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
			btn = new Image(rect);
			// The name carries the entry index to the click handler, which reads it back from the
			// event target.
			btn.setName("bMenu" + i);
			btn.setWidth(menuWidth);
			btn.setHeight(menuHeight);
			btn.setX(menuX);
			btn.setY(H - menuY);
			btn.addListener(new ClickListener() { 
				
				@Override
				public void clicked (InputEvent e, float x, float y) { 
					// The target is the Image itself, because the caption label over it lets
					// touches through.
					str = e.getTarget().getName(); 
					if (soundPlay) SoundMenuSelect.play();
					if (str.equals("bMenu0")) status = "levels";
					if (str.equals("bMenu1")) status = "scores";
					if (str.equals("bMenu2")) status = "info";
					
					// Ads are hidden on every screen reached from the menu; ExitToMenu shows them
					// again.
					if (android) myRequestHandler.showAds(false);
					
					// Rebuilds the stage for the new status from inside the click handler; nothing
					// runs after it.
					InitScreens();
					
				} 
			});
			
			
			grpGame.addActor(btn);
			
			lbl = new Label(masMenu.get(i), style);
			lbl.setX(btn.getX() + (btn.getWidth() - lbl.getWidth()) / 2);
			lbl.setY(btn.getY() + (btn.getHeight() - lbl.getHeight()) / 2);
			// Untouchable, so clicks fall through to the button and getTarget returns the named
			// Image.
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
			
			n++;
			
		}
		
	}

	public void EndGame() {
		ShowScore();
	}

	/**
	 * Writes the high-score and per-level tables at most once, guarded by scoreSaved, which
	 * choosing a level clears again. It then switches to the scores screen.
	 */
	public void ShowScore() {
		if (!scoreSaved) {
			scoreSaved = true;
			SaveScores();
			SaveScoresLevel();
			InitTextScores();
		}
		status = "scores";
		InitScreens();
	}
	
	//сохранения и загрузки информации//
	
	Preferences prefs;
	
	
	/**
	 * Reads the player name and the highest unlocked level. Missing keys read as 0 and an empty
	 * string, and any level outside 1 to maxLevel becomes 1, so a fresh install starts with level
	 * 1 unlocked.
	 */
	public void LoadInfo() {
		if (prefs != null) {
			playerName = prefs.getString("name");
			levelSaved = prefs.getInteger("level");
			if (levelSaved <= 0 || levelSaved > maxLevel) levelSaved = 1;
		}
		
		level = levelSaved;
		
		LoadScores();
		
	}
	
	/**
	 * Builds the 10-row high-score table from keys scores1 to scores10 and player1 to player10,
	 * then the per-level scores from scoresLevel1 to scoresLevel24. score is set to the sum of the
	 * per-level scores. Rows never saved read as 0 with an empty name; the lists are appended to,
	 * so this must run only once.
	 */
	public void LoadScores() {
		for (int i = 0; i < 10; i++) {
			obj = new GameObject();
			obj.score = prefs.getInteger("scores" + (i + 1));
			obj.textPlace = Integer.toString(i + 1);
			obj.textUser = prefs.getString("player" + (i + 1));
			obj.textScores = Integer.toString(obj.score);
			masScores.add(obj);
		}

		for (int i = 0; i < maxLevel; i++) {
			masScoresLevel.add(prefs.getInteger("scoresLevel" + (i + 1)));
		}
			
		//Sum_up all levels score
		score = 0;
		for (int i = 0; i < maxLevel; i++) {
			score += masScoresLevel.get(i);
		}
		
	}

	/**
	 * The name is always written, but the saved level only ever rises, so replaying an earlier
	 * level never locks later ones. flush makes both changes durable.
	 */
	public void SaveInfo() {
		prefs.putString("name", playerName);
		
		if (level > levelSaved) {
			levelSaved = level;
			prefs.putInteger("level", levelSaved);
		}
		prefs.flush();
	}
	
	/**
	 * Puts the current total into the descending table, ahead of the first row it equals or beats,
	 * then drops the last row to keep 10. With rows 900, 500, 0 and a score of 600, the new row
	 * goes to index 1, giving 900, 600, 500. A total of 0 is never entered. All 10 rows are then
	 * written back.
	 */
	public void SaveScores() {
		
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			if (score > 0) {
				if (score >= obj.score) {
					obj2 = new GameObject();
					obj2.score = score;
					obj2.textPlace = Integer.toString(i + 1);
					obj2.textUser = playerName;
					obj2.textScores = Integer.toString(score);
					// insert shifts later rows down, and pop removes the row pushed past tenth
					// place.
					masScores.insert(i, obj2);
					masScores.pop();
					break;
				}
			}
		}

		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			prefs.putInteger("scores" + (i + 1), obj.score);
			prefs.putString("player" + (i + 1), obj.textUser);
		}
		prefs.flush();
		
	}
	
	/**
	 * Writes every level's stored score; UpdateWorld overwrites a level's entry with its latest
	 * finish, whether that is higher or lower.
	 */
	public void SaveScoresLevel() {
		for (int i = 0; i < masScoresLevel.size; i++) {
			prefs.putInteger("scoresLevel" + (i + 1), masScoresLevel.get(i));
		}
		prefs.flush();
	}
	
	/**
	 * Draws the table as three columns at art x positions 320, 440 and 640, scaled by ssm. Row i
	 * sits at (H + 9 lines) / 2 - i lines, which centres the 10 rows: row 0 is 4.5 line heights
	 * above the middle and row 9 is 4.5 below.
	 */
	public void InitTextScores() {

		for (int i = 0; i < masScores.size; i++) {	
			obj = masScores.get(i);
			lbl = new Label(Integer.toString(i + 1) + ".", styleBig);
			lbl.setX(320 / ssm);
			lbl.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);

			lbl = new Label(obj.textUser, styleBig);
			lbl.setX(440 / ssm);
			lbl.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);

			lbl = new Label(obj.textScores, styleBig);
			lbl.setX(640 / ssm);
			lbl.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);

		}
	}	
	
	/**
	 * Builds the level grid of clickable cells, top row first. Cells up to levelSaved show their
	 * number and react to clicks, while later cells use the locked half of the texture and ignore
	 * touches. Every cell shows its stored score underneath. With W = 640, H = 480, 64-pixel cells
	 * and gaps of 5 and 25, levelStartX = 115 and levelStartY = 138, and the four rows get y =
	 * 342, 253, 164 and 75.
	 */
	public void InitLevels(){
		n = 0;
		
		levelStartX = (W - colsLevels * (BLevelWidth + levelSpaceX) + levelSpaceX) / 2;
		levelStartY = (H - (rowsLevels - 2) * (BLevelHeight + levelSpaceY) - levelSpaceY) / 2;
		
		for (int y = 0; y < rowsLevels; y++) {
			for (int x = 0; x < colsLevels; x++) {
				
				// id counts cells from 1 in reading order, so it always equals n + 1.
				id = y * colsLevels + x  + 1; 
				levelX = levelStartX + x * (BLevelWidth + levelSpaceX);
				levelY = levelStartY +  y * (BLevelHeight + levelSpaceY); 
				
				rect2 = new TextureRegion(imgBLevelBG, imgBLevelBG.getWidth() / 2, 0, imgBLevelBG.getWidth() / 2, imgBLevelBG.getHeight());
				
				// A cell is unlocked when id ≤ levelSaved; with levelSaved = 3, only cells 1 to 3
				// get the right-hand texture half.
				if (id > levelSaved) {
					//закрытые уровни
					rect = new TextureRegion(imgBLevelBG, 0, 0, imgBLevelBG.getWidth() / 2, imgBLevelBG.getHeight());
				} else {
					rect = rect2;
				}
				
				btn = new Image(rect);
				// The 0-based cell index travels in the name; the listener adds 1 to get the
				// level.
				btn.setName(String.valueOf(n));
				btn.setWidth(BLevelWidth);
				btn.setHeight(BLevelHeight);
				btn.setX(levelX);
				btn.setY(H - levelY);
				
				if (id > levelSaved) {
					// Locked cells receive no touch events, so their listener never runs.
					btn.setTouchable(Touchable.disabled);
				}

				btn.addListener(new ClickListener() { 
					@Override
					public void clicked (InputEvent e, float x, float y) { 
						str = e.getTarget().getName(); 
						if (soundPlay) SoundMenuSelect.play();
						level = Integer.parseInt(str) + 1;
						// Clearing scoreSaved lets ShowScore write the tables again after this
						// level.
						scoreSaved = false;
						status = "game";
						// With status "game", InitScreens builds the level through LoadGameData.
						InitScreens();
					} 
				});
				
				grpGame.addActor(btn);
				
				if (id <= levelSaved) {
					lbl = new Label(Integer.toString(n + 1), style);
					lbl.setX(btn.getX() + (btn.getWidth() - lbl.getWidth()) / 2);
					lbl.setY(btn.getY() + (btn.getHeight() - lbl.getHeight()) / 2);
					lbl.setTouchable(Touchable.disabled);
					grpGame.addActor(lbl);
				}
				
				// Every cell gets its score label below it, read from masScoresLevel by cell
				// index.
				lbl = new Label(String.valueOf(masScoresLevel.get(n)), style);
				lbl.setX(btn.getX() + (btn.getWidth() - lbl.getWidth()) / 2);
				lbl.setY(btn.getY() - (levelSpaceY + lbl.getHeight()) / 2);
				lbl.setTouchable(Touchable.disabled);
				grpGame.addActor(lbl);
				
				n++;
			}
		}
		
	}
	
	/**
	 * Places the MENU button in the bottom-right corner, 4 * ss from the right edge and 3 * ss
	 * above the bottom.
	 */
	public void InitButtonMenu(){
		
		rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		btn = new Image(rect);
		btn.setWidth(buttonWidth);
		btn.setHeight(buttonHeight);
		btn.setX(W - btn.getWidth() - 4 * ss);
		btn.setY(3 * ss);

		btn.addListener(new ClickListener() { 
			@Override
			public void clicked (InputEvent e, float x, float y) { 
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();
				ExitToMenu();
			} 
		});
		grpGame.addActor(btn);
		
		lbl = new Label(StringMenu, style);
		lbl.setX(btn.getX() + (btn.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(btn.getY() + (btn.getHeight() - lbl.getHeight()) / 2);
		lbl.setTouchable(Touchable.disabled);
		grpGame.addActor(lbl);
		
	}

	/**
	 * Returns to the main menu and shows ads again, undoing the hide done when the menu was left.
	 */
	public void ExitToMenu(){
		status = "menu";
		InitScreens();
		if (android) myRequestHandler.showAds(true);		
	}
	
	/**
	 * Restart, pause, music and sound form a row right of centre, each one button width plus 4
	 * pixels further along. With 32-pixel buttons and W = 640 they start at x = 392, 428, 464 and
	 * 500.
	 */
	public void InitButtonRestart(){
		rect = new TextureRegion(imgButtonRestart, 0, 0, imgButtonRestart.getWidth() / 2, imgButtonRestart.getHeight());
		rect2 = new TextureRegion(imgButtonRestart, imgButtonRestart.getWidth() / 2, 0, imgButtonRestart.getWidth() / 2, imgButtonRestart.getHeight());
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
		btn.setHeight(bGameHeight);
		btn.setX(W / 2 + (btn.getWidth() + 4) * 2);
		btn.setY(3 * ss);

		btn.addListener(new ClickListener() { 
			@Override
			public void clicked (InputEvent e, float x, float y) { 
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();
				// Reloads the current level from its table, which also restarts the score
				// countdown.
				LoadGameData();
			} 
		});
		grpGame.addActor(btn);
	}	
	
	/**
	 * The icon mirrors paused: the right half of the texture while running, the left half while
	 * paused. A click flips paused, then removes this Image and calls the method again to make a
	 * new one, which is how the icon swaps. The old listener goes with the removed actor.
	 */
	public void InitButtonPause() {
		
		rect = new TextureRegion(imgButtonPause, 0, 0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());
		rect2 = new TextureRegion(imgButtonPause, imgButtonPause.getWidth() / 2, 0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());
		if (!paused) btnPause = new Image(rect2);
		else btnPause = new Image(rect);
		btnPause.setWidth(bGameWidth);
		btnPause.setHeight(bGameHeight);
		btnPause.setX(W / 2 + (btnPause.getWidth() + 4) * 3);
		btnPause.setY(3 * ss);
		grpGame.addActor(btnPause);

		btnPause.addListener(new ClickListener() { 
			@Override
			public void clicked (InputEvent e, float x, float y) { 
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();
				paused = !paused;
                if (paused) {
                	// Uses stop rather than pause, so unpausing starts the track from the
                	// beginning, and only if musicPlay says music was on.
                	if (music.isPlaying()) music.stop();
                } else {
                	if (musicPlay) music.play();
                }
                
				grpGame.removeActor(btnPause);
				InitButtonPause();
			} 
		});
		
	}
	
	/**
	 * The icon reflects whether music is playing when the button is built. Clicks are ignored
	 * while paused, since pausing has already stopped the music.
	 */
	public void InitButtonMusic() {
		
		rect = new TextureRegion(imgButtonMusic, 0, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
		rect2 = new TextureRegion(imgButtonMusic, imgButtonMusic.getWidth() / 2, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
		if (!music.isPlaying()) btnMusic = new Image(rect2);
		else btnMusic = new Image(rect);
		btnMusic.setWidth(bGameWidth);
		btnMusic.setHeight(bGameHeight);
		btnMusic.setX(W / 2 + (btnMusic.getWidth() + 4) * 4);
		btnMusic.setY(3 * ss);
		grpGame.addActor(btnMusic);

		btnMusic.addListener(new ClickListener() { 
			@Override
			public void clicked (InputEvent e, float x, float y) { 
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();
				if (!paused) {
					// musicPlay records the choice so that unpausing knows whether to restart the
					// music.
					musicPlay = !musicPlay;
	                if (music.isPlaying()) music.stop();
	                else music.play();
							
					grpGame.removeActor(btnMusic);
					InitButtonMusic();
				}
			} 
		});
		
	}
	
	/**
	 * soundPlay gates every sound effect in the class. The click sound plays before the flag
	 * flips, so switching sound off still clicks once and switching it on is silent.
	 */
	public void InitButtonSound() {
		
		rect = new TextureRegion(imgButtonSound, 0, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
		rect2 = new TextureRegion(imgButtonSound, imgButtonSound.getWidth() / 2, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
		if (!soundPlay) btnSound = new Image(rect2);
		else btnSound = new Image(rect);
		btnSound.setWidth(bGameWidth);
		btnSound.setHeight(bGameHeight);
		btnSound.setX(W / 2 + (btnSound.getWidth() + 4) * 5);
		btnSound.setY(3 * ss);
		grpGame.addActor(btnSound);
		
		btnSound.addListener(new ClickListener() { 
			@Override
			public void clicked (InputEvent e, float x, float y) { 
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();
				if (!paused) {
					soundPlay = !soundPlay;
					grpGame.removeActor(btnSound);
					InitButtonSound();
				}
			} 
		});
		
	}
	
	/**
	 * Loads two particle effects from internal files and starts them 64 pixels to either side of
	 * the play-area centre.
	 */
	public void InitParticles(){
		
		parEffect = new ParticleEffect();
		parEffect.load(Gdx.files.internal("data/particles/par1"), Gdx.files.internal("data/particles"));
		parEffect.setPosition(W / 2 + 64, H / 2);
		parEffect.start();

		parEffect2 = new ParticleEffect();
		parEffect2.load(Gdx.files.internal("data/particles/par2"), Gdx.files.internal("data/particles"));
		parEffect2.setPosition(W / 2 - 64, H / 2);
		parEffect2.start();
	}
	
	/**
	 * Starts the looping music at launch; musicPlay takes whether playback actually began. The
	 * effects are loaded with newSound, which holds each one fully in memory.
	 */
	public void InitAudio() {
		
		music = NewMusic("data/music.ogg");

		music.setLooping(true);
		music.play();
		
		musicPlay = music.isPlaying();
		
		SoundBallBig = NewSound("data/sounds/ball_big.wav");
		SoundBallSmall = NewSound("data/sounds/ball_small.wav");
		SoundButton = NewSound("data/sounds/button.wav");
		SoundCry = NewSound("data/sounds/cry.wav");
		SoundDoor = NewSound("data/sounds/door.wav");
		SoundEngine = NewSound("data/sounds/engine.wav");
		SoundHit = NewSound("data/sounds/hit.wav");
		SoundJump = NewSound("data/sounds/jump.wav");
		SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");
		SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
		SoundMetal = NewSound("data/sounds/metal.wav");
		SoundSigh = NewSound("data/sounds/sigh.wav");
		SoundSplash = NewSound("data/sounds/splash.wav");
		SoundWood = NewSound("data/sounds/wood.wav");
		
	}	
	
	public Music NewMusic(String File){
	
		// Paths are resolved as internal, read-only assets.
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(File, Files.FileType.Internal));
		
	}
	
	public Sound NewSound(String File){
		
		return Gdx.audio.newSound(Gdx.files.getFileHandle(File, Files.FileType.Internal));
		
	}
	
	/**
	 * Rebuilds the current level from scratch. The lists are emptied first so that new bodies and
	 * joints are not mixed with the old level's. InitWorld must run before LoadLevel because every
	 * body and joint is created in the new world. StartUp comes last to reset the timer and size
	 * flags for the fresh ball.
	 */
	public void LoadGameData(){
		masBubbles.clear();
		masFan.clear();
		masJointPrizm.clear();
		masJointRev.clear();
		masObject.clear();
		masSpring.clear();
		InitBGGame();
		InitHelp();
		InitWorld();
		LoadLevel();
		StartUp();
	}
	
	/**
	 * Resets per-level state. scoreLevel starts at 1000, and render subtracts 1 each time more
	 * than 0.1 s of unpaused time has passed, stopping at 0. At 60 fps that is about 8.6 points a
	 * second, so a level finished in 30 seconds leaves about 740.
	 */
	public void StartUp(){

		count = 0;
		countSec = 0;
		countMin = 0;
		countHour = 0;
		countTime = 0;
		scoreLevel = 1000;
		speedElevator = 1;
		changeSizeBigger = false;
		changeSizeSmaller = false;
		inputScore = false;
		
	}	
	
	public void InitBG(Texture img){
		
		// Crops equal bands off the top and bottom to leave HM (768) rows, the art height, then
		// stretches that to W by H. A 1024-tall image gives shift = 128 and keeps rows 128 to 896.
		int shift = (img.getHeight()-HM)/2;
		rect = new TextureRegion(img, 0, shift, img.getWidth(), img.getHeight()-shift*2);
		actor = new Image(rect);
		// Stretched to the whole play area, whatever the cropped image's aspect ratio.
		actor.setWidth(W);
		actor.setHeight(H);
		actor.setX(0);
		actor.setY(0);
		grpGame.addActor(actor); 

	}
	
	/**
	 * Adds the help image only the first time level 1 is loaded in a run, since showHelp is never
	 * cleared. On any other load it removes a help image if grpGame still holds one. The image is
	 * drawn at its own size divided by ssm.
	 */
	public void InitHelp(){
		
		if (level == 1 && !showHelp) {
			showHelp = true;
			Image helpGame = new Image(imgHelpGame);
			helpGame.setName("helpGame");
			helpGame.setWidth(imgHelpGame.getWidth() / ssm);
			helpGame.setHeight(imgHelpGame.getHeight() / ssm);
			helpGame.setX((W - helpGame.getWidth()) / 2);
			helpGame.setY((H - helpGame.getHeight() / 3) / 2);
			grpGame.addActor(helpGame);
		} else {
			Image helpGame = grpGame.findActor("helpGame");
			if (helpGame != null) grpGame.removeActor(helpGame);
		}
		
	}
	
	/**
	 * The title texture stacks one 128-pixel band per language, English in row 0. The band is
	 * drawn at 90 % of W, and its height is the whole texture's height scaled to width W, then
	 * halved.
	 */
	public void InitTitle(){
		
		int row = 0;
		if (Lang.equals("en")) row = 0;
		if (Lang.equals("ru")) row = 1;
		
		rect = new TextureRegion(imgTitle, 0, row * 128, WM, 128);
		actor = new Image(rect);
		actor.setWidth(W * 0.9f);
		actor.setHeight((imgTitle.getHeight() / ((float)imgTitle.getWidth() / W)) / 2);
		actor.setX((W - actor.getWidth()) / 2);
		actor.setY(H - actor.getHeight() * 1.2f);
		
		grpGame.addActor(actor); 

	}
	
	public void InitBGGame(){
		
		// Four levels share each background: 1 to 4 use bg1 and 21 to 24 use bg6. Any other level
		// keeps the previous texture. The overlay comes from levels/<level>.png. Replaced textures
		// are freed.
		Texture oldBGGame = imgBGGame;
		if (level > 0 && level <= 4) imgBGGame = new Texture(Gdx.files.internal("data/images/bg/bg1.jpg"));
		else
		if (level > 4 && level <= 8) imgBGGame = new Texture(Gdx.files.internal("data/images/bg/bg2.jpg"));
		else
		if (level > 8 && level <= 12) imgBGGame = new Texture(Gdx.files.internal("data/images/bg/bg3.jpg"));
		else
		if (level > 12 && level <= 16) imgBGGame = new Texture(Gdx.files.internal("data/images/bg/bg4.jpg"));
		else 
		if (level > 16 && level <= 20) imgBGGame = new Texture(Gdx.files.internal("data/images/bg/bg5.jpg"));
		else
		if (level > 20 && level <= 24) imgBGGame = new Texture(Gdx.files.internal("data/images/bg/bg6.jpg"));
		if (oldBGGame != null && oldBGGame != imgBGGame) oldBGGame.dispose();
		
		// The level overlay is reloaded on every call, and the previous one is freed first.
		if (imgBGLevel != null) imgBGLevel.dispose();
		imgBGLevel = new Texture(Gdx.files.internal("data/images/levels/" + level + ".png"));
	}

	/**
	 * Turns the current level's table into bodies and sprites in two passes. The first pass
	 * creates every object. The second creates joints, which find their bodies by querying the
	 * world at the row's position, so all bodies must exist first. Coordinates are scaled here by
	 * cx and cy into play-area pixels, and the Add methods divide them by sc into world units.
	 */
	public void LoadLevel(){
		
		String[][] masLevels = gameLevel.masLevels[level - 1];
		
		String objName; 
		float x, y, w, h, angle ;
		
		for (int i = 0; i < masLevels.length; i++) {
			objName = masLevels[i][0];
			x = Float.parseFloat(masLevels[i][1]) / cx;
			y = Float.parseFloat(masLevels[i][2]) / cy;
			w = Float.parseFloat(masLevels[i][3]) / cx;
			h = Float.parseFloat(masLevels[i][4]) / cy;
			angle = Float.parseFloat(masLevels[i][5]);
			// Joint rows, JointLine and JointLineM included, are left out of this pass; the second
			// pass has branches only for the other joint names.
			if (!objName.equals("JointDist") && !objName.equals("JointGear") && 
				!objName.equals("JointLine") && !objName.equals("JointLineM") && 
				!objName.equals("JointPrizmXL") && !objName.equals("JointPrizmXR") && 
				!objName.equals("JointPrizmYU") && !objName.equals("JointPrizmYD") && 
				!objName.equals("JointPrizmMXL") && !objName.equals("JointPrizmMXR") && 
				!objName.equals("JointPrizmMYU") && !objName.equals("JointPrizmMYD") && 
				!objName.equals("JointRev") && !objName.equals("JointRevM") && 
				!objName.equals("JointWeld")) {

				if (objName.equals("Ball")) {
					// The ball's height gives its diameter in whole world units: h = 32 gives
					// ballSize = 3. CreateCircle truncates the same way, so the body's size starts
					// equal to ballSize, the base that SetBallSize grows and shrinks from.
					ballSize = (int)( h / sc);
					ballSizeType = BALL_SIZE_NORMAL;
					bodyBall = CreateCircle(imgBall, (int)x, (int)y, (int)h, false);
				} else 
				if (objName.equals("Ball2")) {
					bodyBall2 = CreateCircle(imgBall2, (int)x, (int)y, (int)h, false);
				} else 
				if (objName.equals("BlockD")) {
					// The second argument is the body type: 0 static, 1 dynamic.
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("BlockS")) {
					AddObject(objName, 0, x, y, w, h, angle);
				} else 
				if (objName.equals("Box")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Box2")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Button")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Button2")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Button3")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Chain")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Circle")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Elevator")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("ElevatorM")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Fan")) {
					AddFan(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("GreenBox")) {
					AddObject(objName, 0, x, y, w, h, angle);
				} else 
				if (objName.equals("LineD")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("LineS")) {
					AddObject(objName, 0, x, y, w, h, angle);
				} else 
				if (objName.equals("Sensor")) {
					AddObject(objName, 0, x, y, w, h, angle);
				} else 
				if (objName.equals("Spring")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Wheel")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				if (objName.equals("Wood3")) {
					AddObject(objName, 1, x, y, w, h, angle);
				} else 
				{ 
					// Names with no branch here become sprites without a body.
					AddSprite(objName, x, y, w, h, angle);
				}
			}
		}
		
		//create joints//
		
		for (int i = 0; i < masLevels.length; i++) {
			objName = masLevels[i][0];
			x = Float.parseFloat(masLevels[i][1]) / cx;
			y = Float.parseFloat(masLevels[i][2]) / cy;
			w = Float.parseFloat(masLevels[i][3]) / cx;
			h = Float.parseFloat(masLevels[i][4]) / cy;
			angle = Float.parseFloat(masLevels[i][5]);
			
			if (objName.equals("JointDist")) {
				AddJointDist(objName, 0, x, y, w, h, angle);
			}

			if (objName.equals("JointGear")) {
				AddJointGear(objName, 0, x, y, w, h, angle);
			}
			
			if (objName.equals("JointPrizmXL") || objName.equals("JointPrizmXR") || 
				objName.equals("JointPrizmYU") || objName.equals("JointPrizmYD") ||
				objName.equals("JointPrizmMXL") || objName.equals("JointPrizmMXR") || 
				objName.equals("JointPrizmMYU") || objName.equals("JointPrizmMYD") ) {
				AddJointPrizm(objName, 0, x, y, w, h, angle);
			}

			if (objName.equals("JointRev") || objName.equals("JointRevM") ) {
				AddJointRev(objName, 0, x, y, w, h, angle);
				//add henge
				if (addHenge) {
					// A pin through a BlockD also gets a hinge sprite centred on the joint point;
					// AddJointBodies has just set addHenge during AddJointRev. The sprite has no
					// body, so it stays where it was placed.
					obj = new GameObject();
					obj.name = "Henge";
					// Half the image size, scaled to play-area pixels by ssm and to world units by
					// sc.
					obj.width = imgHenge.getWidth() / 2 / ssm / sc;
					obj.height = imgHenge.getHeight() / 2 / ssm / sc;
					obj.spr = new Sprite(imgHenge);
					obj.spr.setSize(obj.width, obj.height);
					obj.spr.setOrigin(obj.spr.getWidth() / 2, obj.spr.getHeight() / 2);
					obj.spr.setPosition(x / sc - obj.width / 2, y / sc - obj.height / 2);
					masObject.add(obj);
				}
			} 
			
			if (objName.equals("JointWeld")) {
				AddJointWeld(objName, 0, x, y, w, h, angle);
			} 
				
		}
		
	}
	
	/**
	 * Alternative loader that reads a level from an XML file whose root's child elements carry
	 * name, x, y, w, h and rot attributes. y is flipped with H - y and rot is negated, then
	 * objects and joints are built in the same two passes as LoadLevel. In the first pass every
	 * element's values are also printed to standard output in the six-string row form used by the
	 * level tables. An attribute missing from an element keeps the previous element's value, and
	 * any exception ends the load with its message printed.
	 */
	public void LoadXml(String FileString) {
		String Name;
		
		String objName = null, Value = null;
		float x = 0, y = 0, w = 0, h = 0, angle = 0;
		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			//external entities are not loaded
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			xml_file = new File(FileString);

			if (xml_file.isFile() && xml_file.canRead()) {
				Document doc = builder.parse(xml_file);
				Element root = doc.getDocumentElement();
				NodeList children = root.getChildNodes();
				System.out.println("{\n");
				for (int i = 0; i < children.getLength(); i++) {
					if (children.item(i).hasAttributes()) {
						NamedNodeMap attrlist = children.item(i).getAttributes();
						for (int j = 0; j < attrlist.getLength(); j++) {
							Name = attrlist.item(j).getNodeName();
							Value = attrlist.item(j).getNodeValue();
							if (Name.equals("name")) objName = Value; 
							if (Name.equals("x")) x = Float.parseFloat(Value) / cx; 
							if (Name.equals("y")) y = H - Float.parseFloat(Value) / cy;
							if (Name.equals("w")) w = Float.parseFloat(Value) / cx;
							if (Name.equals("h")) h = Float.parseFloat(Value) / cy;
							if (Name.equals("rot")) angle = -Float.parseFloat(Value);
						}
						
						if (!objName.equals("JointDist") && !objName.equals("JointGear") && 
							!objName.equals("JointLine") && !objName.equals("JointLineM") && 
							!objName.equals("JointPrizmXL") && !objName.equals("JointPrizmXR") && 
							!objName.equals("JointPrizmYU") && !objName.equals("JointPrizmYD") && 
							!objName.equals("JointPrizmMXL") && !objName.equals("JointPrizmMXR") && 
							!objName.equals("JointPrizmMYU") && !objName.equals("JointPrizmMYD") && 
							!objName.equals("JointRev") && !objName.equals("JointRevM") && 
							!objName.equals("JointWeld")) {

							if (objName.equals("Ball")) {
								ballSize = (int)( w / sc / cx);
								ballSizeType = BALL_SIZE_NORMAL;
								bodyBall = CreateCircle(imgBall, (int)x, (int)y, (int)w, false);
							} else 
							if (objName.equals("Ball2")) {
								bodyBall2 = CreateCircle(imgBall2, (int)x, (int)y, (int)w, false);
							} else 
							if (objName.equals("BlockD")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("BlockS")) {
								AddObject(objName, 0, x, y, w, h, angle);
							} else 
							if (objName.equals("Box")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Box2")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Button")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Button2")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Button3")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Chain")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Circle")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Elevator")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("ElevatorM")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Fan")) {
								AddFan(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("GreenBox")) {
								AddObject(objName, 0, x, y, w, h, angle);
							} else 
							if (objName.equals("LineD")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("LineS")) {
								AddObject(objName, 0, x, y, w, h, angle);
							} else 
							if (objName.equals("Sensor")) {
								AddObject(objName, 0, x, y, w, h, angle);
							} else 
							if (objName.equals("Spring")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Wheel")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							if (objName.equals("Wood3")) {
								AddObject(objName, 1, x, y, w, h, angle);
							} else 
							{	
								AddSprite(objName, x, y, w, h, angle);
							}
						}
						
						System.out.println("{ \"" + objName + "\",\"" + x + "\",\"" + y + "\",\"" + w + "\",\"" + h + "\",\"" + angle + "\" },");
							
					}
				}
				
				// Second pass over the same elements, creating joints once all bodies exist.
				for (int i = 0; i < children.getLength(); i++) {
					if (children.item(i).hasAttributes()) {
						NamedNodeMap attrlist = children.item(i).getAttributes();
						for (int j = 0; j < attrlist.getLength(); j++) {
							Name = attrlist.item(j).getNodeName();
							Value = attrlist.item(j).getNodeValue();
							if (Name.equals("name")) objName = Value; 
							if (Name.equals("x")) x = Float.parseFloat(Value) / cx; 
							if (Name.equals("y")) y = H - Float.parseFloat(Value) / cy;
							if (Name.equals("w")) w = Float.parseFloat(Value) / cx;
							if (Name.equals("h")) h = Float.parseFloat(Value) / cy;
							if (Name.equals("rot")) angle = -Float.parseFloat(Value);
						}
						
						if (objName.equals("JointDist")) {
							AddJointDist(objName, 0, x, y, w, h, angle);
						}

						if (objName.equals("JointGear")) {
							AddJointGear(objName, 0, x, y, w, h, angle);
						}

						if (objName.equals("JointPrizmXL") || objName.equals("JointPrizmXR") || 
							objName.equals("JointPrizmYU") || objName.equals("JointPrizmYD") ||
							objName.equals("JointPrizmMXL") || objName.equals("JointPrizmMXR") || 
							objName.equals("JointPrizmMYU") || objName.equals("JointPrizmMYD") ) {
							AddJointPrizm(objName, 0, x, y, w, h, angle);
						}

						if (objName.equals("JointRev") || objName.equals("JointRevM") ) {
			  				AddJointRev(objName, 0, x, y, w, h, angle);
						} 
						
						if (objName.equals("JointWeld")) {
							AddJointWeld(objName, 0, x, y, w, h, angle);
						} 
							
					}
				}

				System.out.println("\n},\n");
				
			} else {
				System.out.println("xml file: \"" + FileString + "\" not found or xml file can not read");
			}

		} catch (Exception e) {
			System.out.println ("Error: " + e.getMessage() );
		}

	}
	
	public void InitWorld(){
		
		contactListener = new CustomContactListener();
		
		// A fresh world is made for each load, after the last one is freed; doSleep lets resting
		// bodies sleep.
		if (world != null) world.dispose();
		world = new World(gravity, doSleep);
		world.setContactListener(contactListener);
		
		if (debugDraw != null) debugDraw.dispose();
		debugDraw = new Box2DDebugRenderer();
		
		//static ground body for joints
		BodyDef bodyDef = new BodyDef();
		
		// A body without fixtures is never hit by point queries; joints that fix a single body
		// attach it to this one. It belongs to the new world, so the reference is replaced on
		// every load.
		groundBody = world.createBody(bodyDef);
		
	}
	
	/**
	 * Spawns 10 bubbles for a fan, spread at random across the fan's width and starting just above
	 * it. Each bubble keeps the emitter's position and width so that DrawBubbles can respawn it
	 * there. Sizes and speeds are in world units, so 4 pixels is 0.4 units.
	 */
	public void InitBubbles(GameObject obj){
		for (int i = 0; i < 10; i++) {			
			GameObject objBubble = new GameObject();
			objBubble.name = "Bubble";
			objBubble.width = 4f / sc;
			objBubble.height = 4f / sc;
			objBubble.wEmitter = obj.width; 
			objBubble.xStart = obj.x;
			objBubble.yStart = obj.y;
			objBubble.x = (float) (objBubble.xStart + (Math.random() * objBubble.wEmitter - objBubble.wEmitter / 2));
			objBubble.y = (float) (objBubble.yStart + objBubble.height * 2 + Math.random() * 32f / sc + 8 / sc); 
			// scaleX starts between 1 and 1.2 and shrinks every frame; it sets both the drawn size
			// and the moment the bubble respawns.
			objBubble.scaleX = (float) (1 + Math.random() / 5);
			objBubble.speed = 4f / sc;
			objBubble.spr = new Sprite(imgBubble);
			objBubble.spr.setSize(objBubble.width, objBubble.height);
			objBubble.spr.setPosition(objBubble.x - objBubble.width / 2, objBubble.y - objBubble.height / 2);
			masBubbles.add(objBubble);
		}
	}
	
	public void InitButterfly(){
	}
	
	/**
	 * Makes 10 floating hearts for the end screen as stage Images. Each gets a random start x that
	 * keeps 128 art pixels clear of both edges, a random height, and a random sway speed of 0.003
	 * to 0.023 radians per frame. DrawHearts moves them.
	 */
	public void InitHearts() {
		masHearts.clear();
		for (int i = 0; i < 10; i++) {			
			GameObject objHeart = new GameObject();
			objHeart.name = "Bubble";
			objHeart.width = imgHeart.getWidth() / ssm;
			objHeart.height = imgHeart.getHeight() / ssm;
			objHeart.xStart = (float) (Math.random() * (W - 256f / ssm) + 128f / ssm);
			objHeart.yStart = obj.y;
			objHeart.x = objHeart.xStart;
			objHeart.y = (float) (Math.random() * H);
			objHeart.speed = 1f;
			objHeart.radius = 40;
			objHeart.place = 0;
			objHeart.jump = (float) (0.003 + (Math.random() * 10 / 500)) ;
			objHeart.count = 0;
			objHeart.img = new Image(imgHeart);
			objHeart.img.setWidth(objHeart.width);
			objHeart.img.setHeight(objHeart.height);
			objHeart.img.setX(objHeart.x);
			objHeart.img.setY(objHeart.y);
			
			grpGame.addActor(objHeart.img);

			masHearts.add(objHeart);
		}
	}

	/**
	 * Builds a static body from the given vertices at world position (100, 100); the body is not
	 * stored in any list.
	 */
	public void AddPolygon(World world, Vector2[] points) {
		fixtureDef = new FixtureDef();
		fixtureDef.friction = 0.05f;
		fixtureDef.restitution = 0.1f;
		fixtureDef.density = 1;
		
		shapePolygon = new PolygonShape();
		shapePolygon.set(points);
		
		fixtureDef.shape = shapePolygon;

		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(100, 100);

		bodyDef.angle = 0;
		body = world.createBody(bodyDef);
		body.createFixture(fixtureDef);
	}	

	/**
	 * Creates one physics object from a level row. w, h, x and y arrive in play-area pixels and
	 * are divided by sc: a 64 by 16 row becomes a 6.4 by 1.6 unit box, passed to setAsBox as
	 * half-extents 3.2 and 0.8. The sprite is chosen by name, sized to the body, centred on it and
	 * rotated like it. The GameObject becomes the body's user data, which UpdateWorld and
	 * AddJointBodies read back, and is appended to masObject for drawing.
	 */
	public void AddObject(String name, int type, float x, float y, float w, float h, float angle) {
		obj = new GameObject();
		obj.name = name;
		obj.width = w / sc;
		obj.height = h / sc;
		obj.x = x / sc;
		obj.y = y / sc;
		obj.angle = angle;
		
		if (name.equals("BlockD")) obj.spr = new Sprite(imgBlockD); 
		if (name.equals("BlockS")) obj.spr = new Sprite(imgBlockS); 
		if (name.equals("Box")) obj.spr = new Sprite(imgBox); 
		if (name.equals("Box2")) obj.spr = new Sprite(imgBox2); 
		if (name.equals("Bubble")) obj.spr = new Sprite(imgBubble);
		if (name.equals("Button")) obj.spr = new Sprite(imgButton);
		if (name.equals("Button2")) obj.spr = new Sprite(imgButton2);
		if (name.equals("Button3")) obj.spr = new Sprite(imgButton3);
		if (name.equals("Chain")) obj.spr = new Sprite(imgChain);
		if (name.equals("Elevator")) obj.spr = new Sprite(imgElevator);
		if (name.equals("ElevatorM")) obj.spr = new Sprite(imgElevator);
		if (name.equals("Fan")) obj.spr = new Sprite(imgFan);
		if (name.equals("Line")) obj.spr = new Sprite(imgLine);
		if (name.equals("LineD")) obj.spr = new Sprite(imgLine);
		if (name.equals("LineLong")) obj.spr = new Sprite(imgLineLong);
		if (name.equals("LineS")) obj.spr = new Sprite(imgLineS);
		if (name.equals("Henge")) obj.spr = new Sprite(imgHenge);
		if (name.equals("Spring")) obj.spr = new Sprite(imgSpring);
		if (name.equals("Wheel")) obj.spr = new Sprite(imgWheel);
		if (name.equals("Wood3")) obj.spr = new Sprite(imgWood3);
		
		if (obj.spr != null) {
			obj.spr.setSize(obj.width, obj.height);
			obj.spr.setOrigin(obj.spr.getWidth() / 2, obj.spr.getHeight() / 2);
		}
		
		// Default fixture: moderate friction and bounce, density 1. Overrides follow: BlockD is
		// heavy and bouncy, Wood3 is heavy only on level 18, circles get density 10, buttons 1000,
		// LineD 20, and GreenBox gets more friction.
		fixtureDef = new FixtureDef();
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.45f;
		
		if (name.equals("BlockD")) {
			fixtureDef.density = 5;
			fixtureDef.restitution = 0.8f;
		} else 
		if (name.equals("Wood3") && level == 18) {
			fixtureDef.density = 5;
		} else fixtureDef.density = 1;
		
		// A sensor takes part in contact reporting but gets no collision response.
		if (name.equals("Sensor")) fixtureDef.isSensor = true;
		
		// Ball, Circle and Wheel become circles with a radius of half the width; every other name
		// becomes a box.
		if (name.equals("Ball") || name.equals("Circle") || name.equals("Wheel")) {
			shapeCircle = new CircleShape();
			shapeCircle.setRadius(w / 2 / sc);
			fixtureDef.shape = shapeCircle;
			fixtureDef.density = 10;
			
			if (level == 10 && name.equals("Wheel")) {
				fixtureDef.density = 10;
			}
			
		} else {
			shapePolygon = new PolygonShape();
			shapePolygon.setAsBox(w / 2 / sc, h / 2 / sc); 

			fixtureDef.shape = shapePolygon;
		
			if (name.equals("Button") || name.equals("Button2") || name.equals("Button3")) fixtureDef.density = 1000;
			if (name.equals("GreenBox")) fixtureDef.friction = 0.7f;
			if (name.equals("LineD")) fixtureDef.density = 20;
		}
			
		bodyDef = new BodyDef();
		// type 2 would make a kinematic body; LoadLevel passes only 0 and 1.
		if (type == 0) bodyDef.type = BodyDef.BodyType.StaticBody;
		if (type == 1) bodyDef.type = BodyDef.BodyType.DynamicBody;
		if (type == 2) bodyDef.type = BodyDef.BodyType.KinematicBody;
					
		bodyDef.position.set(x / sc, y / sc);
		bodyDef.angle = (float)Math.toRadians(obj.angle);

		body = world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(obj);
		
		if (obj.spr != null) {
			// Sprites are placed by their lower-left corner, so half the size is subtracted from
			// the body centre.
			obj.spr.setPosition(body.getPosition().x - obj.spr.getWidth() / 2, body.getPosition().y - obj.spr.getHeight() / 2);
			obj.spr.setRotation(angle);
		}

		masObject.add(obj);
		
	}

	/**
	 * Adds a drawable object with no body. Only the name Line gets a texture; other names leave
	 * spr null, and DrawObjects skips them.
	 */
	public void AddSprite(String name, float x, float y, float w, float h, float angle) {

		obj = new GameObject();
		obj.name = name;
		obj.width = w / sc;
		obj.height = h / sc;
		obj.x = x / sc;
		obj.y = y / sc;
		obj.angle = angle;
		
		if (name.equals("Line")) obj.spr = new Sprite(imgLine);
		
		if (obj.spr != null) {
			obj.spr.setSize(obj.width, obj.height);
			obj.spr.setOrigin(obj.width / 2, obj.height / 2); 
			obj.spr.setPosition(obj.x - obj.width / 2, obj.y - obj.height / 2);
			obj.spr.setRotation(angle);
		}
		
		masObject.add(obj);
		
	}	

	/**
	 * Joins the two bodies found around the row's point with a distance joint anchored at their
	 * centres, so the rest length is their distance at load time. Any count other than two creates
	 * nothing. collideConnected keeps the two bodies colliding with each other.
	 */
	public void AddJointDist(String name, int type, float x, float y, float w, float h, float angle) {
		
		masJointDist = AddJointBodies(x, y, w, h);
		
		if (masJointDist.size == 2)
		{
			jointDistDef = new DistanceJointDef();
			jointDistDef.initialize(masJointDist.get(0), masJointDist.get(1), masJointDist.get(0).getWorldCenter(), masJointDist.get(1).getWorldCenter());
			jointDistDef.collideConnected = true;
			jointDist = (DistanceJoint) world.createJoint(jointDistDef);			
		}
		
	}	

	/**
	 * Needs exactly two bodies. Each one is pinned at its centre to groundBody with a revolute
	 * joint. A gear joint with ratio 1 then couples the two rotations, since a gear joint acts
	 * through two such joints. These revolute joints stay out of masJointRev, so the indices
	 * UpdateWorld uses are unaffected.
	 */
	public void AddJointGear(String name, int type, float x, float y, float w, float h, float angle) {
		masJointGear = AddJointBodies(x, y, w, h);
		
		if (masJointGear.size == 2)
		{
			jointRevDef = new RevoluteJointDef();
			jointRevDef.initialize(groundBody, masJointGear.get(0), masJointGear.get(0).getWorldCenter());
			RevoluteJoint jointRev1 = (RevoluteJoint) world.createJoint(jointRevDef);
			jointRevDef.initialize(groundBody, masJointGear.get(1), masJointGear.get(1).getWorldCenter());
			RevoluteJoint jointRev2 = (RevoluteJoint) world.createJoint(jointRevDef);

			jointGearDef = new GearJointDef();
			jointGearDef.bodyA = masJointGear.get(0);
			jointGearDef.bodyB = masJointGear.get(1);
			jointGearDef.joint1 = jointRev1;
			jointGearDef.joint2 = jointRev2;
			jointGearDef.ratio = 1f;
			jointGear = (GearJoint) world.createJoint(jointGearDef);			
		}
		
	}

	/**
	 * Makes a slider between groundBody and exactly one found body, along an axis set by the name
	 * suffix: XL left, XR right, YU up, YD down. Names with M add a motor (speed 1, force 5000)
	 * and translation limits, which vary with the axis and with several level numbers. Each
	 * created joint is appended to masJointPrizm, whose positions the button logic in UpdateWorld
	 * relies on.
	 */
	public void AddJointPrizm(String name, int type, float x, float y, float w, float h, float angle) {
		Vector2 vecDir = new Vector2();
		
		masBodyJointPrizm = AddJointBodies(x, y, w, h);
		
		if (masBodyJointPrizm.size == 1)
		{
			jointPrizmDef = new PrismaticJointDef();
			if (name.equals("JointPrizmXL") || name.equals("JointPrizmMXL") ) vecDir = new Vector2(-1, 0);
			if (name.equals("JointPrizmXR") || name.equals("JointPrizmMXR")) vecDir = new Vector2(1, 0);
			if (name.equals("JointPrizmYU") || name.equals("JointPrizmMYU")) vecDir = new Vector2(0, 1);
			if (name.equals("JointPrizmYD") || name.equals("JointPrizmMYD")) vecDir = new Vector2(0, -1);

			jointPrizmDef.initialize(groundBody, masBodyJointPrizm.get(0), masBodyJointPrizm.get(0).getWorldCenter(), vecDir);
			
			if (name.equals("JointPrizmMXL") || name.equals("JointPrizmMXR") ||
				name.equals("JointPrizmMYU") || name.equals("JointPrizmMYD") ) {
				
				jointPrizmDef.maxMotorForce = 5000;
				jointPrizmDef.motorSpeed = 1;
				jointPrizmDef.enableMotor = true;
				
				if (name.equals("JointPrizmMXL")) {
					jointPrizmDef.lowerTranslation = 0;
					// Limits are in world units along the axis; 6 * ss is 8 units when ss ≈ 1.333,
					// so the travel range scales with the screen.
					jointPrizmDef.upperTranslation = 6 * ss;
					if (level == 17) jointPrizmDef.enableMotor = false;
					if (level == 20) {
						jointPrizmDef.lowerTranslation = - 10 * ss;
						jointPrizmDef.upperTranslation = 10 * ss;
					}
				}
				
				if (name.equals("JointPrizmMXR")) {
					jointPrizmDef.lowerTranslation = 0;
					if (level == 11) {
						jointPrizmDef.upperTranslation = 6 * ss;
					} else {
						jointPrizmDef.upperTranslation = 6 * ss;
					}
				}
				
				if (name.equals("JointPrizmMYU")) {
					jointPrizmDef.lowerTranslation = 0;
					jointPrizmDef.upperTranslation = 15 * ss;
					if (level == 6) {
						jointPrizmDef.lowerTranslation = - 32 * ss;
						jointPrizmDef.upperTranslation = 0;
					}
					if (level == 13 || level == 17 || level == 19 || level == 23) {
						jointPrizmDef.lowerTranslation = -8 * ss;
						jointPrizmDef.upperTranslation = 0 * ss;
					}
					if (level == 21) {
						jointPrizmDef.lowerTranslation = -6 * ss;
						jointPrizmDef.upperTranslation = 0;
						jointPrizmDef.motorSpeed = 2;
						// On level 21, a slider built while masJointPrizm is still empty, that is
						// the level's first slider, gets an upward range and no motor, unlike
						// later ones.
						if (masJointPrizm.size == 0) {
							jointPrizmDef.lowerTranslation = 0;
							jointPrizmDef.upperTranslation = 6 * ss;
							jointPrizmDef.motorSpeed = 1;
							jointPrizmDef.enableMotor = false;
						}
					}
				}

				if (name.equals("JointPrizmMYD")) {
					jointPrizmDef.lowerTranslation = 0;
					jointPrizmDef.upperTranslation = 32 * ss;
					if (level == 23) {
						jointPrizmDef.lowerTranslation = 0;
						jointPrizmDef.upperTranslation = 24 * ss;
						jointPrizmDef.motorSpeed = 2;
					}
				}
				
				// Runs after the per-name settings, so on these levels every motorised slider
				// starts stopped and waits for a button in UpdateWorld.
				if (level == 9 || level == 11 || level == 15) jointPrizmDef.enableMotor = false;  
				jointPrizmDef.enableLimit = true;
				
			}
			
			jointPrizm = (PrismaticJoint) world.createJoint(jointPrizmDef);
			masJointPrizm.add(jointPrizm);
			
		}
		
	}	

	/**
	 * Pins one found body to groundBody, or joins two found bodies, at the row's own point
	 * converted to world units. JointRevM adds a motor turning at -1 rad/s with up to 100000
	 * torque. On level 18 that motor is built switched off at speed 10, and UpdateWorld enables
	 * joints 2 and 3 once the ball's sensor flag is set. Each joint is appended to masJointRev.
	 */
	public void AddJointRev(String name, int type, float x, float y, float w, float h, float angle) {
			
		// Cleared here so that only a BlockD found for this joint asks LoadLevel for a hinge
		// sprite.
		addHenge = false;
		
		masBodyJointRev = AddJointBodies(x, y, w, h);
		
		if (masBodyJointRev.size > 0)
		{
			
			jointRevDef = new RevoluteJointDef();

			if (masBodyJointRev.size == 1) {
				jointRevDef.initialize(masBodyJointRev.get(0),  groundBody, new Vector2(x / sc, y / sc));
			} else if (masBodyJointRev.size == 2) {
				jointRevDef.initialize(masBodyJointRev.get(0),  masBodyJointRev.get(1),  new Vector2(x / sc, y / sc));
			}

			if (name.equals("JointRevM")) {
				jointRevDef.enableMotor = true;
				jointRevDef.motorSpeed = -1;
				jointRevDef.maxMotorTorque = 100000;
				
				if (level == 18) {
					jointRevDef.motorSpeed = 10;
					jointRevDef.maxMotorTorque = 200000;
					jointRevDef.enableMotor = false;
				}
				
			}
			
			jointRev = (RevoluteJoint) world.createJoint(jointRevDef);
			masJointRev.add(jointRev);
			
		}
		
	}	

	/**
	 * Fixes two found bodies rigidly together at the first body's centre; any other count creates
	 * nothing.
	 */
	public void AddJointWeld(String name, int type, float x, float y, float w, float h, float angle) {
		
		masJointWeld = AddJointBodies(x, y, w, h);
		
		if (masJointWeld.size == 2)
		{
			
			jointWeldDef = new WeldJointDef();

			jointWeldDef.initialize(masJointWeld.get(0),  masJointWeld.get(1), masJointWeld.get(0).getWorldCenter());
			jointWeld = (WeldJoint) world.createJoint(jointWeldDef);
			
		}
		
	}	
	
	//add joint bodies at point x and y
	
	public Array<Body> AddJointBodies(float x, float y, float w, float h){
		
		// Collects the distinct bodies under a grid of points 1 pixel apart covering 2w by 2h
		// around (x, y), in play-area pixels. y is flipped with H - (y + sy) because
		// GetBodyAtPoint expects screen-style y that grows downward. GreenBox bodies are never
		// returned, and a BlockD among the hits sets addHenge. Cost grows with the area: w = h =
		// 10 means 400 point queries.
		Array<Body> mas = new Array<Body>();
		for (float sy = -h; sy < h; sy+=1) {
			for (float sx = -w; sx < w; sx+=1) {
				hitBody = GetBodyAtPoint(x + sx, H - (y + sy));

				// Each query refills masBody with the bodies containing that point; the linear
				// scan against mas drops duplicates.
				for (int i = 0; i < masBody.size; i++) {
					hitBody = masBody.get(i);
					if (hitBody != null) {
						found = false;
						obj = (GameObject)hitBody.getUserData();
						for (int k = 0; k < mas.size; k++) {
							if (hitBody == mas.get(k)) found = true;
						}
						if (!found && !obj.name.equals("GreenBox")) {
							mas.add(hitBody);
							if (obj.name.equals("BlockD")) addHenge = true;
						}
					}
				}
			}
		}
		
		return mas;
	}
	
	//end joint
	
	public void AddFan(String name, int type, float x, float y, float w, float h, float angle) {
		// Adds a fan with no physics body. Its sprite is animated from imgFan cut into 205 by 64
		// frames, first row only, at 0.02 s a frame. It goes into masFan, which DrawObjects
		// animates and DrawBall uses to lift the ball, and it gets its own bubbles.
		obj = new GameObject();
		obj.name = name;
		obj.width = w / sc;
		obj.height = h / sc;
		obj.x = x / sc;
		obj.y = y / sc;
		obj.angle = angle;
		obj.spr = new Sprite(imgFan);
		obj.spr.setSize(obj.width, obj.height);
		obj.spr.setPosition(obj.x - obj.width / 2, obj.y - obj.height / 2);
		aniRegs = TextureRegion.split(imgFan, 205, 64);
		aniReg = aniRegs[0];
		obj.ani = new Animation(0.02f, aniReg);
		masFan.add(obj);
		
		InitBubbles(obj); 
		
	}
	
	/**
	 * Builds a spring object in obj; nothing here adds it to a list.
	 */
	public void AddSpring(String name, int type, float x, float y, float w, float h, float angle) {
		obj = new GameObject();
		obj.name = name;
		obj.width = w / sc;
		obj.height = h / sc;
		obj.x = x / sc;
		obj.y = y / sc;
		obj.angle = angle;
		obj.spr = new Sprite(imgSpring);
		obj.spr.setSize(obj.width, obj.height);
		obj.spr.setOrigin(obj.x - obj.width / 2, obj.y - obj.height / 2);
		
	}
	
	String message;
	/**
	 * Reads the first line of /gamestudio/<gameFolder>/<filename> on external storage as an
	 * integer. It returns 0 when storage is unavailable, the file is missing or empty, or reading
	 * fails, and failures are described in message. A first line that is not an integer makes
	 * parseInt throw NumberFormatException out of the method.
	 */
	public int LoadFromFile(String filename) {
		int Value = 0;
		String filepath;
		
		if (Gdx.files.isExternalStorageAvailable()){
			message = "";
			
			filepath = "/gamestudio/" + gameFolder + "/" + filename;
			if (Gdx.files.external(filepath).exists()) {
				
				BufferedReader reader = null;

				try {
					reader = new BufferedReader(new InputStreamReader(Gdx.files.external(filepath).read()));
					String TextString = reader.readLine();
					if (TextString != null)
						Value = Integer.parseInt(TextString);
				} catch (GdxRuntimeException e) {
					message += "Couldn't open externalstorage: " + filepath + "\n" ;
				} catch (IOException e) {
					message += "Couldn't read externalstorage: " + filepath + "n" ;
				} finally {
					try {
						if (reader != null)
							reader.close();
					} catch (IOException e) {
					}
				}
			}
			
		}      

		return Value;
	}	

	/**
	 * Writes data as decimal text to /gamestudio/<gameFolder>/<filename> on external storage,
	 * creating the folders first and replacing any old content. Nothing is written when external
	 * storage is unavailable; open and write failures are recorded in message.
	 */
	public void SaveToFile(String filename, int data) {
		
		BufferedWriter writer = null;
		String filepath = null;

		if (Gdx.files.isExternalStorageAvailable()){
			
			message = "";
			try{
				Gdx.files.external("/gamestudio").mkdirs();
				Gdx.files.external("/gamestudio/" + gameFolder).mkdirs();
				filepath = "/gamestudio/" + gameFolder + "/" + filename; 
				writer = new BufferedWriter ( new OutputStreamWriter (Gdx.files.external(filepath).write(false)));
				writer.write(Integer.toString(data)); 
				message += "Write external success";
			} catch (GdxRuntimeException e) {  
				message += "Couldn't open externalstorage: " + filepath + "\n" ;
			} catch (IOException e) {
				message += "Couldn't write externalstorage: " + filepath + "\n" ;
			} finally {
				try {
					if (writer != null) writer.close();
				} catch (IOException e){    
				}
			}

		}

	}
	
	public void SaveXml(String FileString) {
	}
	
	Stage stage;
	
	/**
	 * Runs each frame. It advances the timers unless paused, ticks the score countdown, and clears
	 * the screen. It then draws the current screen's batch content in world units, optionally the
	 * Box2D outlines, and the stage on top. Last, it steps the physics on the game screen. Because
	 * UpdateWorld runs after drawing, the sprites drawn in a frame show positions synced in the
	 * frame before.
	 */
	@Override
	public void render() {
		
		dt = Gdx.graphics.getDeltaTime();

		if (!paused) {
			curFrame += dt;
			curFrameTime += dt;
		}
		mouseX = input.getX();
		mouseY = input.getY();
		
		// The countdown moves only while curFrame grows, so it stops when paused. curFrame is
		// reset to 0 rather than reduced by 0.1, so each point takes slightly more than 0.1 s.
		if (scoreLevel > 0) {
			if (curFrame > 0.1) {
				scoreLevel--;
				curFrame = 0;
			}
		}
        
        gl = Gdx.graphics.getGL20();
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The batch takes the camera's world-unit projection every frame, replacing whatever
		// resize set.
		batch.getProjectionMatrix().set(camera.combined);
		batch.begin();
		batch.setColor(Color.WHITE);
		
		if (status.equals("menu")) DrawScreenMenu();
		else
		if (status.equals("levels")) DrawScreenLevels();
		else
		if (status.equals("game")) DrawScreenGame();
		else
		if (status.equals("end")) DrawScreenEnd();
		
		batch.end();

		if (status.equals("game") && drawDebug) debugDraw.render(world, camera.combined);
		
		// Stage actions get at most 1/30 s per frame, so a long frame does not make them jump.
		stage.act(Math.min(dt, 1 / 30f));
		stage.draw();
		
		if (status.equals("game")) UpdateWorld();

	}	
	
	//Menu Screen
	
	public void DrawScreenMenu(){
	}

	/**
	 * Crops the texture to its middle HM rows, like InitBG, and draws it through sprBGGame, which
	 * keeps the world-unit size that covers the play area. The same sprite draws both background
	 * layers in turn.
	 */
	public void DrawBG(Texture img){
		
		int shift = (img.getHeight()-HM)/2;
		rect = new TextureRegion(img, 0, shift, img.getWidth(), img.getHeight()-shift*2);
		sprBGGame.setRegion(rect);
		sprBGGame.draw(batch);
		
	}
	
	/**
	 * Shifts every stage actor 1 pixel to the right per call.
	 */
	public void DrawActors(){
		
		listActor = stage.getActors();
		
		for (int i = 0; i < listActor.size; i++) {
			actor = listActor.get(i);
			actor.setX(actor.getX() + 1);
		}
	}	
	
	/**
	 * Draws the screen title in the big font; its position comes from the size of whichever label
	 * lbl last held.
	 */
	public void DrawTextTitle(){

		if (status.equals("scores")) str = "SCORES";
		if (status.equals("levels")) str = "SELECT LEVEL";
		if (status.equals("options")) str = "OPTIONS";
		if (status.equals("help")) str = "HELP";
		if (status.equals("credits")) str = "CREDITS";
		
		xPos = (int)((W - lbl.getWidth() ) / 2);
		yPos = (int) (H - lbl.getHeight() / 2);
		fontBig.draw(batch, str, xPos, yPos);

	}
	
	/**
	 * Batch-drawn version of the main menu. It draws each entry with the highlighted texture half
	 * under the entry at menuNum. Hover is tracked with the raw mouse position (y down, like
	 * menuY), and the select sound plays when the hovered entry changes. A touch on the hovered
	 * entry sets status, and index 5 exits the process.
	 */
	public void DrawMenu(){
		
		n = 0;
		
		for (int i = 0; i < masMenu.size; i++) {
			menuX = menuStartX;
			menuY = menuStartY + n * (menuHeight + menuSpace) + menuHeight;

			if (n == menuNum) {
				rect = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 16, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight() - 16);
				sprButtonBG.setRegion(rect);
			} else {
				rect = new TextureRegion(imgButtonBG, 0, 16, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight() - 16);
				sprButtonBG.setRegion(rect);
			}
			
			sprButtonBG.setPosition(menuX, H - menuY);
			sprButtonBG.draw(batch);
			
			str = masMenu.get(i).toString();
				
			xPos = (int)(menuX + (menuWidth - lbl.getWidth()) / 2);
			yPos = (int) (H - (menuY - menuHeight + (menuHeight - lbl.getHeight()) / 2 - 4));
			
			font.draw(batch, str, xPos, yPos);
			
			if (mouseX > menuX && mouseX < menuX + menuWidth && 
				mouseY > menuY - menuHeight && mouseY < menuY) {

				menuNum = n;
				if (menuNum != menuNumPre) {
					menuNumPre = menuNum;
					if (soundPlay) SoundMenuSelect.play();
				}
				
				if (input.justTouched()) {
					mouseDown = true;
					
					if (soundPlay) SoundMenuSelect.play();
					
					if (menuNum == 0) status = "levels";
					if (menuNum == 1) status = "scores";
					if (menuNum == 2) status = "options";
					if (menuNum == 3) status = "help";
					if (menuNum == 4) status = "credits";
					if (menuNum == 5) {
						status = "exit";
						System.exit(0);
					}
					
				}
			}
			
			n++;
		
		}
			
	}

	//Levels Screen

	public void DrawScreenLevels(){
	}

	/**
	 * Batch-drawn version of the level grid, with the same hover and touch handling as DrawMenu; a
	 * touch sets level to the cell number and status to "game".
	 */
	public void DrawLevels(){

		n = 0;
		
		for (int y = 0; y < rowsLevels; y++) {
			for (int x = 0; x < colsLevels; x++) {
				
				levelX = levelStartX + x * (BLevelWidth + levelSpaceX);
				levelY = levelStartY + y * (BLevelHeight + levelSpaceY); 
				
				if (n == levelNum) {
					rect = new TextureRegion(imgBLevelBG, imgBLevelBG.getWidth() / 2, 16, imgBLevelBG.getWidth() / 2, imgBLevelBG.getHeight() - 16);
					sprBLevel.setRegion(rect);
				} else {
					rect = new TextureRegion(imgBLevelBG, 0, 16, imgBLevelBG.getWidth() / 2, imgBLevelBG.getHeight() - 16);
					sprBLevel.setRegion(rect);
				}
				
				sprBLevel.setPosition(levelX, H - levelY);
				sprBLevel.draw(batch);

				str = Integer.toString(n + 1);
					
				xPos = (int)(levelX + (BLevelWidth - lbl.getWidth()) / 2);
				yPos = (int) (H - (levelY - BLevelHeight + (BLevelHeight - lbl.getHeight()) / 2 - 4));
				font.draw(batch, str, xPos, yPos);
				
				if (mouseX > levelX  && mouseX < levelX + BLevelWidth && 
					mouseY > levelY - BLevelHeight && mouseY < levelY) {
					
					levelNum = n;
					if (levelNum != levelNumPre) {
						levelNumPre = levelNum;
						if (soundPlay) SoundMenuSelect.play();
					}
					
					if (input.justTouched()) {
						
						level = n + 1;
						status = "game";

						if (soundPlay) SoundMenuSelect.play();
						
					}
					
				}
				
				n++;
				
			}
		}
		
	}
	
	//Game Screen

	public void DrawScreenGame(){
		
		// Handles input, then draws back to front: background, level overlay, objects, fans and
		// bubbles. After that come the ball's size change and fan lift, then the label texts.
		CheckControls();
		DrawBG(imgBGGame);
		DrawBG(imgBGLevel);
		DrawObjects(masObject);
		DrawObjects(masFan);
		DrawBubbles();
		DrawBall();
		DrawText();
		
	}
	
	/**
	 * Draws each object's sprite in list order. A fan gets a new sprite every frame, built from
	 * the looping animation frame at curFrameTime and centred on the fan.
	 */
	public void DrawObjects(Array<GameObject> mas) {
		for (int i = 0; i < mas.size; i++) {
			obj = mas.get(i);
			if (obj.name.equals("Fan")) {
				obj.frame = (TextureRegion)obj.ani.getKeyFrame(curFrameTime, true);
				obj.spr = new Sprite(obj.frame); 
    			obj.spr.setSize(obj.width, obj.height);
    			obj.spr.setPosition(obj.x - obj.width / 2, obj.y - obj.height / 2);
				obj.spr.draw(batch);
			} else
			{	
				if (obj.spr != null) {
					obj.spr.draw(batch);
				}
			} 
		}
	}

	/**
	 * Batch-drawn MENU button. It swaps to the highlighted texture half while the mouse is over it
	 * and plays the select sound once on entering; a touch sets status to "menu".
	 */
	public void DrawButtonMenu() { 
		
		sprBMenu.setPosition(W - sprBMenu.getWidth() - ss * 4, -4 * ss);
		sprBMenu.draw(batch);
		str = "MENU";
		xPos = (int)(sprBMenu.getX() + (buttonWidth - lbl.getWidth()) / 2);
		yPos = (int) ((int)sprBMenu.getY() + (buttonHeight + lbl.getHeight()) / 2 + 4);
		font.draw(batch, str, xPos, yPos);
		
		if (mouseX > sprBMenu.getX() && mouseX < sprBMenu.getX() + sprBMenu.getWidth() && 
			mouseY > H - (sprBMenu.getY() + sprBMenu.getHeight()) && mouseY < H - sprBMenu.getY()) {
			
			rect = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 16, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight() - 16);
			sprBMenu.setRegion(rect);

			if (!buttonOver) {
				buttonOver = true;
				if (soundPlay) SoundMenuSelect.play();
			}
			
			if (input.justTouched()) {
				status = "menu";
				if (soundPlay) SoundMenuSelect.play();
			}

		} else {
			buttonOver = false;
			rect = new TextureRegion(imgButtonBG, 0, 16, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight() - 16);
			sprBMenu.setRegion(rect);
		}
		
	}	

	/**
	 * Centres each help line horizontally and places line i one big-font line height below line i
	 * - 1, with yStart lifting the block by half its height. The credit lines are added
	 * afterwards.
	 */
	public void InitTextHelp(){
		
		for (int i = 0; i < masHelp.size; i++) {
			
			yStart = (int)(masHelp.size * fontBig.getLineHeight() / 2);

			lbl = new Label(masHelp.get(i), styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY(yStart + (H - lbl.getHeight() - (i * fontBig.getLineHeight() * 2)) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);

		}
		
		InitTextCredits();
		
	}	

	/**
	 * Adds two credit lines near the bottom of the screen, centred horizontally.
	 */
	public void InitTextCredits(){
		
		Array<String> masCredits = new Array<String>();
		
		masCredits.add(StringAuthor + " (c) 2011");
		masCredits.add("www.gamestudio.example");
		
		for (int i = 0; i < masCredits.size; i++) {
			
			yStart = (int)(masCredits.size * font.getLineHeight() / 2);

			lbl = new Label(masCredits.get(i), styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY(yStart + (lbl.getHeight() - (i * font.getLineHeight() * 2)) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);

		}
		
	}	
	
	public void DrawScreenEnd() {
		DrawHearts();
	}


	/**
	 * Refreshes the bottom labels from the current level, countdown and total every frame.
	 */
	public void DrawText(){
		lblLevel.setText(StringLevel + ": " + Integer.toString(level));
		lblScore.setText(StringScore + ": " + Integer.toString(scoreLevel));
		lblTotal.setText(StringTotal + ": " + Integer.toString(score));
		
		lblFPS.setText(Integer.toString(Gdx.graphics.getFramesPerSecond()));
	}
	
	Vector2 force;
	
	/**
	 * Turns input into horizontal force on the ball and size-change requests, once per frame. A
	 * touch records its start point in posPre; while it is held, the horizontal offset from that
	 * point sets direction and distX. A vertical drag of more than H / 5 pixels (96 when H = 480)
	 * starts growing when dragged up or shrinking when dragged down. Accelerometer tilt sets
	 * direction and distX first, and a touch in the same frame overrides it.
	 */
	public void CheckControls() {

		Vector2 force = new Vector2();
		
		left = false;
		right = false;
		up = false;
		down = false;
		
		// isKeyPressed stays true on every frame the key is held, so holding 0 loads one new level
		// per frame until maxLevel; 9 steps down the same way.
		if (input.isKeyPressed(Input.Keys.NUM_0) && level < maxLevel) {
			level ++;
			LoadGameData();
		}

		if (input.isKeyPressed(Input.Keys.NUM_9) && level > 1) {
			level --;
			LoadGameData();
		}
		
		// For the same reason, the debug toggle flips every frame while O is held.
		if (input.isKeyPressed(Input.Keys.O)) {
			drawDebug = !drawDebug;
		}
		
		if (input.justTouched()) {
			posPre.x = mouseX;
			posPre.y = mouseY;

			if (mouseJoint == null) {
				hitBody = GetBodyAtPoint(mouseX, mouseY);
				if (hitBody != null && hitBody.getType() == BodyDef.BodyType.DynamicBody) {
		        }
			}
			
		} else {
			if (mouseJoint != null) {
				world.destroyJoint(mouseJoint);
				mouseJoint = null;
			}
		} 
		
		if (input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
			rotY = input.getAccelerometerY();
			// Truncated to whole units, so a tilt below 1 gives no direction.
			rotY = (int)rotY;
			
			if (rotY < 0) left = true;
			if (rotY > 0) right = true;
	
			// A tilt of 3 gives distX = 300, the same as a 300-pixel drag.
			distX = Math.abs(rotY * 100);
			distX = (int)distX;
		}

		//move by mouse
		
		if (input.isTouched()) {

			if (mouseJoint != null) {
				testPoint.set(mouseX, mouseY, 0);
				camera.unproject(testPoint);

	            target.set(testPoint.x, testPoint.y);
	            mouseJoint.setTarget(target);
			}
			
			if (mouseX < posPre.x) left = true;
			if (mouseX > posPre.x) right = true;
	
			distX = Math.abs(posPre.x - mouseX);
			distY = Math.abs(posPre.y - mouseY);
			
			distX = (int)distX;
			distY = (int)distY; 
			
			if (distY > H / 5) {
				// Screen y grows downward, so a start point below the current one means the finger
				// moved up.
				if (posPre.y > mouseY) {
					up = true;

					// A new size change starts only when none is running and the ball is not
					// already at the extreme it would move to.
					if ((ballSizeType != BALL_SIZE_BIG && !changeSizeBigger) && !changeSizeSmaller) changeSizeBigger = true;
				}
				
				if (posPre.y < mouseY) {
					down = true;

					if ((ballSizeType != BALL_SIZE_SMALL && !changeSizeBigger) && !changeSizeSmaller) changeSizeSmaller = true;
				}
			}
		} else {
			posPre.x = mouseX;
			posPre.y = mouseY;
		}
		
		// Force scales with drag distance and ball size: 10 for normal, 100 for big and 2 for
		// small per 20 pixels, times ssm. A normal ball dragged 100 pixels with ssm = 1.6 gets 10
		// * 100 / 20 * 1.6 = 80 units of sideways force. Forces are cleared after each world step,
		// so this is applied again every frame the input lasts.
		if (left || right) {
			if (ballSizeType == BALL_SIZE_NORMAL)
				forceStep = 10.0f * distX / 20 * ssm;
			if (ballSizeType == BALL_SIZE_BIG)
				forceStep = 100.0f * distX / 20 * ssm; 
			if (ballSizeType == BALL_SIZE_SMALL)
				forceStep = 2.0f * distX / 20 * ssm; 
				
			if (left)
				force.add( new Vector2(-forceStep, 0) );
			if (right)
				force.add( new Vector2(forceStep, 0) );
			if (force.x != 0) bodyBall.applyForce( force, bodyBall.getWorldCenter(), true );
		}
		
	}	
	
	/**
	 * Finds the body under a play-area pixel given with y down. The offsets turn it into a device
	 * pixel, the camera unprojects that into world units, and a 0.002-unit box around the point is
	 * queried. masBody is cleared first so that it holds only this query's hits. The return value
	 * is the last hit the callback recorded, or null.
	 */
	public Body GetBodyAtPoint(float xPos, float yPos){

		masBody.clear();
		hitBody = null;
		
        testPoint.set(camShiftX + xPos, camShiftY + yPos, 0);
        camera.unproject(testPoint);
        world.QueryAABB(callback, testPoint.x - 0.001f, testPoint.y - 0.001f, testPoint.x + 0.001f, testPoint.y + 0.001f);
        
        // groundBody is never returned.
        if (hitBody == groundBody) hitBody = null;
        
        return hitBody;
        
	}
	
	/**
	 * Makes a box body sized from the texture scaled by ssm and sc, not from w and h; x and y are
	 * play-area pixels and angle is in degrees.
	 */
	public Body CreateBox(Texture img, int x, int y, int w, int h, float angle, boolean isStatic) {
		obj = new GameObject();
		obj.name = "Box";
		obj.x = x / sc;
		obj.y = y / sc;
		obj.width = w / sc;
		obj.height = h / sc;
		obj.spr = new Sprite(img);
		obj.spr.setSize(img.getWidth() / ssm / sc, img.getHeight() / ssm / sc);
		obj.spr.setOrigin(obj.spr.getWidth() / 2, obj.spr.getHeight() / 2);
		obj.spr.setRotation(angle);
		
		fixtureDef = new FixtureDef();
		fixtureDef.friction = 0.4f;
		fixtureDef.density = 1;
		
		shapePolygon = new PolygonShape();
		shapePolygon.setAsBox(obj.spr.getWidth() / 2, obj.spr.getHeight() / 2); 
		fixtureDef.shape = shapePolygon;
		
		bodyDef = new BodyDef();
		if (isStatic) bodyDef.type = BodyDef.BodyType.StaticBody;
		else bodyDef.type = BodyDef.BodyType.DynamicBody;
		
		bodyDef.position.set(x / sc, y / sc);
		bodyDef.angle = (float)Math.toRadians(angle);

		body = world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(obj);
		
		masObject.add(obj);

		return body;
	}

	//create circle
	
	public Body CreateCircle(Texture img, int x, int y, int r, boolean isStatic) {

		// Makes a circle body whose diameter is r / sc world units; both are ints, so r = 45 gives
		// 4. The name follows the texture so that UpdateWorld can recognise the ball, and obj.x
		// and obj.y keep the pixel values, unlike in AddObject.
		obj = new GameObject();
		if (img.equals(imgBall)) obj.name = "Ball"; 
		else if (img.equals(imgBall2)) obj.name = "Ball2";
		else obj.name = "Circle";
		obj.x = x; 
		obj.y = y; 
		obj.size = r / sc;
		
		obj.spr = new Sprite(img);
		obj.spr.setSize(obj.size, obj.size);
		obj.spr.setOrigin(obj.size / 2, obj.size / 2);
		
		fixtureDef = new FixtureDef();
		fixtureDef.friction = 0.4f;
		fixtureDef.density = 1;
		
		shapeCircle = new CircleShape();
		shapeCircle.setRadius(obj.size / 2); 
		fixtureDef.shape = shapeCircle;
		
		bodyDef = new BodyDef();
		if (isStatic) bodyDef.type = BodyDef.BodyType.StaticBody;
		else bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set((float)x / sc, (float)y / sc);
		// The sprite has not been rotated at this point, so this is 0.
		bodyDef.angle = obj.spr.getRotation();
		
		body = world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		
		body.setUserData(obj);
		
		masObject.add(obj);
		
		return body;
		
	}
	
	/**
	 * Advances any running size change, then lifts the ball for each fan it is above. The ball
	 * must be within the fan's width and higher than the fan's centre. The upward force is
	 * forceStep divided by the height difference in world units, so it weakens with height. With
	 * ssm = 1.6, forceStep is 625: 5 units above gives 125, and 0.5 units above gives 1250.
	 */
	public void DrawBall(){
		
		SetBallSize();
		
		// All three ball sizes get the same lift.
		if (ballSizeType == BALL_SIZE_NORMAL)
			forceStep = 1000.0f / ssm; 
		if (ballSizeType == BALL_SIZE_BIG)
			forceStep = 1000.0f / ssm; 
		if (ballSizeType == BALL_SIZE_SMALL)
			forceStep = 1000.0f / ssm; 
			
		for (int i = 0; i < masFan.size; i++) {
			if (bodyBall.getPosition().x > (masFan.get(i).x - masFan.get(i).width / 2) && 
				bodyBall.getPosition().x < (masFan.get(i).x + masFan.get(i).width / 2) &&
				bodyBall.getPosition().y > masFan.get(i).y) {
				dist = bodyBall.getPosition().y - masFan.get(i).y;
				if (dist == 0) dist = 1;
				bodyBall.applyForce(new Vector2(0, forceStep / dist), bodyBall.getWorldCenter(), true);
			}
		}
		
	}
	
	/**
	 * Grows or shrinks the ball by 10 % per frame toward twice or half ballSize, then snaps to the
	 * target, makes that the new ballSize and moves ballSizeType one step. From size 3, growth
	 * runs 3.3, 3.63, … 6.43, then snaps to 6 and becomes BIG. Shrinking from 6 divides by 1.1
	 * until the size is at most 3, then snaps to 3 and becomes NORMAL. The fixture is rebuilt on
	 * every frame of the change.
	 */
	public void SetBallSize() {
		
		obj = (GameObject)bodyBall.getUserData();
		
		if (changeSizeBigger) {
			if (ballSizeType == BALL_SIZE_NORMAL) {
				if (obj.size < ballSize * 2) {
					obj.size *= 1.1;
				} else {
					obj.size = ballSize * 2;
					ballSize = (int)obj.size; 
					ballSizeType = BALL_SIZE_BIG;
					changeSizeBigger = false; 
					if (soundPlay) SoundBallBig.play();
				}
				SetBodySize(obj);
			}
			
			if (ballSizeType == BALL_SIZE_SMALL) {
				if (obj.size < ballSize * 2) {
					obj.size *= 1.1;
				} else {
					obj.size = ballSize * 2;
					ballSize = (int)obj.size; 
					ballSizeType = BALL_SIZE_NORMAL;
					changeSizeBigger = false; 
				}
				SetBodySize(obj);
			}
		} else 
		if (changeSizeSmaller) {
			if (ballSizeType == BALL_SIZE_NORMAL) {
				if (obj.size > ballSize / 2) {
					obj.size /= 1.1;
				} else {
					obj.size = ballSize / 2;
					ballSize = (int)obj.size; 
					ballSizeType = BALL_SIZE_SMALL;
					changeSizeSmaller = false;
					if (soundPlay) SoundBallSmall.play();
				}
				SetBodySize(obj);
			}

			if (ballSizeType == BALL_SIZE_BIG) {
				if (obj.size > ballSize / 2) {
					obj.size /= 1.1;
				} else {
					obj.size = ballSize / 2;
					ballSize = (int)obj.size; 
					ballSizeType = BALL_SIZE_NORMAL;
					changeSizeSmaller = false;
				}
				SetBodySize(obj);
			}
		}
		
	}
	
	/**
	 * Swaps the ball's fixture at index 0 for a circle of the new diameter. Density follows
	 * ballSizeType (normal 1, big 5, small 0.5), so mass changes with both size and type. The
	 * sprite is resized to match and given a centred origin.
	 */
	public void SetBodySize(GameObject obj) {
		
		obj.spr.setSize(obj.size, obj.size);
		obj.spr.setOrigin(obj.spr.getWidth() / 2, obj.spr.getWidth() / 2);
		// Destroying the old fixture before creating the new one keeps exactly one fixture on the
		// ball.
		bodyBall.destroyFixture(bodyBall.getFixtureList().get(0));
		
		CircleShape dynamicCircle = new CircleShape();
		dynamicCircle.setRadius(obj.size / 2);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = dynamicCircle;
		if (ballSizeType == BALL_SIZE_NORMAL) fixtureDef.density = 1.0f;
		if (ballSizeType == BALL_SIZE_BIG) fixtureDef.density = 5.0f;
		if (ballSizeType == BALL_SIZE_SMALL) fixtureDef.density = 0.5f;
		fixtureDef.friction = 0.4f;

		bodyBall.createFixture(fixtureDef);
		
	}	
	
	/**
	 * Moves each bubble up 0.4 world units and shrinks it 5 % per frame. When its scale drops
	 * below 0.5 it respawns at a random spot above its fan with a fresh scale. From scale 1 that
	 * takes 14 frames and from 1.2 it takes 18, so bubbles rise about 5.6 to 7.2 units. The
	 * position uses the unscaled size, so a shrinking bubble stays anchored at its lower-left
	 * corner.
	 */
	public void DrawBubbles(){
		
		for (int i = 0; i < masBubbles.size; i++) {
			obj = masBubbles.get(i);
			if (obj.spr != null) {
				obj.y += obj.speed;
				obj.scaleX *= 0.95f;
				if (obj.scaleX < 0.5) {
					obj.x = (float) (obj.xStart + (Math.random() * obj.wEmitter - obj.wEmitter / 2));
					obj.y = (float) (obj.yStart + obj.height * 2 + Math.random() * 32f / sc + 8 / sc); 
					obj.scaleX = (float) (1 + Math.random() / 5);
				}
				obj.spr.setSize(obj.width * obj.scaleX, obj.height * obj.scaleX);
				obj.spr.setPosition(obj.x - obj.width / 2, obj.y - obj.height / 2);
				obj.spr.draw(batch);
			}
		}
		
	}

	public void DrawButterfly(){
	}
	
	/**
	 * Each heart advances its sine phase by its jump value and sways up to radius pixels either
	 * side of its start x. It also rises 0.5 pixels per frame, wrapping to just below the bottom
	 * once it passes the top.
	 */
	public void DrawHearts(){
		for (int i = 0; i < masHearts.size; i++) {
			objHeart = masHearts.get(i);
			objHeart.place += objHeart.jump;
			objHeart.x = (float) (objHeart.xStart + objHeart.radius * Math.sin(objHeart.place + 30 / ssm));
			if (objHeart.y > H + objHeart.height) {
				objHeart.y = -objHeart.height;
			} else objHeart.y += 0.5f;
			objHeart.img.setX(objHeart.x);
			objHeart.img.setY(objHeart.y);
		}
	}
	
	/**
	 * Shows the win popup. It pauses the game, which stops the world step and the countdown, and
	 * adds a group holding the splash image (400 by 200 times ss, centred), a NEXT button, the
	 * level score and the total. Ads are shown while it is open.
	 */
	public void ShowSplash(String result){
		grpSplash = new Group();
		paused = true;
		
		img = new Image(imgSplash);
		img.setWidth(400 * ss);
		img.setHeight(200 * ss);
		img.setX((W - img.getWidth()) / 2);
		img.setY((H - img.getHeight()) / 2);
		grpSplash.addActor(img);

		rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		btn = new Image(rect);
		btn.setWidth(buttonWidth);
		btn.setHeight(buttonHeight);
		btn.setX(img.getX() + (img.getWidth() - btn.getWidth()) / 2); 
		btn.setY((H / 2) -  btn.getHeight() * 2);

		btn.addListener(new ClickListener() { 
			
			@Override
			public void clicked (InputEvent e, float x, float y) { 
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();
				
				CloseSplash();
				
			} 
			
		});
		
		grpSplash.addActor(btn);
		
		lbl = new Label(StringNext, style);
		lbl.setX(btn.getX() + (btn.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(btn.getY() + (btn.getHeight() - lbl.getHeight()) / 2);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		lbl = new Label("Score: " + scoreLevel, styleBig);
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY((H / 2) +  lbl.getHeight() * 3);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		lbl = new Label(StringTotal + ": " + score, styleBig);
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY((H / 2) +  lbl.getHeight());
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		grpGame.addActor(grpSplash);
		
		if (android) myRequestHandler.showAds(true);
		
	}
	
	/**
	 * Handles NEXT: removes the popup, unpauses, saves the per-level scores and moves on. Before
	 * the last level it either switches to "get" when lite is set and level is at least 6, or
	 * advances level, saves progress and loads the next level. After the last level it shows the
	 * end screen. InitScreens then rebuilds for the new status; "get" matches none of its named
	 * branches, so it gets the options background and a MENU button.
	 */
	public void CloseSplash() {
		
		levelDone = true;
		showSplash = false;
		paused = false;
		
		grpGame.removeActor(grpSplash);
		SaveScoresLevel();
		
		if (level < maxLevel) {
			if (lite && (lite && level >= 6)) {
				status = "get";
			} else {
		        level ++;
		        SaveInfo();
		        LoadGameData();
			}
		} else {
			status = "end";
		}
		
		if (android) myRequestHandler.showAds(false);
		
		InitScreens();
		
	}
	
	/**
	 * Steps the world once unless paused, then applies the results. Every dynamic body's sprite is
	 * moved and rotated to match its body. The event flags on its GameObject are handled and
	 * cleared, so each event acts once. Every dynamic body must carry a GameObject as user data.
	 */
	public void UpdateWorld(){

		if (!paused) {
			world.step(timeStep, velocityIterations, positionIterations);
	        world.clearForces();
		}

		// Refills masBody with all of the world's bodies.
		world.getBodies(masBody);
		 
		for (int i = 0; i < masBody.size; i++) {
			
			body = masBody.get(i);
			
			if (body.getType() == BodyDef.BodyType.DynamicBody) {
				
				obj = (GameObject)body.getUserData();
				
				if (obj.spr != null) {
					obj.spr.setPosition(body.getPosition().x - obj.spr.getWidth() / 2, body.getPosition().y - obj.spr.getHeight() / 2);
					// Box2D angles are in radians, sprite rotation in degrees.
					obj.spr.setRotation((float)Math.toDegrees(body.getAngle()));

					if (obj.name.equals("Ball")) {
						if (obj.sensor) {
							// Level 18 needs at least four revolute joints in masJointRev.
							if (level == 18) {
								masJointRev.get(2).enableMotor(true);
								masJointRev.get(3).enableMotor(true);
							}
						}
						// When the end flag is seen on the ball, the second ball gets its happy
						// sprite at the same size and the level's countdown value is stored as its
						// score. The total is then recomputed over all levels and the win popup
						// opens.
						if (obj.end) {
							obj.end = false;
							if (soundPlay) SoundSigh.play();
							obj2 = (GameObject)bodyBall2.getUserData();
							obj2.spr = new Sprite(imgBall2Happy);
							obj2.spr.setSize(obj2.size, obj2.size);
							obj2.spr.setOrigin(obj2.size / 2, obj2.size / 2);
							masScoresLevel.set(level - 1, scoreLevel);
							
							score = 0;
							for (int k = 0; k < maxLevel; k++) {
								score += masScoresLevel.get(k);
							}

							showSplash = true;
							ShowSplash("win");
						}
					}
					
					// The impact sound depends on which body hit; a big ball makes none.
					if (obj.hitGreenBox) {
						obj.hitGreenBox = false;
						if (obj.name.equals("Ball") && ballSizeType != BALL_SIZE_BIG) {
							if (soundPlay) SoundHit.play(); 
						} else 
						if (obj.name.equals("BlockD")) {
							if (soundPlay) SoundMetal.play(); 
						} else
						if (obj.name.equals("Box")) {
							if (soundPlay) SoundWood.play(); 
						} else
						if (obj.name.equals("Wheel")) {
							if (soundPlay) SoundWood.play(); 
						}
					}
					
					if (obj.hitMetal) {
						obj.hitMetal = false;
						if (obj.name.equals("Ball"))  
							if (soundPlay) SoundMetal.play();
					}
					
							
					// A spring contact kicks the player's ball upward with an impulse of 200,
					// whichever body carries the flag.
					if (obj.hitSpring) {
						obj.hitSpring = false;
						if (level == 16) {
							bodyBall.applyLinearImpulse(new Vector2(0, 200), bodyBall.getWorldCenter(), true);
						} else {
							bodyBall.applyLinearImpulse(new Vector2(0, 200), bodyBall.getWorldCenter(), true);
						}
						if (soundPlay) SoundJump.play();
					}
					
					if (obj.hitWood) {
						obj.hitWood = false;
						if (obj.name.equals("Ball")) 
							if (soundPlay) SoundWood.play();
					}
					
					// A button fires once per load, since pressed stays true until the level is
					// rebuilt. Which slider it starts or stops depends on the level and on the
					// slider's position in masJointPrizm.
					if (obj.name.equals("Button") && obj.active && !obj.pressed) {
						obj.active = false;
						obj.pressed = true;
						if (soundPlay) {
							SoundButton.play();
							SoundDoor.play();
						}
						if (level == 13) masJointPrizm.get(0).enableMotor(false);
						else
						if (level == 15) masJointPrizm.get(1).enableMotor(true);
						else
						if (level == 17) masJointPrizm.get(1).enableMotor(true);
						else
						if (level == 19) masJointPrizm.get(1).enableMotor(false);
						else
						if (level == 21) masJointPrizm.get(0).enableMotor(true);
						else
						if (level == 23) masJointPrizm.get(1).enableMotor(false);
						else masJointPrizm.get(0).enableMotor(true); 
					}
					
					if (obj.name.equals("Button2") && obj.active && !obj.pressed) {
						obj.active = false;
						obj.pressed = true;
						if (soundPlay) {
							SoundButton.play();
							SoundDoor.play();
						}
						if (level == 15) masJointPrizm.get(0).enableMotor(true);
						else
						if (level == 17) masJointPrizm.get(2).enableMotor(true);
						else
						if (level == 19) masJointPrizm.get(0).enableMotor(false); 
						else
						if (level == 23) masJointPrizm.get(0).enableMotor(false); 
					}
					
					if (obj.name.equals("Button3") && obj.active && !obj.pressed) {
						obj.active = false;
						obj.pressed = true;
						if (soundPlay) {
							SoundButton.play();
							SoundDoor.play();
						}
						if (level == 17) masJointPrizm.get(0).enableMotor(false);
					}

					
					// Checked for every moving body, so it turns back only while still going down.
					if (level == 23 && speedElevator > 0 && (masJointPrizm.get(2).getUpperLimit() - masJointPrizm.get(2).getJointTranslation()) < 1) {
						// speedElevator starts at 1 on every load, so the first reversal makes it
						// -1.
						speedElevator = -speedElevator;
						masJointPrizm.get(2).setMotorSpeed(speedElevator);
					}
					
				}
				
			} else {
				if (body.getType() == BodyDef.BodyType.StaticBody) {
				}
			}
		} 
        
	}

	//input
	
	@Override
	public boolean keyDown (int key) {

		// Back returns to the menu from any other screen and quits from the menu. Returning false
		// leaves the key unhandled.
		if (key == Input.Keys.BACK) {
			if (status.equals("menu")) System.exit(0);
			else ExitToMenu();
		}
		
		return false;
	}

	@Override
	public boolean keyUp (int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped (char character) {
		return false;
	}
	
	/**
	 * Passes touches to the stage by hand, since this object is the input processor; the stage
	 * then dispatches clicks to the button listeners.
	 */
	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		stage.touchDown(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		stage.touchUp(x, y, pointer, button);
		return false;
	}
	
	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		stage.touchDragged(x, y, pointer);
		return false;
	}

	@Override
	public boolean mouseMoved (int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled (float amountX, float amountY) {
		return false;
	}
	
	/**
	 * Sets the batch to a pixel projection; render replaces it with the camera projection on the
	 * next frame.
	 */
	@Override
	public void resize (int width, int height) {

         batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
         
	}

	@Override
	public void pause () {
	}

	@Override
	public void resume () {
	}

	/**
	 * Frees the physics world, debug renderer, fonts, textures and audio loaded by create and
	 * InitBGGame.
	 */
	@Override
	public void dispose () {
		
		if (debugDraw != null) debugDraw.dispose();
		if (world != null) world.dispose();
		
		font.dispose();
		fontBig.dispose();
		fontSmall.dispose();
		imgBall.dispose();
		imgBall2.dispose();
		imgBall2Happy.dispose();
		imgBGEnd.dispose();
		imgBGGame.dispose();
		imgBGLevel.dispose();
		imgBGMenu.dispose();
		imgBGOptions.dispose();
		imgBlockD.dispose();
		imgBlockS.dispose();
		imgBox.dispose();
		imgBox2.dispose();
		imgBubble.dispose();
		imgButton.dispose();
		imgButton2.dispose();
		imgButton3.dispose();
		imgButtonBG.dispose();
		imgButtonMusic.dispose();
		imgButtonPause.dispose();
		imgButtonRestart.dispose();
		imgButtonSound.dispose();
		imgBLevelBG.dispose();
		imgChain.dispose();
		imgElevator.dispose();
		imgFan.dispose();
		imgHeart.dispose();
		imgHelpGame.dispose();
		imgLine.dispose();
		imgLineLong.dispose();
		imgLineS.dispose();
		imgHenge.dispose();
		imgSplash.dispose();
		imgSpring.dispose();
		imgTitle.dispose();
		imgWheel.dispose();
		imgWood3.dispose();
		
		music.dispose();
		SoundBallBig.dispose();
		SoundBallSmall.dispose();
		SoundButton.dispose();
		SoundCry.dispose();
		SoundDoor.dispose();
		SoundEngine.dispose();
		SoundHit.dispose();
		SoundJump.dispose();
		SoundMenuSelect.dispose();
		SoundMenuEnter.dispose();
		SoundMetal.dispose();
		SoundSigh.dispose();
		SoundSplash.dispose();
		SoundWood.dispose();
		
	}
	
    /**
     * Logging helpers that write to the libGDX log with an empty tag.
     */
    public void log(String input) {
    	Gdx.app.log("", input);
    }	
    
    public void log(int input) {
    	Gdx.app.log("", Integer.toString(input));
    }	
    
    public void log(float input) {
    	Gdx.app.log("", Float.toString(input));
    }   
    
}
