/*
 * Runs a whole tile-pushing puzzle game on one full-screen canvas as a state machine: paint draws
 * the screen for the static int state, and the key, visibility and command callbacks change it. A
 * thread repaints without pause, so each paint is one frame and every animation counter advances
 * once per paint. Images live in static fields, loaded on demand and nulled when moving between
 * menus and play. A level file fills levelTiles; baseTiles keeps what lies under movable pieces,
 * and drawLevelTiles both draws the map and moves sliding pieces. A RecordStore holds three
 * name*score records and one level*lives:score record.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Runnable supplies the repaint loop that startThread launches, and CommandListener receives the
 * OK command of the high-score name box. The state numbers used across the class are: 0 logo, 1
 * splash, 2 main menu, 3 sound, 4 controls, 5 about, 6 in-game menu, 7 game over, 8 loading, 9
 * play, 11 won, 13 help, 14 level up, 15 no saved game, 16 life lost, 17 high scores and 18 level
 * number.
 */
public class GameCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * The owning MIDlet. Its display field is used to swap the name box in and out, and its
     * exitGame call ends the application from the menu and from onError.
     */
    private Game game = null;
    //The background thread
    Thread gameThread = null;
    //A flag to tell the thread if it's running
    private boolean running = true;
    //back buffer for graphics
    private static Image backBuffer = null;
    //Selection menu highlight
    private static Image buttonSelected = null;
    //Menu background image
    private static Image menuBackground = null;
    //Status bar (top)
    private static Image statusBar = null;
    //image drawn on the about screen
    private static Image creditsImage = null;
    //soft key labels sheet
    private static Image backIcon = null;
    //Menu text sheet
    private static Image menuText = null;
    //scroll arrows
    private static Image pageArrows = null;
    //logo and splash screen image
    private static Image splashImage = null;
    //image when game is won
    private static Image winImage = null;
    //background of the level up screens
    private static Image levelUpBg = null;
    //game background, first frame
    private static Image background1 = null;
    //game background, second frame
    private static Image background2 = null;
    //back ground sheet (border)
    private static Image borderImage = null;
    //level up texts, bars and large digits
    private static Image levelUpText = null;
    //image to be displayed when game gets over
    private static Image gameOverImage = null;
    //digit sheet for the status bar
    private static Image numberSheet = null;
    /**
     * The loading-screen sheet. It is created in state 8 and set to null on the first frame of
     * state 18, so it is only held while the game images load.
     */
    private static Image loadingImage = null;
    //original image for tile sheet
    private static Image tileSheet = null;
    //help screen icons
    private static Image helpImage = null;
    //image that is used in text messages
    private static Image messageImage = null;
    //explosion frames
    public static Image explosionSheet = null;
    // Control and story text
    static String controlsText = "Press Up/2 : To move up         Press Left/4 : To move left         Press Right/6 : To move right         Press Down/8 : To move down";
    /**
     * Help page 1 text. drawWrappedText breaks it at the last space within each 34 characters, so
     * the first line drawn is "Silver Ball is a puzzle game" and the next line starts at "which".
     */
    static String storyText = "Silver Ball is a puzzle game which is a perfect challenge for those who are logical in their approach. The puzzle is simple, yet intriguing even for the intellectuals. Do you have it in you? Check it out; activate your grey cells and get going!!!";
    /**
     * Graphics of backBuffer. Every state that drawScreen handles paints here first, and the
     * finished frame reaches the screen in a single drawImage.
     */
    private Graphics bufferGraphics;
    //life count
    static int lives = 3;
    //saves previous life count
    static int savedLives = 0;
    //level count
    static int level = 1;
    static int bonusCount = 0;
    //Game logic variables
    byte playerRow; byte playerCol; byte doorRow; byte doorCol;
    /**
     * Frame counter shared by the target animations. drawDoorOpen runs 1 to 20 and then loops 21
     * to 24, and drawDoorClose runs 1 to 25. It is set back to 1 whenever the target tile changes
     * between open, closing and floor, so each animation begins at its first frame.
     */
    byte doorFrame = 1;
    /**
     * Chooses which rings drawScreen draws around the ball while playerRing is set. Cases 1 to 14
     * cover five ring sizes in groups of three frames, with two frames for the last size.
     */
    byte ringFrame = 1;
    /**
     * Counts frames within the current tile of an ice slide. Ice moves 3 pixels per frame, so at
     * 15/3 = 5 frames it has crossed one tile, and drawLevelTiles then checks the cell it has
     * reached.
     */
    byte slideCount;
    /**
     * Map row and column the sliding ice has reached. They are worked out at each tile boundary
     * from iceX and iceY plus the camera offset.
     */
    byte iceRow; byte iceCol;
    /**
     * Ice slide direction as checkPushStart sets it: 1 left, 2 right, 3 up, 4 down. A value of 0
     * means no slide, and then the border check in drawLevelTiles matches no case.
     */
    byte slideDirection = 0;
    /**
     * Background animation counter. During play, values 1 to 4 draw the first background and 5 to
     * 9 the second, then it wraps to 1, giving runs of 4 and 5 frames. The game-over screen uses 1
     * to 3 and 4 to 6 instead.
     */
    byte animPhase = 1;

    /**
     * boxDx and boxDy are the box's step per frame (-3, 0 or 3 pixels), set when a push starts.
     * boxX and boxY are its screen position during the slide and are zeroed when it lands. The ice
     * fields use the same scheme.
     */
    int boxDx; int boxDy; int iceDx; int iceDy; int boxX = 0; int boxY = 0;
    /**
     * boxSteps counts the frames of a box slide, and the box lands when it reaches 5. iceX and
     * iceY are the sliding ice's screen position.
     */
    int boxSteps; int iceX = 0; int iceY = 0;
    /**
     * pulseFrame, pulseX and pulseY drive the rounded-square ring where a box filled a hole.
     * lastIceX and lastIceY keep the point where ice sank, because iceX and iceY are zeroed at
     * that same moment.
     */
    int pulseFrame = 1; int pulseX; int pulseY; int lastIceX; int lastIceY;
    /**
     * secondsLeft is recomputed on every play frame from the timer and feeds the level-completion
     * score in drawDoorClose. score accumulates across levels and is stored with saved progress
     * and high scores.
     */
    int iceRingFrame = 1; int explosionFrame = 1; int explosionX; int explosionY; int secondsLeft; int score;
    /**
     * Help page shown in state 13. The down and up keys keep it between 1 and 4.
     */
    int helpPage = 1;
    private long screenStart = 0;
    /**
     * playerRing, pulseRing and iceRing select the ring effects. boxMoving and iceMoving mark a
     * slide in progress. boxOnClaws and iceOnClaws are raised when a piece lands on claws and are
     * consumed by the claw tile. enemyActive turns on once a direction tile places the enemy.
     * playSoundPending marks the level-up or win sound as still to play.
     */
    public boolean playerRing, pulseRing, iceRing, boxMoving, iceMoving, boxOnClaws, iceOnClaws, enemyActive, explosionActive, lifeLost, playSoundPending;

    // For displaying text
    int textStart=0, visibleLines=0, lineCounter, textPad=0;
    /**
     * Largest line count reached by any drawWrappedText call since the last resetTextState. It is
     * static, so every text block drawn on a screen contributes to it.
     */
    static int maxLines;
    /**
     * paint sets textDone once the wrapped text has reached visibleLines lines. resetTextState
     * clears both flags.
     */
    private boolean textDone=false, textFlag=false;
    /**
     * Height of the font strip image. Every glyph is cut at this full height starting from y 0.
     */
    private int fontHeight;
    /**
     * Filled by loadFont in the order of the font file. findGlyph searches it linearly, so a
     * character's position here is also its index into the width and offset arrays.
     */
    private char[] glyphChars;          // characters in font
    /**
     * Signed bytes as read from the file. Each glyph is cut with this width, and the pen advances
     * by the same amount.
     */
    private byte[] glyphWidths;         // widths of characters
    /**
     * Running sums of the widths. For example, widths 5, 4 and 6 give offsets 0, 5 and 9 into the
     * font strip.
     */
    private int[] glyphX;               // cumulative x offsets
    /**
     * All glyphs side by side, loaded from /f.png in loadFont. If the image fails to load it stays
     * null and the offsets are not computed.
     */
    public Image fontImage=null;
    /**
     * levelTiles is the live map, one character per tile, sized from the level file and rewritten
     * as pieces move. baseTiles is a fixed 13 by 13 copy of what lies beneath each movable piece,
     * so a vacated cell can be restored from it.
     */
    public char[][] levelTiles, baseTiles=new char[13][13];
    /**
     * Map size read from the level file. setLevelGeometry derives the two scroll ranges from it.
     */
    private int levelRows, levelCols, scrollRangeX, scrollRangeY;
    /**
     * Tile size in pixels, which loadLevel sets to 15 by 15, plus the divisors used for the scroll
     * ranges.
     */
    byte tileWidth, tileHeight, scrollDivX, scrollDivY;
    /**
     * cameraX and cameraY are subtracted from tile pixel positions. firstCol to lastCol and
     * firstRow to lastRow (both exclusive) bound the tiles drawn and scanned each frame.
     * tileScreenX and tileScreenY are scratch positions shared by the map loops.
     */
    public int cameraX, cameraY, firstCol, firstRow, tileScreenX, tileScreenY, lastCol, lastRow, scrollOffset = 0;
    // Sound handles
    public Player musicIntro, sfxCollision, sfxGameOver, sfxGameWin, sfxBallSink, sfxLevelUp;
    // Sound/miscellaneous flags
    private static boolean soundsLoaded = false, soundEnabled = true;
    private boolean unusedFlag=false, unusedResetFlag=false, unusedClearFlag=false;
    /**
     * menuLocked is true while a game is paused, which adds row 0 (resume) to the menu.
     * levelUpDone is raised on the level-number screen and cleared by a save on the level-up
     * screen, so each level-up screen offers one save.
     */
    private boolean menuLocked=false, levelUpDone=false;

    //screen dimensions
    public static int screenWidth = 0, screenHeight = 0;

    /**
     * Start time of the five-second splash in state 1.
     */
    private long splashStart = 0;
    /**
     * Score held in the first high-score record, read on every frame of state 17. The reset label
     * is shown only while this value is above zero.
     */
    private long topScore = 0;
    //timers.
    private static long startTime=0L, pauseStart=0L, currentTime=0L, resumeTime=0L, pausedTotal=0L;
    /**
     * Time allowed for the level in milliseconds, set per level in loadLevel. elapsed is the
     * milliseconds since startTime, paused time included.
     */
    private static long timeLimit=3*60*1000, elapsed=0L;
    /**
     * remainingBase is whole seconds left, with paused time given back. extraSeconds is added to
     * it before display, and loadLevel zeroes it.
     */
    private static int remainingBase=0, extraSeconds=0;
    /**
     * Raised when play is paused. The next play frame adds the paused span to pausedTotal and
     * clears the flag.
     */
    private static boolean paused;

    /**
     * Highlighted menu row, numbered 0 to 7 from top to bottom. Row 0 (resume) is drawn and
     * reachable only while menuLocked is set.
     */
    private int menuIndex = 1;

    private int unusedMenuValue = 0;
    private int unusedCounter = 0;

    //current screen state
    static int state=0;
    //life lost and game over screen states
    static final int STATE_LIFE_LOST=16, STATE_GAME_OVER=7;
    //max value for slider for loading levels
    private int loadLimit=15;

    //number of game images loaded so far
    private static int loadProgress=0;
    //bounds of the ball movement
    int minX,
            maxX,
            minY,
            maxY;


    //popup input box for entering highscore player name
    private static TextBox nameBox;
    //OK command which is added to the nameBox
    private static Command okCommand;
    //Global High Scores.
    private static RecordStore recordStore=null;
    //Key value for left softkey and right softkey
    private final int leftSoftKey=-6, rightSoftKey=-7;
    private int pendingKey = 0;
    //current playerName
    String playerName="Player";
    //score text of the high score record being drawn
    private static String scoreText;

    //ball sprite object
    HeroSprite player;
    //sprite that follows the direction tiles
    HeroSprite2 enemy;
    static int startLevel=1;

    /**
     * Heights of the black bars on the life-lost screen. Both grow by 2 pixels per frame while
     * opening and shrink by 2 while closing.
     */
    private int topBarHeight=0;
    private int bottomBarHeight=0;
    //indicates whether top and bottom bar are still rising
    private boolean lifeBarsOpening=true;
    //indicates whether top and bottom bar are still closing
    private boolean lifeBarsClosing=true;
    //indicating loading screen image running frames
    private byte loaderFrame;
    //in LevelUpState, keeps the  height of the top bar
    private int levelTopBar = 0;
    //in LevelUpState, keeps the  height of the bottom bar
    private int levelBottomBar = 0;
    //indicates whether extra animation is still rising
    private boolean levelBarsOpening = true;
    //indicates whether the bars are still closing
    private boolean levelBarsClosing = true;
    //last visible text line
    int lastVisibleLine;
    //constructor for canvas. loads game, initializes display and variables

    GameCanvas(Game g)
        {
           // Any exception during setup is swallowed. If the font fails to load, the glyph arrays
           // stay unset, and later text calls fail inside drawText's own catch.
           try
                {
                    //set the canvas to full screen mode
                    setFullScreenMode(true);
                    //loads the midlet
                    game = g;
                    // Read after switching to full screen so the sizes cover the whole display.
                    // They are static so the static digit drawers can reset the clip to them.
                    screenWidth=getWidth();
                    screenHeight=getHeight();
                    System.out.println("canvasHeight "+screenHeight);
                    //creates the sprites
                    player=new HeroSprite(this);
                    enemy=new HeroSprite2(this);

                    // State 0 measures its logo time from this moment.
                    startTime		=	System.currentTimeMillis();
                    try { loadFont("/f.bin"); }
                    catch (Exception e) {}
                    //Start the thread.
                    if(!startThread())
                        {
                        }
                }
            catch (Exception e) {}
        }

    //function Starts the thread.

    public boolean startThread()
    {
        //the return var
        boolean ok=false;
        // ok becomes true only when the thread was created and started without an exception.
        try	{
                running			=	true;
                gameThread				=	new Thread(this);
                gameThread.start();
                ok				=	true;
            }
        catch (Exception e) {}
        return ok;
    }

    //keeps the display alive by repainting it over and over
    public void run()
        {
            try
                {
                    // The loop has no exit, so repaints are requested for as long as the
                    // application runs. sleep(0) is a static call that only yields, and the
                    // platform may merge repaint requests made before a paint runs.
                    while( true )
                        {
                            try
                            {
                                gameThread.sleep(0);
                                repaint();
                            }
                            catch( Exception e ) {}
                        }
                }
            catch( Exception e ) {}
        }

    /**
     * Called by the platform when the canvas leaves the screen. During play it does what the right
     * soft key does in state 9: game images are swapped for menu images, the in-game menu opens on
     * Resume, and the pause start is stamped so hidden time is given back to the clock. Other
     * states are left unchanged, and on an exception the main menu is shown.
     */
    protected void hideNotify(){
        try {
            //If the game is running then pause the game.
            if(state == 9){
                unloadGameImages();
                loadMenuImages();
                menuLocked = true; menuIndex = 0; state = 6; pauseStart = System.currentTimeMillis(); paused=true;
            }
            }
        catch (Exception e) { state=2; }
        repaint();
    }

   //Load a png image using createImage method.

    public boolean loadImage(String imageName)
        {
            // Loads only when no splash image is held. States 0 and 1 call this every frame, so
            // the file is read once, and each state sets splashImage to null on leaving so the
            // next image can load. On failure a blank 1 by 1 image is used so drawImage still has
            // an image, and false is returned.
            boolean ok=false;
            try
                {
                    if(null==splashImage)
                        {
                            splashImage			=	Image.createImage(imageName);
                        }
                    ok					=	true;
                }
            catch(Exception e)
                {
                    splashImage					=	Image.createImage(1,1);
                }
            return ok;
        }

    /**
     * Draws one frame for the current state. Menu-like screens draw straight onto g, game screens
     * go through drawScreen's back buffer, and state 8 loads one image per frame while drawing the
     * progress bar.
     */
    public void paint(Graphics g)
        {
            //switch between different game screen to be paint
            switch(state)
            {
                //loads the 1st splash screen for about 2 seconds
            case 0:
                try
                {
                    //fill the screen with black
                    g.setColor(0,0,0);
                    g.fillRect(0,0,screenWidth,screenHeight);
                    //load logo of team
                    loadImage("/logo.png");
                    g.drawImage(splashImage,screenWidth/2,screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
                    //Get the current time.
                    currentTime = System.currentTimeMillis();
                    // Whole seconds are compared, so the logo stays until at least 3 seconds have
                    // passed. For example, 2999 ms gives 2, which is not above 2.
                    if(((currentTime-startTime)/1000)>2){
                        //set the game state to the splash screen
                        state	= 1;
                        //save the current time.
                        splashStart = System.currentTimeMillis();
                        //Remove logo from memory.
                        splashImage	= null;
                        System.gc();//set null vars for gc to free
                        // Both times are cleared here; state 1 times itself from splashStart
                        // instead.
                        startTime=currentTime=0;

                        // The intro music starts here. playSound closes every other player first,
                        // so any later sound or the sound menu ends it.
                        playSound(0);
                    }
                    repaint();
                }
                catch(Exception e){}
                break; //eOf 0
            //loads splash screen for about 5 seconds
            case 1:
                //fill the screen with black
                g.setColor(0,0,0);
                g.fillRect(0,0,screenWidth,screenHeight);
                //load splash screen
                loadImage("/ss.png");
                g.drawImage(splashImage,0,0,Graphics.TOP|Graphics.LEFT);
                //Get the current time.
                currentTime = System.currentTimeMillis();
                // After five whole seconds the menu images are loaded, and the text layout is
                // reset for the menu screens.
                if(((currentTime-splashStart)/1000)>=5)
                    {
                        startTime=currentTime=0;
                        splashStart = 0;
                        splashImage = null;
                        System.gc();//set null vars for gc to free
                        loadMenuImages();
                        state=2;//Set the game state to main menu screen
                        resetTextState();
                    }
                repaint();
                break;//eOf 1

                //Main Menu
            case 2:
            // The pause menu shares the main-menu drawing. menuLocked decides whether the resume
            // row appears.
            case 6: // in-game menu
                try
                    {
                        drawMainMenu(g);
                    }
                catch (Exception e) {
                    System.out.println("err in mainmenu "+e);
                }
                break;// eOf 2,6
            //sound menu
            case 3:
                //controls screen
            case 4:
                //about screen
            case 5:
                //no saved game screen
            case 15:
                //high scores screen
            case 17:

                try{
                // Compares the wrapped text drawn so far with the number of lines that fit.
                if(maxLines >= visibleLines) {textDone	=	true;}

                //draw across the screen a status bar in the top
                g.drawImage(statusBar,0,0,Graphics.TOP|Graphics.LEFT);
                // Right soft-key label, cut from bs.png in the bottom-right corner. It is shared
                // by all of these screens.
                drawImageRegion(g,screenWidth-27,screenHeight-13,backIcon,0,0,24,11);
                // Each sub-screen breaks out of the whole switch here, so only state 15 reaches
                // the repaint below. The others rely on the thread's repaints.
                if(state == 3){
                    if(!drawSoundMenu(g)){}
                    break;
                }
                if(state == 4){
                    if(!drawControlsScreen(g)){}
                    break;
                }
                if(state == 5){
                    if(!drawAboutScreen(g)){}
                    break;
                }
                if(state == 17){
                    if(!drawHighScores(g)){}
                    // The left soft key resets the scores in state 17, so its label appears only
                    // when there is a non-zero top score to reset.
                    if(topScore>0)drawImageRegion(g,5,screenHeight-13,backIcon,56,0,30,11);
                    break;
                }
                if(state == 15){
                    drawNoGameScreen(g);
                }
                }catch(Exception e){}

                repaint();
                break;//eOf 15
            case STATE_GAME_OVER:
                //Game Over
            case 9:
                //Game Screen
            case 11:
                //Game Won
            case 13:
                //Help Screen
            case 14:
                //Level UP
            case STATE_LIFE_LOST:
                //Life lost
            case 18:
                //Level number
                if(!drawScreen(g)){}break;

            case 8: // Loading level graphics
                try
                    {
                        // Created once. drawScreen releases it when state 18 begins.
                        if(null==loadingImage)
                            {
                                loadingImage			=	Image.createImage("/l.png");
                            }
                    }
                catch(Exception e) {System.out.println("err in loading loadingImg "+e);}
                // The bar is drawn before the next image loads, so each frame shows the steps
                // completed so far.
                drawLoadingScreen(g);
                loadNextImage();
                // loadNextImage covers steps 0 to 15. After 16 frames loadProgress is 16, and the
                // level-number screen follows.
                if(loadProgress>15)
                    {
                        screenStart		=	System.currentTimeMillis();
                        state =18;
                    }
                break;//eOf 8
            // Any state without a case, such as 10 or 12, falls back to play.
            default:
                state =9;
                break;
            }
        }

    /**
     * Draws eight menu rows 22 pixels apart, the first 195 pixels above the bottom; on a 320-pixel
     * screen they sit at y 125 to 279. Each row gets a 14-pixel band, 1-pixel rules cut from
     * menuText above and below it, and its label. Unselected rows use menuText labels, and the
     * selected row is redrawn from buttonSelected at the same sheet offsets.
     */
    private void drawMainMenu(Graphics g){
        try {
            //fill the screen
            g.fillRect(0,0,screenWidth,screenHeight);
            //draw the menu background
            g.drawImage(menuBackground,0,0,Graphics.TOP|Graphics.LEFT);
            // Centres the 91-pixel-wide label sheet. Each label then adds its own offset to centre
            // its text, for example +5 for the 80-pixel label.
            int menuX = (screenWidth-91)/2;
            int menuY = screenHeight-195;
            int rowSpacing = 22;
            // Row 0 is resume and exists only in the paused menu.
            if(menuLocked && menuIndex != 0 ){
                g.fillRect(0,menuY-3,screenWidth,14);
                // Each rule is drawn twice, from x 0 and from the screen middle, because each rule
                // strip is 91 pixels wide.
                drawImageRegion(g,0,menuY-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+8,menuY,menuText,0,0,70,8);
            }
            if(menuIndex != 1){
                g.fillRect(0,menuY+rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+5,menuY+rowSpacing,menuText,0,9,80,8);
            }
            if(menuIndex != 2){
                g.fillRect(0,menuY+2*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+2*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+2*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+2*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+2*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX,menuY+2*rowSpacing,menuText,0,18,91,8);
            }
            if(menuIndex != 3){
                g.fillRect(0,menuY+3*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+3*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+3*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+3*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+3*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+9,menuY+3*rowSpacing,menuText,0,27,72,8);
            }
            if(menuIndex != 4){
                g.fillRect(0,menuY+4*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+4*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+4*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+4*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+4*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX,menuY+4*rowSpacing,menuText,0,36,90,8);
            }
            if(menuIndex != 5){
                g.fillRect(0,menuY+5*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+5*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+5*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+5*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+5*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+28,menuY+5*rowSpacing,menuText,0,45,35,8);
            }
            if(menuIndex != 6){
                g.fillRect(0,menuY+6*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+6*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+6*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+6*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+6*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+10,menuY+6*rowSpacing,menuText,0,54,71,8);
            }
            if(menuIndex !=7)
                {
                    g.fillRect(0,menuY+7*rowSpacing-3,screenWidth,14);
                    drawImageRegion(g,0,menuY+7*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+7*rowSpacing-4,menuText,0,76,91,1);
                    drawImageRegion(g,0,menuY+7*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+7*rowSpacing+11,menuText,0,76,91,1);
                    drawImageRegion(g,menuX+30,menuY+7*rowSpacing,menuText,0,63,31,8);
                }

            // The selected row is drawn after the others so its highlighted label covers that row.
            // Each case repeats the band and rules of the matching row above.
            switch(menuIndex){
            case 0:
                g.fillRect(0,menuY-3,screenWidth,14);
                drawImageRegion(g,0,menuY-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+8,menuY,buttonSelected,0,0,70,8);
                break;
            case 1:
                g.fillRect(0,menuY+rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+5,menuY+rowSpacing,buttonSelected,0,9,80,8);
                break;
            case 2:
                g.fillRect(0,menuY+2*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+2*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+2*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+2*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+2*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX,menuY+2*rowSpacing,buttonSelected,0,18,91,8);
                break;
            case 3:
                g.fillRect(0,menuY+3*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+3*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+3*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+3*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+3*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+9,menuY+3*rowSpacing,buttonSelected,0,27,72,8);
                break;
            case 4:
                g.fillRect(0,menuY+4*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+4*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+4*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+4*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+4*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX,menuY+4*rowSpacing,buttonSelected,0,36,90,8);
                break;
            case 5:
                g.fillRect(0,menuY+5*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+5*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+5*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+5*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+5*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+28,menuY+5*rowSpacing,buttonSelected,0,45,35,8);
                break;
            case 6:
                g.fillRect(0,menuY+6*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+6*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+6*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+6*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+6*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+10,menuY+6*rowSpacing,buttonSelected,0,54,71,8);
                break;
            case 7:
                g.fillRect(0,menuY+7*rowSpacing-3,screenWidth,14);
                drawImageRegion(g,0,menuY+7*rowSpacing-4,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+7*rowSpacing-4,menuText,0,76,91,1);
                drawImageRegion(g,0,menuY+7*rowSpacing+11,menuText,0,74,91,1);drawImageRegion(g,screenWidth/2,menuY+7*rowSpacing+11,menuText,0,76,91,1);
                drawImageRegion(g,menuX+30,menuY+7*rowSpacing,buttonSelected,0,63,31,8);
                break;
            }
            // Reloaded on demand because other screens set the soft-key sheet to null.
            if(backIcon == null)
                backIcon = (Image.createImage("/bs.png"));
            drawImageRegion(g,5,screenHeight-13,backIcon,25,0,30,11);//back icon
           // Requests the next frame so the menu keeps redrawing.
           repaint();
        } catch (Exception e) {}
    }


    //This function draws the State of image according to the value of
    //state variable
    public boolean drawScreen(Graphics g)
        {
            // Draws every game-side state into the back buffer, then copies the buffer to the
            // screen. It returns true only when the state's drawing ended without an exception.
            // The copy happens either way, so a failed frame shows whatever the buffer last held.
            boolean ok=false;
            //create a backbuffer for painting graphics
            if (null==backBuffer)
                {
                    // Created once, at the screen size of the first call, and kept in a static
                    // field.
                    backBuffer			  =	Image.createImage(screenWidth,screenHeight);
                    bufferGraphics		  =	backBuffer.getGraphics();
                }
            try {
                switch(state) {
                //game over state
                case STATE_GAME_OVER:
                    try {
                        // unloadGameImages clears both backgrounds, so they are created again
                        // below along with the game-over overlay.
                        unloadGameImages();
                        System.gc();
                        if(background1 == null)
                            background1= (Image.createImage("/bg1.png"));
                        if(background2 == null)
                            background2= (Image.createImage("/bg2.png"));
                        if(gameOverImage == null)
                            gameOverImage= (Image.createImage("/gOver.png"));
                        if(backIcon == null)
                            backIcon= (Image.createImage("/bs.png"));
                    }catch(Exception E){System.out.println("in gamew over"+E.toString());}
                    drawGameOverScreen(bufferGraphics);
                    break; //eOf GAMEOVER
                    // Play frame order: background, ring effects, enemy collisions, push starts,
                    // map and moving pieces, sprites, explosion, border, then the HUD and timer.
                    // The timer runs last, so a timeout changes state only after the frame is
                    // drawn.
                    case 9:
                        bufferGraphics.setColor(0,0,0);
                        bufferGraphics.fillRect(0,0,screenWidth,screenHeight);
                        //makes the animation of background
                        switch (animPhase) {
                            // Tracing from 1: values 1 to 4 draw the first background and step up
                            // to 5. Values 5 to 9 draw the second, and 9 steps to 10, which wraps
                            // to 1. Case 0 is also treated as the first background.
                            case 0: case 1: case 2: case 3: case 4:
                                bufferGraphics.drawImage(background1,0,0,Graphics.TOP|Graphics.LEFT);
                                animPhase++;
                                break;
                            case 5: case 6: case 7: case 8: case 9:
                                bufferGraphics.drawImage(background2,0,0,Graphics.TOP|Graphics.LEFT);
                                animPhase++;
                                if(animPhase>9)animPhase=1;
                                break;
                        }
                        //logic on player ring expanding
                        if(playerRing) {
                            bufferGraphics.setColor(61,127,228);
                            switch(ringFrame) {
                                case 1 : case 2 : case 3:
                                    // Ring sizes are centred on the 15-pixel ball. A 19-pixel
                                    // circle starts (19-15)/2 = 2 pixels out, and the largest, 57
                                    // pixels, starts 21 out.
                                    bufferGraphics.drawArc(player.posX-2,player.posY-2,19,19,0,360);
                                    break;
                                case 4: case 5: case 6:
                                    bufferGraphics.drawArc(player.posX-4,player.posY-4,23,23,0,360);
                                    break;
                                case 7: case 8: case 9:
                                    bufferGraphics.drawArc(player.posX-2,player.posY-2,19,19,0,360);
                                    bufferGraphics.drawArc(player.posX-6,player.posY-6,27,27,0,360);
                                    break;
                                case 10: case 11: case 12:
                                    bufferGraphics.drawArc(player.posX-4,player.posY-4,23,23,0,360);
                                    bufferGraphics.drawArc(player.posX-12,player.posY-12,39,39,0,360);
                                    break;
                                case 13: case 14:
                                    bufferGraphics.drawArc(player.posX-21,player.posY-21,57,57,0,360);
                                    break;
                            }
                        }
                        //for the ring when a box fills a hole
                        if(pulseRing) {
                            bufferGraphics.setColor(61,127,228);
                            // Fourteen frames are drawn, then case 15 clears the effect on a frame
                            // that draws nothing.
                            switch(pulseFrame) {
                                case 1 : case 2 : case 3:
                                    bufferGraphics.drawRoundRect(pulseX-2,pulseY-2,19,19,10,10);
                                    pulseFrame++;
                                    break;
                                case 4: case 5: case 6:
                                    bufferGraphics.drawRoundRect(pulseX-4,pulseY-4,23,23,12,12);
                                    pulseFrame++;
                                    break;
                                case 7: case 8: case 9:
                                    bufferGraphics.drawRoundRect(pulseX-2,pulseY-2,19,19,10,10);
                                    bufferGraphics.drawRoundRect(pulseX-6,pulseY-6,27,27,14,14);
                                    pulseFrame++;
                                    break;
                                case 10: case 11: case 12:
                                    bufferGraphics.drawRoundRect(pulseX-4,pulseY-4,23,23,12,12);
                                    bufferGraphics.drawRoundRect(pulseX-12,pulseY-12,39,39,20,20);
                                    pulseFrame++;
                                    break;
                                case 13: case 14:
                                    bufferGraphics.drawRoundRect(pulseX-21,pulseY-21,57,57,29,29);
                                    pulseFrame++;
                                    break;
                                case 15:
                                    pulseRing = false;
                                    pulseFrame = 1;
                                    break;
                            }
                        }
                        //logic for expanding ring of ice
                        if(iceRing) {
                            bufferGraphics.setColor(61,127,228);
                            // Same sequence as the box ring, centred on the point where the ice
                            // sank.
                            switch(iceRingFrame) {
                                case 1 : case 2 : case 3:
                                    bufferGraphics.drawRoundRect(lastIceX-2,lastIceY-2,19,19,10,10);
                                    iceRingFrame++;
                                    break;
                                case 4: case 5: case 6:
                                    bufferGraphics.drawRoundRect(lastIceX-4,lastIceY-4,23,23,12,12);
                                    iceRingFrame++;
                                    break;
                                case 7: case 8: case 9:
                                    bufferGraphics.drawRoundRect(lastIceX-2,lastIceY-2,19,19,10,10);
                                    bufferGraphics.drawRoundRect(lastIceX-6,lastIceY-6,27,27,14,14);
                                    iceRingFrame++;
                                    break;
                                case 10: case 11: case 12:
                                    bufferGraphics.drawRoundRect(lastIceX-4,lastIceY-4,23,23,12,12);
                                    bufferGraphics.drawRoundRect(lastIceX-12,lastIceY-12,39,39,20,20);
                                    iceRingFrame++;
                                    break;
                                case 13: case 14:
                                    bufferGraphics.drawRoundRect(lastIceX-21,lastIceY-21,57,57,29,29);
                                    iceRingFrame++;
                                    break;
                                case 15:
                                    iceRing = false;
                                    iceRingFrame = 1;
                                    break;
                            }
                        }
                        // Collisions are handled before pushes start and before the map is drawn,
                        // so a piece the enemy destroys this frame is not drawn.
                        if(enemyActive){checkTileCollisions();}
                        // A piece in mid-slide is no longer 'B' or 'I' in the map, so it is tested
                        // against the enemy separately.
                        if (enemyActive&&(boxMoving||iceMoving)){checkSlidingCollisions();}
                        //check if a box is started to be pushed
                        checkPushStart();
                        // Sets the camera to its own values, so the camera stays where loadLevel
                        // put it.
                        setCameraOffset(cameraX,cameraY);
                        // Arguments are passed as rows then columns, matching updateViewport's
                        // mapHeight, mapWidth order. false adds a three-tile margin before
                        // clamping.
                        updateViewport(levelRows,levelCols,tileWidth,tileHeight,false);
                        // Besides drawing, this advances any sliding box or ice by one step and
                        // lands it when it reaches the next tile.
                        drawLevelTiles(bufferGraphics,tileWidth,tileHeight);
                        // The moving piece is drawn over the map at its pixel position. Its source
                        // cell shows only the base tile underneath.
                        if (boxMoving) {
                            drawImageRegion(bufferGraphics,boxX,boxY,tileSheet,0,17,15,15);
                        }
                        //for the ice movement
                        if (iceMoving) {
                            drawImageRegion(bufferGraphics,iceX,iceY,tileSheet,36,17,15,15);
                        }
                        //draw player at co-ords x,y
                        player.paint(bufferGraphics);
                        if(enemyActive){enemy.paint(bufferGraphics);}
                        //explosion animation
                        if(explosionActive)
                            {
                                // Fifteen frames spread over five 31-pixel sheet columns. The -8
                                // and -9 offsets centre the 31 by 33 frame on a 15-pixel tile:
                                // (31-15)/2 = 8 and (33-15)/2 = 9.
                                switch (explosionFrame) {
                                    case 1: case 2: case 3:
                                        drawImageRegion(bufferGraphics,explosionX-8,explosionY-9,explosionSheet,0,0,31,33);
                                        explosionFrame++;
                                        break;
                                    case 4: case 5: case 6:
                                        drawImageRegion(bufferGraphics,explosionX-8,explosionY-9,explosionSheet,31,0,31,33);
                                        explosionFrame++;
                                        break;
                                    case 7: case 8: case 9:
                                        drawImageRegion(bufferGraphics,explosionX-8,explosionY-9,explosionSheet,62,0,31,33);
                                        explosionFrame++;
                                        break;
                                    case 10: case 11: case 12:
                                        drawImageRegion(bufferGraphics,explosionX-8,explosionY-9,explosionSheet,93,0,31,33);
                                        explosionFrame++;
                                        break;
                                    case 13: case 14:
                                        drawImageRegion(bufferGraphics,explosionX-8,explosionY-9,explosionSheet,124,0,31,33);
                                        explosionFrame++;
                                        break;
                                    case 15:
                                        drawImageRegion(bufferGraphics,explosionX-8,explosionY-9,explosionSheet,124,0,31,33);
                                        explosionActive = false;
                                        explosionFrame = 1;
                                        break;
                                }
                            }
                        //draw border
                        bufferGraphics.drawImage(borderImage,0,0,Graphics.TOP|Graphics.LEFT);
                        //draw current lives remaining
                        drawNumbers(bufferGraphics,Integer.toString(lives).toCharArray(),29,screenHeight-20);//to draw lives
                        //draw current level
                        drawNumbers(bufferGraphics,Integer.toString(level).toCharArray(),89,screenHeight-20);//level
                        //the level timer
                        int timer;
                        // While the player is in STATE_ENTER_DOOR, currentTime stays fixed, so the clock
                        // freezes during the ending sequence.
                        if(player.state != player.STATE_ENTER_DOOR)currentTime = System.currentTimeMillis();
                        // elapsed still includes the time spent paused; pausedTotal gives that
                        // time back below.
                        elapsed=(currentTime-startTime);
                        // Runs on the first play frame after a pause and adds the whole pause
                        // span. For example, 20 s in the menu makes pausedTotal 20000 and adds 20
                        // s to the clock.
                        if(paused)
                            {
                                resumeTime=System.currentTimeMillis();
                                pausedTotal+=resumeTime-pauseStart;
                                paused=false;
                            }
                        else {
                            paused = false;
                        }
                        // Worked example: timeLimit 30000, elapsed 12500 and no pause give
                        // (int)17500/1000 = 17, so 00:17 is shown and secondsLeft is 17.
                        timer=(int)(pausedTotal/1000);
                        remainingBase=(int)(timeLimit-elapsed)/1000;
                        remainingBase=remainingBase+timer;
                        int mins=(remainingBase+extraSeconds)/60;
                        int secs=(remainingBase+extraSeconds)-(mins*60);
                        secondsLeft=(60*mins+secs);
                        String timeStr;
                        // Minutes and seconds are padded to two digits.
                        if(mins<10)timeStr="0"+mins; else timeStr=Integer.toString(mins);
                        drawNumbers(bufferGraphics,timeStr.toCharArray(),screenWidth-55,screenHeight-20);
                        //draws ":" for separation
                        drawImageRegion(bufferGraphics,screenWidth-50+10+7,screenHeight-20+1,numberSheet,114,1,4,8);
                        String tempStr;
                        if(secs<10)tempStr="0"+secs; else tempStr=Integer.toString(secs);
                        drawNumbers(bufferGraphics,tempStr.toCharArray(),screenWidth-50+10+5+7,screenHeight-20);
                        // At 00:00 the level is lost. With more than one life the life-lost screen
                        // follows, and the life is taken there on replay; otherwise the game ends
                        // with its sound. A timeout costs 100 points only when the score is above
                        // 100.
                        if(mins==0&&secs==0)
                            {
                                if(lives>1) {
                                    lifeLost=true;
                                    state=STATE_LIFE_LOST;
                                }
                                else
                                    {
                                        state=STATE_GAME_OVER;
                                        playSoundPending = true;
                                        if(playSoundPending){playSound(2);}
                                        playSoundPending = false;
                                    }
                                if(score>100)score=score-100;
                            }
                        break;
                case 11: //game win state
                    // Game images are released, and only the win image and the soft-key sheet are
                    // kept for this screen.
                    unloadGameImages();
                    if(winImage == null)
                        winImage= (Image.createImage("/gWin.png"));
                    if(backIcon == null)
                        backIcon= (Image.createImage("/bs.png"));
                    bufferGraphics.drawImage(winImage,0,0,Graphics.TOP|Graphics.LEFT);
                    drawImageRegion(bufferGraphics,screenWidth-21,screenHeight-13,backIcon,22,12,16,11);
                    break; //eOf 11
                case 13: //Help screen
                    drawHelpScreen(bufferGraphics);
                    break; //eOf 13
                case 14: //Level UP state,to go to next level
                    // Finishing level 15 leads to the win screen. The flag raised in drawDoorClose
                    // picks the win or level-up sound and is cleared so the sound plays once.
                    if(level>14)
                        {
                            state = 11;
                            unloadGameImages();
                            if(playSoundPending){playSound(3);playSoundPending = false;}
                            break;
                        }
                    // Plays the level-up sound on the first frame of this screen only.
                    if(playSoundPending){playSound(5);playSoundPending = false;}
                    unloadGameImages();
                    if(levelUpBg == null)
                        levelUpBg= (Image.createImage("/lUpBg.png"));
                    if(levelUpText == null)
                        levelUpText= (Image.createImage("/lUp.png"));
                    if(backIcon == null)
                        backIcon= (Image.createImage("/bs.png"));
                    drawLevelUpScreen(bufferGraphics);
                    break;//eOf 14
                case STATE_LIFE_LOST:
                    // Overlays are loaded only when missing, so after the first frame nothing is
                    // reloaded here.
                    if(levelUpBg == null)
                        levelUpBg= (Image.createImage("/lUpBg.png"));
                    if(levelUpText == null)
                        levelUpText= (Image.createImage("/lUp.png"));
                    if(messageImage == null)
                        messageImage= (Image.createImage("/ms.png"));
                    if(backIcon == null)
                        backIcon= (Image.createImage("/bs.png"));
                    drawLifeLost(bufferGraphics);
                    break;
                case 18:
                    // The loading sheet is not needed once its state ends.
                    if(loadingImage != null){loadingImage = null; System.gc();}
                    if(levelUpBg == null)
                        levelUpBg= (Image.createImage("/lUpBg.png"));
                    if(levelUpText == null)
                        levelUpText= (Image.createImage("/lUp.png"));
                    if(backIcon == null)
                        backIcon= (Image.createImage("/bs.png"));
                    if(!levelUpDone)
                        {
                            // Enables the save that the next level-up screen offers.
                            levelUpDone = true;
                        }
                    drawLevelNumber(bufferGraphics);
                    break;


                }//eOf switch
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            //copy buffer to screen
            g.drawImage(backBuffer,0,0,Graphics.TOP|Graphics.LEFT);
            repaint();
            return ok;
        }

    /**
     * Frees the game images first, then loads each menu image not already held, so the game and
     * menu sets are not kept together. Returns false if any load throws, which leaves the later
     * images unloaded.
     */
    private boolean loadMenuImages()
        {
            boolean ok=false;
            try
                { unloadGameImages(); System.gc();
                    if(menuText == null)
                        menuText = (Image.createImage("/mText.png"));
                    if(buttonSelected == null)
                        buttonSelected = (Image.createImage("/butSel.png"));
                    if(menuBackground == null)
                        menuBackground = (Image.createImage("/mBg.png"));
                    if(statusBar == null)
                        statusBar = (Image.createImage("/sb.png"));
                    if(creditsImage == null)
                        creditsImage = (Image.createImage("/cr.png"));
                    if(pageArrows == null)
                        pageArrows = (Image.createImage("/sc.png"));
                    if(backIcon == null)
                        backIcon = (Image.createImage("/bs.png"));
                    ok=true;
                }catch (Exception e) {
                System.out.println("Error in loadMenuImages() :\t"+e.toString());
            }
            return ok;
        }

    /**
     * Drops every menu image reference and requests a collection. The next loadMenuImages call
     * reloads them from the resources.
     */
    private static boolean unloadMenuImages() {
        boolean ok=false;
        try {
            menuText = null;
            buttonSelected = null;
            menuBackground = null;
            statusBar = null;
            creditsImage = null;
            pageArrows = null;
            backIcon = null;
            ok=true;
        } catch (Exception e) {
            System.out.println("Exception in\tunloadMenu");
        }
        System.gc();
        return ok;
    }

    /**
     * Performs one loading step keyed by loadProgress. Steps 0, 1, 2, 8, 11 and 12 load sheets, 13
     * and 14 load the sprites, and the rest load nothing. Any image already held is kept. The menu
     * images are dropped at every step, and a failed step is printed and skipped.
     */
    private boolean loadNextImage()
        {
            try{
                unloadMenuImages();
                System.gc();
                switch(loadProgress)
                    {
                    case 0:
                        if(background1 == null)
                            background1 = (Image.createImage("/bg1.png"));
                        break;
                    case 1:
                        if(background2 == null)
                            background2 = (Image.createImage("/bg2.png"));
                        break;
                    case 2:
                        if(borderImage == null)
                            borderImage = (Image.createImage("/bdr.png"));
                        break;
                    case 8:
                    	if(tileSheet == null)
                        	tileSheet = (Image.createImage("/d.png"));
                        break;
                    case 11:
                        if(explosionSheet == null)
                            explosionSheet = (Image.createImage("/bst.png"));
                            break;
                    case 12:
                        if(numberSheet == null)
                            numberSheet = (Image.createImage("/num.png"));
                            break;
                    case 13:
                        player.loadImage();
                        break;
                    case 14:
                        enemy.loadImages();
                        break;

                    }
            }catch(Exception e){System.out.println("exception image no "+loadProgress);}
            // Advances even when the step failed, so loading always finishes. Callers stop once
            // loadProgress passes loadLimit.
            loadProgress++;
            return true;
        }

    /**
     * Releases the sprite images and every game sheet. The soft-key sheet is not touched here.
     */
    private boolean unloadGameImages()
        {
            boolean ok=false;
            try{
                player.releaseImage();
                enemy.releaseImages();
                background1 = null;background2 = null;
                borderImage = null;
                tileSheet = null;
                explosionSheet = null;
                numberSheet = null;
                ok = true;
            } catch(Exception e){System.out.println("Error in unloadimages");}
            System.gc();
            return ok;
        }
 //------------------------------KEY PRESSED FUCTION STARTS FROM HERE------------------------------------>

    protected void keyPressed(int key)
        {
            // Routes a key by state. Screens whose only action is back test for the right soft key
            // (-7) themselves. Menus and play go through handler methods, which return false only
            // on an exception, and that resets the state.
            try
            {
            switch(state){
                    //main menu state sets the first screen to be seen after the splash screen
                case 2:
                    if(!handleMenuKey(key))
                        {
                            state=2; resetTextState();
                        }
                    repaint();
                    break;//eOf 2
                case 3: //sound screen

                    if (!handleSoundKey(key))
                        {
                            state=3;

                        }
                    repaint();
                    break;//eOf 3
                case 4:
                    if(key == rightSoftKey)
                        //state goes to Menu if backKey is pressed
                        {
                            state=2; resetTextState();
                        }
                    repaint();
                    break;
                    //about screen
                case 5:
                    if(key == rightSoftKey)//state goes to Menu if backKey is pressed
                        {
                            state=2; resetTextState();
                        }
                    repaint();
                    break;//eOf 5
                case 6: //main menu in the game
                    // No repaint is requested here; the thread's repaints show the new highlight.
                    if(!handleGameMenuKey(key))
                        {
                            state=6;
                        }
                    break;
                    //Game Over
                case STATE_GAME_OVER:
                    //Game Won
                case 11:
                    //Help Screen
                case 13:
                    // Only the right soft key acts in these states, and the handler's result is
                    // ignored.
                    handleGameKey(key);
                    repaint();
                    break;
                    //Game Screen
                case 9:
                case 14:
                case 18:
                    // Arrows do nothing in states 14 and 18. The soft keys move on only after the
                    // bar animation ends.
                    if (!handleGameKey(key))
                        {state = 9;}
                    repaint();
                    break;
                case 15: //if user has not chosen a game ever and want to load game
                    if (key == rightSoftKey)
                    {
                        state = 2;//reset the state and go back to main menu
                        resetTextState();
                    }
                    repaint();
                    break;

                case STATE_LIFE_LOST: //LifeLost state
                    // In the life-lost state only the left soft key acts, replaying the level.
                    if (!handleGameKey(key))
                        {state = 9;}
                    break;

                case 17:
                    if(key == rightSoftKey){
                        // Closes the store opened when this screen was entered (from the menu or
                        // from commandAction) and drops the name box.
                        recordStore.closeRecordStore();
                        nameBox=null;
                        okCommand=null;
                        System.gc();
                        state=2;//Set the game state to main menu screen
                    }
                    if(key == leftSoftKey){
                       // resetRecords leaves the store open, so one close on leaving still
                       // applies.
                       resetRecords();
                    }
                    repaint();
                    break;//eOf 17
                }//eOf switch
            }
            catch(Exception e) {e.printStackTrace();}

        }//eOf keyPressed method

    // Called when a key is repeated (held down).
    public void keyRepeated(int key) {
                // A held key moves the ball only during play.
                try
                {
                // Only play reacts. -4, -3, -2 and -1 are handled as right, left, down and up,
                // alongside keys 6, 4, 8 and 2, with the same move test as handleGameKey.
                if(state==9)
                switch(key)
                {
                case -4: case Canvas.KEY_NUM6:
                    // The ball's cell is refreshed only while it is at rest, so a move is checked
                    // from the cell it starts in.
                    if (player.state==0) {updatePlayerTile();}
                    // busy blocks a new move until the current one ends. The pixel bound stops the
                    // ball at the right edge of the play area.
                    if(!player.busy&&player.posX<maxX)
                        {   if(player.state!=player.STATE_SINK&&player.state!=player.STATE_DIE&&player.state!=player.STATE_ENTER_DOOR)
                        {
                            // A move is allowed unless the next cell is a piece that cannot be
                            // pushed: two pieces in a row, or a piece against the border. Cells
                            // two steps away are read, so pieces near the edge can index outside
                            // the map; the catch below then refuses the move.
                            if((levelTiles[playerRow][playerCol+1]!='B'||
                            levelTiles[playerRow][playerCol+2]!='B')&&
                            ((levelTiles[playerRow][playerCol+1]!='B'||
                            player.posX+tileHeight<maxX)&&
                            (levelTiles[playerRow][playerCol+1]!='I'||
                            player.posX+tileHeight<maxX)&&
                            (levelTiles[playerRow][playerCol+1]!='I'||
                            levelTiles[playerRow][playerCol+2]!='B')&&
                            (levelTiles[playerRow][playerCol+1]!='B'||
                            levelTiles[playerRow][playerCol+2]!='I')))
                            {
                                // Starting the move here is all that happens; the sprite carries
                                // it out, and checkPushStart starts any push.
                                player.busy=true;
                                player.state=player.MOVE_RIGHT;}
                        }
                        }
                    break;

                case -3: case Canvas.KEY_NUM4:
                    if (player.state==0)
                    	{ updatePlayerTile();}
                    if(!player.busy&&player.posX>minX)
                        {   if(player.state!=player.STATE_SINK&&player.state!=player.STATE_DIE&&player.state!=player.STATE_ENTER_DOOR)
                                {
                                    // Mirror of the right-hand test. A piece at col-1 may move
                                    // only if col-2 holds no box or ice, and only if the ball is
                                    // more than one tile from the left edge. For example, with
                                    // minX 5 and the ball at x 20, 20-15 = 5 is not above 5, so
                                    // the move is refused.
                                    if((levelTiles[playerRow][playerCol-1]!='B'||levelTiles[playerRow][playerCol-2]!='B')
                                        &&((levelTiles[playerRow][playerCol-1]!='B'||player.posX-tileHeight>minX)
                                        &&(levelTiles[playerRow][playerCol-1]!='I'||player.posX-tileHeight>minX)
                                        &&(levelTiles[playerRow][playerCol-1]!='I'||levelTiles[playerRow][playerCol-2]!='B')
                                        &&(levelTiles[playerRow][playerCol-1]!='B'||levelTiles[playerRow][playerCol-2]!='I')))
                                    { player.busy=true; player.state=player.MOVE_LEFT;}
                                }
                        }
                    break;

                case -2: case Canvas.KEY_NUM8:
                    if (player.state==0){ updatePlayerTile();}
                    if(!player.busy&&player.posY<maxY)
                        {
                            if(player.state!=player.STATE_SINK&&player.state!=player.STATE_DIE&&player.state!=player.STATE_ENTER_DOOR)
                                {
                                    // Same test downward, using rows +1 and +2 and the bottom
                                    // bound maxY.
                                    if((levelTiles[playerRow+1][playerCol]!='B'||levelTiles[playerRow+2][playerCol]!='B')
                                        &&((levelTiles[playerRow+1][playerCol]!='B'||player.posY+tileHeight<maxY)
                                        &&(levelTiles[playerRow+1][playerCol]!='I'||player.posY+tileHeight<maxY)
                                        &&(levelTiles[playerRow+1][playerCol]!='I'||levelTiles[playerRow+2][playerCol]!='B')
                                        &&(levelTiles[playerRow+1][playerCol]!='B'||levelTiles[playerRow+2][playerCol]!='I')))
                                    { player.busy=true; player.state=player.MOVE_DOWN;}
                                }
                        }
                    break;
                case -1: case Canvas.KEY_NUM2:
                    if (player.state==0)
                    { updatePlayerTile();}
                    if(!player.busy&&player.posY>minY)
                        {   if(player.state!=player.STATE_SINK&&player.state!=player.STATE_DIE&&player.state!=player.STATE_ENTER_DOOR)
                                {
                                    // Same test upward, using rows -1 and -2 and the top bound
                                    // minY.
                                    if((levelTiles[playerRow-1][playerCol]!='B'||levelTiles[playerRow-2][playerCol]!='B')
                                        &&((levelTiles[playerRow-1][playerCol]!='B'||player.posY-tileHeight>minY)
                                        &&(levelTiles[playerRow-1][playerCol]!='I'||player.posY-tileHeight>minY)
                                        &&(levelTiles[playerRow-1][playerCol]!='I'||levelTiles[playerRow-2][playerCol]!='B')
                                        &&(levelTiles[playerRow-1][playerCol]!='B'||levelTiles[playerRow-2][playerCol]!='I')))
                                    { player.busy=true; player.state=player.MOVE_UP;}
                                }
                        }
                    break;
                }//end switch
                }
                catch(Exception e) {e.printStackTrace();}
        }
 //------------------------------KEYHANDLE FUNTIONS VALUES ARE FILLED----------------------------------->

    private boolean handleMenuKey(int key)
        {
            // Returns true unless an exception occurs; the result of activating an item does not
            // change it.
            boolean ok=false;
            try
                {
                    switch(key)
                        {
                        // -6 (left soft key), -5 and 5 activate the highlighted row.
                        case leftSoftKey: case -5: case Canvas.KEY_NUM5:
                            if(!activateMenuItem()) {ok=false;}
                            break;
                        case -2: case Canvas.KEY_NUM8:
                            //move down the menu
                            try{
                                menuIndex++;
                                // Wraps at the end. For example, moving down from row 7 gives 8,
                                // which becomes 0 when paused and 1 otherwise, since row 0 exists
                                // only in the paused menu.
                                if(menuLocked && menuIndex >=8)menuIndex = 0;
                                else if(!menuLocked && menuIndex >=8)menuIndex = 1;
                                repaint();
                            }catch(Exception E){E.printStackTrace();}
                            break;
                        case -1: case Canvas.KEY_NUM2:
                            //move up the menu
                            try{
                                menuIndex--;
                                // Moving up from the first row wraps to row 7: from row 0 when
                                // paused, from row 1 otherwise.
                                if(menuLocked && menuIndex < 0)menuIndex = 7;
                                else if(!menuLocked && menuIndex < 1)menuIndex = 7;
                                repaint();
                            }catch(Exception E){E.printStackTrace();}
                            break;

                        }
                    ok=true;
                }catch (Exception e) {e.printStackTrace(); }
            return ok;
        }

//handles the sound keys pressed here

    private boolean handleSoundKey(int key)
        {
            // Returns true unless an exception occurs. The value from resetTextState is
            // overwritten below.
            boolean ok=false;
            try
                {
                    switch(key)
                        {
                        case rightSoftKey:
                            state=2; ok = resetTextState();
                            break;
                        case -2: case -1: case Canvas.KEY_NUM2: case Canvas.KEY_NUM8:
                            // stopSound does nothing while sound is off, so the music must be
                            // stopped before the flag flips. Turning sound back on does not
                            // restart the music.
                            if(soundEnabled && musicIntro != null)stopSound(0);
                            soundEnabled = !soundEnabled;
                            break;

                        }

                    ok=true;
                }
            catch (Exception e) { e.printStackTrace(); }
            return ok;
        }
//handles the keys for the in-game menu
    private boolean handleGameMenuKey(int key)
        {
            // Always wraps over rows 0 to 7, because this is the paused menu, where row 0 exists.
            boolean ok=false;
            try
                {
                    switch(key)
                        {
                        case leftSoftKey: case -5: case Canvas.KEY_NUM5:
                            ok=activateMenuItem();
                            break;
                        case -2: case Canvas.KEY_NUM8:
                            if(menuIndex>=7)menuIndex=0; else menuIndex++;
                            break;
                        case -1: case Canvas.KEY_NUM2:
                            if(menuIndex<=0)menuIndex=7; else menuIndex--;
                            break;
                        }
                    ok=true;
                }catch (Exception e) {e.printStackTrace(); }
            return ok;
        }

    /**
     * Handles keys for the game-side states. The right soft key moves forward or back depending on
     * state, the left soft key saves or replays, and the arrows move the ball in play or turn help
     * pages. Returns true unless an exception occurs.
     */
    private boolean handleGameKey(int key)
        {
            boolean ok=false;
            try
                {
                    switch(key)
                        {
                        case rightSoftKey:
                            switch(state)
                            {
                            // Stops the game-over sound and frees this screen's images before
                            // deciding between name entry and the menu.
                            case STATE_GAME_OVER: //game over, back to the main menu
                                if(sfxGameOver != null)stopSound(2);
                                levelUpBg = null; gameOverImage = null; background1 = null;background2 = null;backIcon = null;System.gc();
                                // If the store cannot be opened, nothing else changes and the
                                // game-over screen stays.
                                if(openRecordStore()){
                                    // A new high score goes to the name box. state stays 7 until
                                    // commandAction switches to the score list.
                                    if(isNewHighScore()) showNameEntry();
                                    else {menuIndex = 1; menuLocked = false;
                                    loadMenuImages();state=2; ok=resetTextState();
                                    recordStore.closeRecordStore();
                                    }
                                }
                                ok=true;
                                break;
                            case 9: //pause the game
                                // Pauses play: the in-game menu opens on Resume, and pauseStart is
                                // stamped so the timer gives the pause time back.
                                unloadGameImages();loadMenuImages();
                                menuLocked = true; state = 6; menuIndex = 0; pauseStart = System.currentTimeMillis(); paused=true;
                                break;
                            case 11: //game won, back to the main menu
                                if(sfxGameWin != null)stopSound(3); backIcon = null; winImage = null; System.gc();
                                // Same store and high-score path as game over.
                                if(openRecordStore())
                                {
                                    if(isNewHighScore()) {showNameEntry();}
                                    else{ menuIndex = 1; menuLocked = false; loadMenuImages(); state=2; ok=resetTextState();repaint();recordStore.closeRecordStore();}
                                }
                                break;
                            case 13: //help screen, start a new game
                                // The help screen's back key starts a new game: the intro music
                                // stops, the help and menu images are freed, and loading begins.
                                if(musicIntro != null)stopSound(0);//release bg sound
                                helpImage = null; helpPage = 1;
                                unloadMenuImages();System.gc();
                                // resetGame loads level 1 before the images exist. Drawing resumes
                                // only after state 8 finishes loading.
                                resetGame();
                                state=8;//go to loading
                                break;
                            case 14: //level up, go to the next level
                                // Ignored until both bars have finished, so the key cannot cut the
                                // animation short.
                                if(!levelBarsOpening && !levelBarsClosing){
                                    if(sfxLevelUp != null)stopSound(5);
                                    loadProgress=0;
                                    // The game images were released when this screen began, so all
                                    // 16 steps run at once here before the next level.
                                    do{ loadNextImage();}while(loadProgress<=loadLimit);
                                    // level is incremented before loadLevel because loadLevel
                                    // picks the map and time limit from it.
                                    level++;
                                    loadLevel();
                                    levelBarsOpening = true;
                                    levelBarsClosing = true;
                                    state=18;
                                }
                                break;
                            case 18: //level number screen, start playing
                                // Frees the level-number images and resets the bars so the next
                                // level-number or level-up screen animates from zero.
                                if(!levelBarsOpening && !levelBarsClosing){
                                    levelUpBg = null; levelUpText =null; backIcon = null; System.gc();
                                    levelTopBar=0;levelBottomBar = 0;levelBarsOpening =true;
                                    levelBarsClosing = true;
                                    // The clock starts now, because loadLevel zeroed startTime.
                                    state = 9; startTime = System.currentTimeMillis();
                                }
                                break;
                            }
                            break;

                        case leftSoftKey:
                            switch(state)
                            {
                            case 14: //save the game
                                // Saves only after the bars finish, and only once per level-up
                                // screen.
                                if(!levelBarsOpening && !levelBarsClosing && levelUpDone){
                                    // level+1 is stored so a loaded game starts at the next level.
                                    saveLevelProgress(level+1,lives,score);
                                    levelUpDone = false;
                                    repaint();}
                                break;
                            case STATE_LIFE_LOST: //life lost, replay the level
                                // Replay is allowed only after the bars finish.
                                if(!lifeBarsOpening && !lifeBarsClosing){
                                    levelUpBg = null; levelUpText =null; backIcon = null; messageImage = null;System.gc();
                                    topBarHeight=0;bottomBarHeight = 0;lifeBarsOpening =true;lifeBarsClosing = true;lifeLost = false;
                                    // startTime is set after loadLevel because loadLevel zeroes
                                    // it. The life is deducted only when the level is actually
                                    // replayed.
                                    state = 9; loadLevel(); startTime = System.currentTimeMillis(); lives--;}
                                break;
                            }
                            break;

                        case -4: case Canvas.KEY_NUM6:
                            if(player.state==0){updatePlayerTile();}
                            if(!player.busy&&player.posX<maxX)
                                {   if(player.state!=player.STATE_SINK&&player.state!=player.STATE_DIE&&player.state!=player.STATE_ENTER_DOOR)
                                        {
                                            if((levelTiles[playerRow][playerCol+1]!='B'||levelTiles[playerRow][playerCol+2]!='B')
                                                &&((levelTiles[playerRow][playerCol+1]!='B'||player.posX+tileHeight<maxX)
                                                &&(levelTiles[playerRow][playerCol+1]!='I'||player.posX+tileHeight<maxX)
                                                &&(levelTiles[playerRow][playerCol+1]!='I'||levelTiles[playerRow][playerCol+2]!='B')
                                                &&(levelTiles[playerRow][playerCol+1]!='B'||levelTiles[playerRow][playerCol+2]!='I')))
                                            { player.busy=true; player.state=player.MOVE_RIGHT;}
                                        }
                                }
                            break;
                        case -3: case Canvas.KEY_NUM4:
                            if (player.state==0)
                            { updatePlayerTile();}
                            if (!player.busy && player.posX > minX)
                            { if(player.state!=player.STATE_SINK&&player.state!=player.STATE_DIE&&player.state!=player.STATE_ENTER_DOOR)
                              {
                                  if((levelTiles[playerRow][playerCol-1]!='B'
                                    ||levelTiles[playerRow][playerCol-2]!='B')
                                        &&((levelTiles[playerRow][playerCol-1]!='B'||player.posX-tileHeight>minX)
                                        &&(levelTiles[playerRow][playerCol-1]!='I'||player.posX-tileHeight>minX)
                                        &&(levelTiles[playerRow][playerCol-1]!='I'||levelTiles[playerRow][playerCol-2]!='B')
                                        &&(levelTiles[playerRow][playerCol-1]!='B'||levelTiles[playerRow][playerCol-2]!='I')))
                                    { player.busy=true; player.state=player.MOVE_LEFT;}
                            }}
                            break;
                        case -2: case Canvas.KEY_NUM8:
                        	// Down moves the ball in play and turns to the next help page in state
                        	// 13, up to page 4. Other states ignore it.
                        	switch (state){
                        	case 9:
                            if (player.state==0)
                            { updatePlayerTile();}
                            if (!player.busy && player.posY < maxY) {
                                if(player.state!=player.STATE_SINK&&player.state!=player.STATE_DIE&&player.state!=player.STATE_ENTER_DOOR)
                                {
                                    if((levelTiles[playerRow+1][playerCol]!='B'||levelTiles[playerRow+2][playerCol]!='B')
                                        &&((levelTiles[playerRow+1][playerCol]!='B'||player.posY+tileHeight<maxY)
                                        &&(levelTiles[playerRow+1][playerCol]!='I'||player.posY+tileHeight<maxY)
                                        &&(levelTiles[playerRow+1][playerCol]!='I'||levelTiles[playerRow+2][playerCol]!='B')
                                        &&(levelTiles[playerRow+1][playerCol]!='B'||levelTiles[playerRow+2][playerCol]!='I')))
                                    {
                                    player.busy=true; player.state = player.MOVE_DOWN;}
                                }
                            	 }
                        		break;
                        	case 13:
                        		if(helpPage < 4)helpPage++;
                        		break;
                        	}
                            break;
                        case -1: case Canvas.KEY_NUM2:
                        	// Up moves the ball in play and turns to the previous help page in
                        	// state 13, down to page 1.
                        	switch (state){
                        	case 9:
                            if(player.state==0) {updatePlayerTile();}
                            if (!player.busy && player.posY > minY) {
                                if(player.state!=player.STATE_SINK&&player.state!=player.STATE_DIE&&player.state!=player.STATE_ENTER_DOOR){
                            if((levelTiles[playerRow-1][playerCol]!='B'||levelTiles[playerRow-2][playerCol]!='B')
                                    &&((levelTiles[playerRow-1][playerCol]!='B'||player.posY-tileHeight>minY)
                                    &&(levelTiles[playerRow-1][playerCol]!='I'||player.posY-tileHeight>minY)
                                    &&(levelTiles[playerRow-1][playerCol]!='I'||levelTiles[playerRow-2][playerCol]!='B')
                                    &&(levelTiles[playerRow-1][playerCol]!='B'||levelTiles[playerRow-2][playerCol]!='I')))
                                    { player.busy=true; player.state = player.MOVE_UP;}
                                	}}
                        	break;
                        	case 13:
                        		if(helpPage>1)helpPage--;
                        		break;
                        	}
                            break;
                        }//eOf switch
                    ok=true;
                }catch (Exception e) {e.printStackTrace(); }
            return ok;
        }


    /**
     * Acts on the highlighted row. Returns true unless an exception occurs; row 2 reports the load
     * result before being overwritten.
     */
    private boolean activateMenuItem()
        {
            boolean ok=false;
            try
                {
                    switch(menuIndex)
                        {
                        case 0: //RESUME GAME
                            // Resume reloads all game images in one go instead of over several
                            // frames. paused is still set, so the first play frame gives the pause
                            // time back.
                            unloadMenuImages();System.gc();
                            loadProgress=0;
                            do{ loadNextImage();}while(loadProgress<=loadLimit);
                            state=9;
                            repaint();
                            break;
                        case 1: //help screen before a new game
                            // Row 1 starts a new game by way of the help screen, whose right soft
                            // key calls resetGame.
                            loadProgress=0;helpPage = 1;
                            if(helpImage == null)
                                helpImage = (Image.createImage("/ele.png"));
                            state=13;
                            repaint();
                            break;
                        case 2: //load saved game
                            if(musicIntro != null)stopSound(0);
                            // Either opens the no-saved-game screen or loads the saved level; see
                            // loadLevelProgress.
                            ok = loadLevelProgress();
                            break;
                        case 3:
                            state=3;
                            repaint();
                            break;
                        case 4://highscore
                            // The store opened here is closed by the right soft key in state 17.
                            openRecordStore();
                            state=17;//Set the game state to high scores screen
                            repaint();
                            break;
                        case 5:
                            state=4;//Set the game state to controls screen
                            repaint();
                            break;
                        case 6:
                            state=5;//Set the game state to about screen
                            repaint();
                            break;
                        default: //exit the game
                            // Row 7 releases every image and asks the MIDlet to exit.
                            unloadMenuImages();unloadGameImages();System.gc();
                            game.exitGame();//Signal application to exit
                        }
                    ok=true;
                }catch (Exception e) { }
            return ok;
        }

    public boolean drawCursor(Graphics g,int x,int y)
        {
            int cursorX = x;
            int cursorY = y;
            int dim = 5; // to increase or decrease the increement

            try{
                //set color of cursor
                g.setColor(144,2,2);

                for(int i=0; i<= 12;i++){
                    g.drawLine(cursorX,cursorY,cursorX+dim,cursorY);//dim for length

                    if(i > 5){
                        cursorX--;
                    }
                    else{
                        cursorX++;
                    }
                    cursorY++;
                }
            } catch(Exception e) {e.printStackTrace();  }
            return true;
        }

  //fill sound menu

  public boolean drawSoundMenu(Graphics g)
      {
          // Draws the sound screen: a header row with the same label as menu row 3, two option
          // lines, and a cursor beside the active option.
          boolean ok=false;

          try
              {
                 int menuX = (screenWidth-91)/2; int menuY = 20;
                 g.fillRect(0, menuY-3, screenWidth, 14);
                drawImageRegion(g, 0, menuY - 4, menuText, 0, 74, 91, 1);drawImageRegion(g, screenWidth/2, menuY-4, menuText, 0,76,91, 1);
                drawImageRegion(g, 0,menuY+11,menuText, 0,74, 91, 1); drawImageRegion(g, screenWidth/2,menuY+11, menuText, 0,76,91, 1);
                drawImageRegion(g,menuX+9,menuY, buttonSelected, 0, 27,72, 8);

              // The cursor sits at ON only when sound is enabled and a player has been loaded at
              // least once. Before any sound loads, or after a load failure, it shows OFF.
              if (soundEnabled && soundsLoaded)
                  {
                      drawWrappedText("SOUND ON",g,1,60,100);
                      drawWrappedText("SOUND OFF",g,1,60,125);
                      drawCursor(g,40,100);
                  }
                 else
                  {
                     drawWrappedText("SOUND ON",g,1,60,100);
                     drawWrappedText("SOUND OFF",g,1,60,125);
                     drawCursor(g,40,125);
                  }

              ok=true;
              } catch(Exception e){}

          return ok;
      }
    //fill about screen

  public boolean drawAboutScreen(Graphics g)
      {
          // Draws the about screen: header row, a wrapped text block from y 80, and the credits
          // image at (29, 145).
          boolean ok=false;
          try
              {
                int menuX = (screenWidth-91)/2; int menuY = 20;
                 g.fillRect(0, menuY-3, screenWidth, 14);
                drawImageRegion(g, 0, menuY - 4, menuText, 0, 74, 91, 1);drawImageRegion(g, screenWidth/2, menuY-4, menuText, 0,76,91, 1);
                drawImageRegion(g, 0,menuY+11,menuText, 0,74, 91, 1); drawImageRegion(g, screenWidth/2,menuY+11, menuText, 0,76,91, 1);
                drawImageRegion(g,menuX+10,menuY, buttonSelected, 0, 54,71, 8);
                drawWrappedText("Brightpuzzle Works is a company dedicated to making fun games. For more details Log on to", g, 1, 25, 80);
                g.drawImage(creditsImage,29,145, Graphics.TOP|Graphics.LEFT);
               ok=true;
              } catch(Exception e){}
          return ok;
      }
    //fill controls screen

 public boolean drawControlsScreen(Graphics g)
      {
          boolean ok=false;
          try
              {
              int menuX = (screenWidth-91)/2; int menuY = 20;
                 g.fillRect(0, menuY-3, screenWidth, 14);
                // The rules on this screen are cut 104 pixels wide instead of 91.
                drawImageRegion(g, 0, menuY - 4, menuText, 0, 74, 104, 1);drawImageRegion(g, screenWidth/2, menuY-4, menuText, 0,76,104, 1);
                drawImageRegion(g, 0,menuY+11,menuText, 0,74, 104, 1); drawImageRegion(g, screenWidth/2,menuY+11, menuText, 0,76,104, 1);
                drawImageRegion(g,menuX+28,menuY, buttonSelected, 0, 45,35, 8);
                drawWrappedText(controlsText, g, 1, 20, 80);
               ok=true;
              } catch(Exception e){}
          return ok;
      }

 //function loads midi sound id provided by sound_id variable
 public boolean loadSound(int sound_id)
     {
         // Creates the MIDI player for one sound id from the /sound resources. Ids outside 0 to 5
         // create nothing but still return true. A failure turns sound off for the rest of the
         // run.
         boolean ok=false;
         // Marked before the attempt; the catch clears the flag again if the player cannot be
         // created.
         soundsLoaded = true;
         try
             {
                 String contentType = "audio/midi";
                 switch(sound_id)
                     {
                     case 0:
                         musicIntro = Manager.createPlayer(getClass().getResourceAsStream("/sound/Intro.mid"),contentType);
                         break;
                     case 1:
                         sfxCollision = Manager.createPlayer(getClass().getResourceAsStream("/sound/Collision.mid"),contentType);
                         break;
                     case 2:
                         sfxGameOver = Manager.createPlayer(getClass().getResourceAsStream("/sound/GameOver.mid"),contentType);
                         break;
                     case 3:
                         sfxGameWin = Manager.createPlayer(getClass().getResourceAsStream("/sound/GameWin.mid"),contentType);
                         break;
                     case 4:
                         sfxBallSink = Manager.createPlayer(getClass().getResourceAsStream("/sound/BallSink.mid"),contentType);
                         break;
                     case 5:
                         sfxLevelUp = Manager.createPlayer(getClass().getResourceAsStream("/sound/LevelUp.mid"),contentType);
                         break;

                     default:
                         break;
                     }
                 ok=true;
             }
         catch(Exception e)
             {
                 //cannot load a sound
                 System.out.println("Err 205 init sounds"+e.toString());
                 // A load failure disables sound, so playSound and stopSound do nothing
                 // afterwards.
                 soundsLoaded=false;
                 soundEnabled=false;
             }
         return ok;
     }


 //releases the old players, loads the sound and starts it
 public boolean playSound(int sound_id)
     {
        // While sound is on, closes every player, creates a fresh one for the id and starts it, so
        // only one sound plays at a time. When sound is off it returns true without doing
        // anything. Any failure closes all players.
        boolean ok = false;

         if (soundEnabled)
             {
                 try
                     {
                     	//do not change the order
                     	releaseSounds();
                     	// The fresh player has not started, so the state checks below always start
                     	// it.
                     	loadSound(sound_id);
                     switch(sound_id)
                         {

                         // A player that is already started is not started again.
                         case 1: if (sfxCollision.getState()!=Player.STARTED) sfxCollision.start();break;
                         case 2: if (sfxGameOver.getState()!=Player.STARTED) sfxGameOver.start();break;
                         case 3: if (sfxGameWin.getState()!=Player.STARTED) sfxGameWin.start();break;
                         case 4: if (sfxBallSink.getState()!=Player.STARTED) sfxBallSink.start();break;
                         case 5: if (sfxLevelUp.getState()!=Player.STARTED) sfxLevelUp.start();break;
                         // Id 0, and any id without its own case, starts the intro music.
                         default: if (musicIntro.getState()!=Player.STARTED)  musicIntro.start();
                     }
                     ok=true;
                 }
             catch(Exception e) { releaseSounds(); }
             }
         else {ok=true;}
         return ok;
     }


 //function to stop sound of id sound_id

 public boolean stopSound(int sound_id)
     {
         // Does nothing while sound is off. Callers check the player for null first, and any
         // exception is only printed.
         boolean ok=false;
         if (soundEnabled)
             {
                 try
                     {
                     switch(sound_id)
                         {

                         case 1: if (sfxCollision.getState()==Player.STARTED) sfxCollision.stop();break;
                         case 2: if (sfxGameOver.getState()==Player.STARTED) sfxGameOver.stop();break;
                         case 3: if (sfxGameWin.getState()==Player.STARTED) sfxGameWin.stop();break;
                         case 4: if (sfxBallSink.getState()==Player.STARTED) sfxBallSink.stop();break;
                         case 5: if (sfxLevelUp.getState()==Player.STARTED) sfxLevelUp.stop();break;
                         default: if (musicIntro.getState()==Player.STARTED) musicIntro.stop();
                         }
                     ok=true;
                 }
                 catch(Exception e) { System.out.println("Err 225"+e.toString()); }
             }
         return ok;
     }

 //closes all sound players
 public boolean releaseSounds()
     {
         // Each player is closed in its own try, so a missing player does not keep the others
         // open. A field is set to null only after its close succeeds, or it was already null.
         boolean ok=false;
         try
             {
                 try
                     {
                         musicIntro.close(); musicIntro=null;
                     }catch(Exception e){}
                 try
                     {

                         sfxCollision.close(); sfxCollision=null;
                     }catch(Exception e){}
                     try
                     {

                         sfxGameOver.close(); sfxGameOver=null;
                     }catch(Exception e){}
                     try
                     {

                         sfxGameWin.close(); sfxGameWin=null;
                     }catch(Exception e){}
                     try
                     {

                         sfxBallSink.close(); sfxBallSink=null;
                     }catch(Exception e){}
                     try
                     {

                         sfxLevelUp.close(); sfxLevelUp=null;
                     }catch(Exception e){}
                 ok=true;
             }catch(Exception e){musicIntro=null; sfxCollision =null; sfxGameOver=null;sfxGameWin = null;sfxBallSink = null;sfxLevelUp = null; System.out.println("Err 235"+e.toString());}
         return ok;
     }


 //shows the text box for entering the high score name
 public boolean showNameEntry()
     {
         // Replaces the canvas with a TextBox limited to 6 characters and preset to Player. OK is
         // its only command, and commandAction brings the canvas back.
         boolean ok=false;
         try
             {

                 okCommand=new Command("OK",Command.OK,1);nameBox=new TextBox("ENTER NAME","Player",6,0);
                 nameBox.addCommand(okCommand);//Adding OK Command
                 nameBox.setCommandListener(this);//Set the CommandListener
                 game.display.setCurrent(nameBox);
                 ok=true;
             }
         catch(Exception e){ System.out.println("Err in getPlayerName "+e.toString()); }
         return ok;
     }

 //saves the entered name with the score and shows the high scores
 public void commandAction(Command c, Displayable d)
     {
         // Reacts only to OK from the name box. Saves the score under the typed name, reopens the
         // store for the score list, shows state 17 with the menu images reloaded, and returns the
         // display to the canvas.
         if((c==okCommand)&&(d==nameBox))
             {
                 playerName=nameBox.getString();
                 try
                     {
                         // saveScore closes the store itself. The reference is dropped here and
                         // the store reopened below so the high-score screen can read it.
                         if(saveScore(playerName)) {recordStore=null;System.gc();}

                         openRecordStore();
                         menuLocked = false;loadMenuImages();
                         state=17;//Set the game state to high scores screen
                         menuIndex = 1;

                     }catch(Exception e){System.out.println("Err 9999"+e.toString());}
                 // Runs even when saving failed, so the canvas always comes back after OK.
                 game.display.setCurrent(this);
                 repaint();
             }
     }
 //draws a region of an image using the clip

 public boolean drawImageRegion(Graphics g,int x,int y,Image src,int xPos,int yPos,int width,int height)
     {
         // Draws one sub-rectangle of a sheet. The clip is set to the target rectangle, and the
         // whole sheet is drawn shifted so that (xPos, yPos) lands at (x, y). For example, a label
         // at sheet (0, 9) drawn at (40, 100) places the sheet at (40, 91). The clip is restored
         // to the full screen on both paths.
         boolean ok=true;
         try
             {
                 //set the clip
                 g.setClip(x,y,width,height);
                 //draw the image From its x,y position on the clip region
                 g.drawImage(src,x-xPos,y-yPos,0);
                 //reset the screen clip
                 g.setClip(0,0,screenWidth,screenHeight);
             }
         catch (Exception e)
             {
                 g.setClip(0,0,screenWidth,screenHeight);
                 ok=false;
             }
         return ok;
     }


 //draws the life lost screen with the opening and closing bars

 private boolean drawLifeLost(Graphics g)
     {
         // Draws the life-lost screen. Two black bars close in from the top and bottom, 2 pixels
         // per frame, until each reaches half the height. They then open by 2 per frame until the
         // gap is at least the background's height, and only then does the message show. Example:
         // on a 320-pixel screen with a 100-pixel background, the bars reach 160 and stop opening
         // at 110.
         boolean ok=false;
         try
             {
                 // Top of the vertically centred background, used to place the message lines.
                 int y = (screenHeight/2)-(levelUpBg.getHeight()/2);//draw at x,y
                 if(!lifeBarsOpening)
                     {
                         //fill screen with black
                         g.setColor(0,0,0);
                         g.fillRect(0,0,screenWidth,screenHeight);
                         //draw level up Bg
                         g.drawImage(levelUpBg,screenWidth/2,screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
                         //draws the message images
                         if(lifeLost){
                             // With lifeLost set, three message parts are drawn. Otherwise only
                             // two are drawn, placed lower.
                             drawImageRegion(g,(screenWidth/2)-49,y+10,messageImage,0,0,98,14);
                             y = y + 10+20;
                             drawImageRegion(g,(screenWidth/2)-75,y,messageImage,0,16,151,11);
                             int x1=((screenWidth/2)-29); int y1 = y+17;
                             drawImageRegion(g,x1,y1,messageImage,102,0,59,12);
                         }
                         else
                             {
                                 drawImageRegion(g,(screenWidth/2)-75,y+18,messageImage,0,16,151,11);
                                 int x1=((screenWidth/2)-29); int y1 = y+18+22;
                                 drawImageRegion(g,x1,y1,messageImage,102,0,59,12);
                             }
                     }
                 //paint black
                 g.setColor(0,0,0);
                 g.fillRect(0,0,screenWidth,topBarHeight);
                 g.fillRect(0,screenHeight-bottomBarHeight,screenWidth,bottomBarHeight);
                 //draw a bar for Top panel
                 drawImageRegion(g,0,topBarHeight-1,levelUpText,0,39,screenWidth,1);
                 //draw a bar for bottom panel
                 drawImageRegion(g,0,screenHeight-bottomBarHeight,levelUpText,0,39,screenWidth,1);
                 // The heights change after drawing, so each frame shows the previous frame's
                 // bars.
                 if(topBarHeight<(screenHeight/2)&&lifeBarsOpening) {topBarHeight=topBarHeight+2; bottomBarHeight=bottomBarHeight+2;}
                 else if(lifeBarsClosing)
                     {
                         lifeBarsOpening=false;  topBarHeight=topBarHeight-2; bottomBarHeight=bottomBarHeight-2;
                         // Closing ends when the gap between the bars is at least as tall as the
                         // background.
                         if((screenHeight-topBarHeight-bottomBarHeight)>=levelUpBg.getHeight())
                             lifeBarsClosing=false;
                     }
                 // The replay label appears only when the animation is over, which is also when
                 // the left soft key starts to act.
                 if(!lifeBarsOpening&&!lifeBarsClosing)
                         drawImageRegion(g,5,screenHeight-13,backIcon,22,12,16,11);//back icon

             }catch (Exception e) {e.printStackTrace();}
         return ok;
     }
 //exits the game on a fatal error
 private void onError(String message, boolean isFatal) {
	 // Exits the application only for fatal errors; a non-fatal call does nothing.
	 if (isFatal){
     	game.exitGame();
	    }
 	}

 // This Function is for Drawing LoadingBar


 private boolean drawLoadingScreen(Graphics g)
     {
         // Draws the loading screen: a label, a two-frame strip, black over the part not yet
         // loaded, and a marker at the edge of the loaded part.
         boolean ok = false;
         try
             {
                 //fill screen with black
                 g.setColor( 0, 0, 0);
                 g.fillRect( 0, 0, screenWidth, screenHeight );

                 int x = (screenWidth/2)-27;int y = screenHeight-48;
                 drawImageRegion(g,x,y,loadingImage,11,26,55,13);
                 // loaderFrame alternates between two strips on successive frames.
                 switch(loaderFrame)
                     {
                     case 0:
                         drawImageRegion(g,0,screenHeight-30,loadingImage,0,0,176,12);
                         loaderFrame++;
                         break;
                     default:
                         drawImageRegion(g,0,screenHeight-30,loadingImage,0,13,176,12);
                         loaderFrame = 0;
                         break;
                     }
                 // Width already loaded. For example, on a 176-pixel screen each step is 176/15 =
                 // 11 pixels, so at step 6 the black covers x 66 to 176.
                 int xSize = (screenWidth/loadLimit)*loadProgress;
                 g.fillRect(xSize,screenHeight-30,screenWidth-xSize,12);

                 // Draws the moving block of processing
                 x	=	xSize-5; y	=	screenHeight-30+1;
                 // The 10-pixel marker sits 5 pixels left of the loaded edge.
                 drawImageRegion(g,x,y,loadingImage,0,26,10,10);
                 if(backIcon == null)
                     backIcon= (Image.createImage("/bs.png"));

                 ok = true;
             }
         catch( Exception err ) {}
         return ok;
     }


 //level up screen with the score and the opening bars

 private boolean drawLevelUpScreen(Graphics g)
     {
         // Same bar animation as the life-lost screen, on its own levelTopBar and levelBottomBar.
         // Once the bars open, it shows the level-up text and the score, then the soft-key labels.
         boolean ok = false;
         try
             {
                 //to make the animation of opening on level up screen
                 if(!levelBarsOpening)
                     {

                         //fill screen with black
                         g.setColor(0,0,0);
                         g.fillRect(0,0,screenWidth,screenHeight);
                         //draw level up Bg
                         g.drawImage(levelUpBg,screenWidth/2,screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
                         //draws the Level Up text image
                         int x = (screenWidth/2)-82;
                         int y = (screenHeight/2)-9;
                         drawImageRegion(g,x,y,levelUpText,0,20,165,19);
                         // Alignment 0 centres the text, so the x argument is not used.
                         drawWrappedText("Score "+score,g,0,0,y+24);
                     }
                 //paint black
                 g.setColor(0,0,0);
                 g.fillRect(0,0,screenWidth,levelTopBar);
                 g.fillRect(0,screenHeight-levelBottomBar,screenWidth,levelBottomBar);
                 //draw a bar for Top panel
                 drawImageRegion(g,0,levelTopBar-1,levelUpText,0,39,screenWidth,1);
                 //draw a bar for bottom panel
                 drawImageRegion(g,0,screenHeight-levelBottomBar,levelUpText,0,39,screenWidth,1);
                 if(levelTopBar<(screenHeight/2)&&levelBarsOpening) {levelTopBar=levelTopBar+2; levelBottomBar=levelBottomBar+2;}
                 else if(levelBarsClosing)
                     {
                         levelBarsOpening=false;  levelTopBar=levelTopBar-2; levelBottomBar=levelBottomBar-2;
                         if((screenHeight-levelTopBar-levelBottomBar)>=levelUpBg.getHeight())
                             levelBarsClosing=false;
                     }
                 if(!levelBarsOpening&&!levelBarsClosing)
                     {
                         drawImageRegion(g,screenWidth-21,screenHeight-13,backIcon,22,12,16,11);
                         // The save label appears only while a save is still available for this
                         // level-up.
                         if(levelUpDone) drawImageRegion(g,5,screenHeight-13,backIcon,88,0,25,11);
                     }
                 ok = true;
             }catch (Exception e) {e.printStackTrace();
             System.out.println("error in levelUpAnimation");}
         return ok;
     }//eOf LevelUPAnimation


 //draws level number and the time limit of the level

 private void drawLevelNumber(Graphics g)
     {
         // Draws the level-number screen with the time allowed. With both bar heights at 0, as
         // after resetGame or after play began, it draws the final page at once and marks the
         // animation finished. Arriving from a level-up screen with bars still set, it replays the
         // bar animation first.
         try
             {
                 // For example, 85000 ms gives 85 s, which is 1 minute 25 seconds; 30000 ms gives
                 // 0 minutes, which selects the seconds-only sentence.
                 int timeInSecs= (int)(timeLimit/1000);
                 int minutes=	timeInSecs/60; int seconds=timeInSecs-(minutes*60);
                 if(levelTopBar==0&&levelBottomBar==0)
                     {
                         g.setColor(0,0,0);
                         g.fillRect(0,0,screenWidth,screenHeight);
                         g.drawImage(levelUpBg,screenWidth/2,screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
                         int x = (screenWidth/2)-82+4;
                         int y = (screenHeight/2)-9-18;
                         drawImageRegion(g,x,y,levelUpText,0,20,109,19);
                         drawSmallNumbers(g, Integer.toString(level).toCharArray(), x+109+10, y);
                         if(minutes==0)drawWrappedText("You have "+seconds+" seconds to complete this level.",g,1,10,(screenHeight/2)-9+20-12);
                         else drawWrappedText("You have "+ minutes+" minutes "+seconds+" seconds to complete this level.",g,1,10,(screenHeight/2)-9+20-12);
                         levelBarsClosing=false; levelBarsOpening=false;
                     }
                 else
                     {
                         // While the bars close, the level-up text stays. Once they open, the
                         // level number and time take its place.
                         if(levelBarsOpening)
                             {
                                 //fill screen with black
                                 g.setColor(0,0,0);
                                 g.fillRect(0,0,screenWidth,screenHeight);
                                 //draw level up Bg
                                 g.drawImage(levelUpBg,screenWidth/2,screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
                                 int x = (screenWidth/2)-82; int y = (screenHeight/2)-9;
                                 drawImageRegion(g,x,y,levelUpText,0,20,165,19);
                             }
                         else
                             {
                                 //fill screen with black
                                 g.setColor(0,0,0);
                                 g.fillRect(0,0,screenWidth,screenHeight);
                                 //draw level up Bg
                                 g.drawImage(levelUpBg,screenWidth/2,screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);

                                 int x = (screenWidth/2)-82+4;
                                 int y = (screenHeight/2)-9-18;
                                 drawImageRegion(g,x,y,levelUpText,0,20,109,19);
                                 drawSmallNumbers(g, Integer.toString(level).toCharArray(), x+109+10, y);
                                 if(minutes==0)drawWrappedText("You have "+seconds+" seconds to complete this level.",g,1,10,(screenHeight/2)-9+20-12);
                                 else drawWrappedText("You have "+ minutes+" minutes "+seconds+" seconds to complete this level.",g,1,10,(screenHeight/2)-9+20-12);
                             }
                         //paint black
                         g.setColor(0,0,0);
                         g.fillRect(0,0,screenWidth,levelTopBar);
                         g.fillRect(0,screenHeight-levelBottomBar,screenWidth,levelBottomBar);
                         //draw a bar for Top panel
                         drawImageRegion(g,0,levelTopBar-1,levelUpText,0,39,screenWidth,1);
                         //draw a bar for bottom panel
                         drawImageRegion(g,0,screenHeight-levelBottomBar,levelUpText,0,39,screenWidth,1);
                         if(levelTopBar<(screenHeight/2)&&levelBarsOpening) {levelTopBar=levelTopBar+2; levelBottomBar=levelBottomBar+2;}
                         else if(levelBarsClosing)
                             {
                                 levelBarsOpening=false;  levelTopBar=levelTopBar-2; levelBottomBar=levelBottomBar-2;
                                 if((screenHeight-levelTopBar-levelBottomBar)>=levelUpBg.getHeight())
                                     levelBarsClosing=false;
                             }}
                 // The play label shows only after the animation is over, which is when the right
                 // soft key starts play.
                 if(!levelBarsOpening&&!levelBarsClosing)drawImageRegion(g,screenWidth-21,screenHeight-13,backIcon,22,12,16,11);//back icon
             }
         catch(Exception e)//If anything at all fails
             {
                 System.out.println("err in showLevelNo>>"+e);
             }
     }
//draws the page of the help screen
    private void drawHelpScreen(Graphics g) {
    	// Draws one of four help pages under the status bar. Page 1 is the story text. Pages 2 to
    	// 4 each stack up to three icons with captions, 50 pixels apart starting at y 50. A down
    	// arrow shows when a later page exists, and an up arrow when an earlier one does.
    	int rowY, startX = (screenWidth/2)-15;
    	int featureTextX = 18; int rectIncreament=50; int startY=50;
    	g.drawImage(statusBar,0,0,Graphics.TOP|Graphics.LEFT);
    	switch(helpPage)  {
            case 1:
                rowY = 60; drawWrappedText(storyText,g,1,featureTextX,rowY);
                drawImageRegion(g,screenWidth/2-5,screenHeight-8,pageArrows,11,2,10,5);
                drawImageRegion(g,screenWidth-26,screenHeight-13,backIcon,0,12,21,13);
                break;
            case 2:
                rowY = startY + rectIncreament*0; drawImageRegion(g,startX,rowY,helpImage,92,0,15,15);
                rowY = rowY + 17; drawWrappedText("Control the Ball with arrow     keys.", g, 1, featureTextX, rowY);

                rowY = startY+rectIncreament*1; drawImageRegion(g,startX,rowY,helpImage,76,0,15,15);
                rowY = rowY + 17;  drawWrappedText("The aim of the game is to enter the Target", g, 1, featureTextX, rowY);

                rowY = startY+rectIncreament*2; drawImageRegion(g,startX,rowY,helpImage,0,0,18,18);
                rowY = rowY + 17;   drawWrappedText("Push the boxes to clear the path and build bridges.", g, 1, featureTextX, rowY);

                drawImageRegion(g,screenWidth/2-5,screenHeight-8,pageArrows,11,2,10,5);
                drawImageRegion(g,screenWidth/2-5,screenHeight-14,pageArrows,1,2,10,5);
                drawImageRegion(g,screenWidth-26,screenHeight-13,backIcon,0,12,21,13);
                break;
        case 3:
            rowY = startY + rectIncreament*0; drawImageRegion(g,startX,rowY,helpImage,19,0,18,18);
            rowY = rowY + 17; drawWrappedText("Ice cube slides until it falls in water or collide with box.", g, 1, featureTextX, rowY);

            rowY = startY+rectIncreament*1; drawImageRegion(g,startX,rowY,helpImage,108,0,15,15);
            rowY = rowY + 17;  drawWrappedText("The gold sphere explode on impact with anything.", g, 1, featureTextX, rowY);

            rowY = startY+rectIncreament*2; drawImageRegion(g,startX,rowY,helpImage,57,2,18,18);
            rowY = rowY + 17;   drawWrappedText("Load the box on the claws to   make the target appear.", g, 1, featureTextX, rowY);

            drawImageRegion(g,screenWidth/2-5,screenHeight-8,pageArrows,11,2,10,5);
            drawImageRegion(g,screenWidth/2-5,screenHeight-14,pageArrows,1,2,10,5);
            drawImageRegion(g,screenWidth-26,screenHeight-13,backIcon,0,12,21,13);
            break;
        case 4:
            rowY = startY + rectIncreament*0; drawImageRegion(g,startX,rowY,helpImage,38,0,18,18);
            rowY = rowY + 17; drawWrappedText("Load the ice cube on the blue claws to make the target appear.", g, 1, featureTextX, rowY);
            drawImageRegion(g,screenWidth/2-5,screenHeight-14,pageArrows,1,2,10,5);
            drawImageRegion(bufferGraphics,screenWidth-23,screenHeight-13,backIcon,22,12,16,11);
            break;
        }

    }


// draws the game over screen

 private boolean drawGameOverScreen(Graphics g)
     {
         // The background alternates over animPhase 1 to 3 and 4 to 6. Entering from play with a
         // higher value, for example 8, takes the second background and wraps at once to 1.
         boolean ok = false;
         try
             {
                 switch(animPhase)
                     {
                     case 1: case 2: case 3:
                         g.drawImage(background1,0,0,Graphics.TOP|Graphics.LEFT);
                         animPhase++;
                         break;
                     default:
                        g.drawImage(background2,0,0,Graphics.TOP|Graphics.LEFT);
                         animPhase++;
                         if(animPhase>6)animPhase=1;
                         break;
                     }
                 g.drawImage(gameOverImage,screenWidth/2,screenHeight/2,Graphics.VCENTER|Graphics.HCENTER);
                 drawImageRegion(g,screenWidth-21,screenHeight-13,backIcon,21,12,16,11);

                ok =true;

             }catch (Exception e) {e.printStackTrace();}

         return ok;
     }//drawGameOverScreen



 //FUNCTION RESETING PARAMETERS OF GAME

 public boolean resetGame()
     {
         // Sets up a new game at level 1 with 3 lives and score 0, resets the level-number bars
         // and help page, then loads level 1. Returns false if loading throws.
         boolean ok = false;
         try
             {
                 //reset imp var
                 level = 1;
                 levelUpDone = false;
                 lives = 3;
                 unusedResetFlag = false;
                 loadProgress=0;
                 unusedClearFlag = false;
                 score = 0;
                 levelTopBar = 0; levelBottomBar = 0;
                 levelBarsOpening = true;levelBarsClosing = true;
                 helpPage = 1;
                 loadLevel();
                 ok = true;
             }catch (Exception e) {}
         return ok;
     }
 // Load all values of the level
 public boolean loadLevel() { boolean ok=false;
     try
         {
         // Every level uses 15-pixel tiles and the same camera and bounds.
         tileWidth=15; tileHeight=15;
         // The camera is 25 pixels, two tiles less 5.
         cameraX=-5+(tileWidth*2); cameraY=-5+(tileHeight*2);
         // With the camera at 25, minX and minY are 5 and maxX and maxY are 155, a play area of
         // 150 pixels.
         minX=-cameraX+(tileWidth*2); minY=-cameraY+(tileHeight*2);
         maxX=150-cameraX+(tileWidth*2);
         maxY=150-cameraY+(tileHeight*2);
         // Both sprites are reset before the map loads, because drawing the map places them again.
         player.state=0;player.animFrame=1;player.idle=false;player.busy=false;
         enemy.state=0;enemy.frame=1;enemy.stepY=enemy.stepX=enemy.col=enemy.row=0;
         // The section header has the form "Level N", for example "Level 3".
         loadLevelData("Level "+level,"/levelData.udi");//Load Level Data
         // Both divisors are constants: 240/6 = 40 and 240/4 = 60.
         setLevelGeometry((byte) 15, (byte) 15, levelCols, levelRows, (byte) (240/ 6),(byte)(240/ 4));
         // Order matters. The enemy map must be copied before clearMarkerTiles turns the direction
         // tiles into 'T', and baseTiles must be built after that clearing.
         copyLevelToEnemyMap();
         clearMarkerTiles(); copyBaseTiles();
         // Life-lost bars start closed-in from zero for the next time a life is lost.
         topBarHeight=0; bottomBarHeight = 0; lifeBarsOpening =true; lifeBarsClosing = true;
         playerCol=playerRow=doorCol=doorRow=0;
         iceDy=iceDx=boxDy=boxDx=boxSteps=boxY=boxX=0;
         slideDirection=iceCol=iceRow=slideCount=0;
         iceY=iceX=lastIceY=lastIceX=pulseY=pulseX=0;
         explosionFrame=1; pulseFrame=1; iceRingFrame=1; explosionY=0; explosionX=0;
         doorFrame=1; ringFrame=1; secondsLeft=0; animPhase=1;
         // Every piece, ring, explosion and sound flag is cleared so nothing carries over from the
         // last attempt.
         iceOnClaws=boxOnClaws=iceMoving=boxMoving=iceRing=pulseRing=playerRing=explosionActive=enemyActive=playerRing=lifeLost=playSoundPending=false;
         ok=resetTextState();
         explosionFrame = 1; bonusCount = 0;
         // The timer is zeroed; the caller sets startTime when play begins.
         startTime=currentTime=pausedTotal=elapsed=0L;
         extraSeconds=remainingBase=0;
         elapsed=pauseStart=resumeTime=0L;paused=false;
         // Time limits for levels 1 to 15. For example, level 12 gets 145000 ms, which is 2
         // minutes 25 seconds. Any other level keeps the previous limit.
         switch(level){
         case 1:timeLimit=30000; break;
         case 2:timeLimit=35000; break;
         case 3:timeLimit=50000; break;
         case 4:timeLimit=85000; break;
         case 5:timeLimit=50000; break;
         case 6:timeLimit=70000; break;
         case 7:timeLimit=85000; break;
         case 8:timeLimit=55000; break;
         case 9:timeLimit=70000; break;
         case 10:timeLimit=85000; break;
         case 11:timeLimit=35000; break;
         case 12:timeLimit=145000; break;
         case 13:timeLimit=110000; break;
         case 14:timeLimit=125000; break;
         case 15:timeLimit=185000; break;

    }
         ok = true;
     }catch (Exception e) {}
     return ok;
 }


 public boolean loadFont(String filename) throws IOException {
	    boolean ok=false;
		// Reads the font file: an int count, then one char and one width byte per glyph, then an
		// int size followed by image bytes. The glyph image itself is loaded from /f.png. Returns
		// false on any failure; the throws clause is never used because everything is caught.
		try {
					InputStream is = filename.getClass().getResourceAsStream(filename );
					DataInputStream dis = new DataInputStream(is);
					// Font Information
					int total = dis.readInt();
					glyphChars=new char[total];
					glyphWidths=new byte[total];
					glyphX=new int[total];
				    // Read each Character Info
					for (int i=0; i<total; i++) {
							// readChar takes two bytes and readByte one, so each glyph record is
							// three bytes.
							glyphChars[i]=dis.readChar();
							glyphWidths[i]=dis.readByte(); // GLYPH width
					} // for
		        // Skip Font Image Bytes
					int imgSize=dis.readInt();
					// The embedded image bytes are read past and discarded.
					dis.read(new byte[imgSize], 0, imgSize);
					dis.close();
		    	  // Load Font Image
					try {fontImage=Image.createImage("/f.png");}
					catch(Exception ef){}
		    	 // Calculate X-offset of each character
		    	  if (fontImage!=null) {
		    	    	// Offsets are running sums of the widths and are computed only when the
		    	    	// strip image exists.
		    	    	fontHeight=fontImage.getHeight();
		    	        int x=0;
		    	    	for (int i=0; i<total; i++) {
		    	    	  glyphX[i]=x;
		    	    	  x+=glyphWidths[i];
		    	    	}
		    	  }

			ok=true;
	    	}catch(Exception e){}
	    	return ok;
		    }

		 //Draw Text in a sprite map
		 public boolean drawText(String text, Graphics g, int x, int y) {
		    	// Draws text with the bitmap font, left to right from (x, y). Characters missing
		    	// from the font are skipped without advancing the pen. The first pass also sums
		    	// the total width.
		    	boolean ok = false;
		    	try {
		    	      int tw=0;
			          int length=text.length();
			          int[] indexes=new int[length];
	    	    	  for (int i=0; i<length; i++) {
	    	    		int index= findGlyph(text.charAt(i));
	    	    		indexes[i]=index;
	    	    		if (index!=-1) tw+= glyphWidths[index];
	    	    	  }
		    	      int xx=0;
	    	    	  for (int i=0; i<indexes.length; i++) {
	    	    	    	int index=indexes[i];
	    	    				// Each glyph is clipped from the strip at its offset and drawn at
	    	    				// the running pen position.
	    	    				if (index!=-1) {
	    	    			  drawImageRegion(g,x+xx, y, fontImage,
	    	    					  glyphX[index], 0, glyphWidths[index], fontHeight);
	    	    				  xx+= glyphWidths[index];

	    	    	    	}
	    	    	  }
	    	    	  ok=true;
		    	}catch (Exception e) {}
		   return ok;
	    }

		 //Find the index of each character in the text string array
		 private int findGlyph (char ch) {
			 // Linear search that returns the glyph's index, or -1 when the character is not in
			 // the font.
			 int k=0;
			 boolean found=false;
			 while (!found && k < glyphChars.length) {
				 if (glyphChars[k]==ch) found=true;
				 else k++;
			 }
			 if (found==false) k=-1;
			 return k;
		 }


	 //breaks the text into lines of at most 34 chars and draws the visible ones
	 public boolean drawWrappedText(String pMessage, Graphics g, int alignment, int xAbsolute, int yAbsolute) {
		 		// Splits pMessage into lines of at most 34 characters and draws those whose number
		 		// is above textStart and below visibleLines, 16 pixels apart. A line breaks at its
		 		// last space, or with a hyphen after 33 characters when no space occurs.
		 		// lineCounter and maxLines record how many lines there were.
		 		boolean ok=false;
		 		char[] chars = pMessage.toCharArray();		//store String in an array

		 		int maxLineLength = 34;
		 		int lastSpace = 0, lastSpaceIndex = 0, cutPos = 0;
		 		boolean lastFlag = false, spaceFlag = true;
		 		int scanPos = 0;
		 		lineCounter = 0;
		 	    int drawX, drawY; char[] line, remainder;

		 	    drawY = yAbsolute; drawX = xAbsolute;
		 	  	line = new char[maxLineLength];       // Temporary line storage
		 		remainder = new char[maxLineLength];  // Temporary remainder storage

		 	try
		 		   {
		 			while (true) {
		 				           // Start scanning
		 				for (int i = 0; i < maxLineLength; i++) {
		 					// Reaching the end of the message marks this as the last line, with
		 					// cutPos characters.
		 					if(scanPos >chars.length-1){cutPos=i;lastFlag=true;break;	}
		 					line[i] = chars[scanPos];
		 									if (line[i] == ' ') { lastSpace = i;
		 									lastSpaceIndex = scanPos; spaceFlag = true;
		 						} scanPos++;
		 		   }

		 	if(lastFlag){
		 			for (int i = 0; i < cutPos; i++) 	{
		 				remainder[i] = line[i];
		 				}																			}
		 					else
		 				if (spaceFlag) {
		 		    		// The line keeps everything before its last space, and scanning
		 		    		// resumes just after that space.
		 		    		for (int i = 0; i < lastSpace; i++) {remainder[i] = line[i]; }
		 		    				scanPos = lastSpaceIndex+1;
		 		  		} else {// No space found so wrap and add '-'.
		 		  			// With no space, 33 characters and a '-' are kept, and scanning steps
		 		  			// back one so the 34th character starts the next line.
		 		  			int i;
		 		  			for (i = 0; i < maxLineLength-1; i++)
		 		    				{remainder[i] = line[i]; }
		 				    		remainder[i] = '-'; scanPos--;}

		 	String message = new String(remainder);

		 		// The line buffer is refilled with spaces so a shorter next line carries no
		 		// leftovers. trim then removes this padding and any unfilled '\0' characters.
		 		for (int i = 0; i < maxLineLength; i++) {remainder[i] = ' ';   }
		 	        lineCounter++;
		 	        String finalMessage=message.trim();
		 	       // Raises the shared maximum if this text is longer than any drawn since the
		 	       // reset.
		 	       if(lineCounter>maxLines)maxLines=lineCounter;
	  switch (alignment)       {
			 					case 0://centered text
			 						if(lineCounter>textStart&&lineCounter<visibleLines)
			 						{
			 								// The centring assumes 9 pixels per character plus a
			 								// fixed 28. For example, "Score 500" on a 176-pixel
			 								// screen starts at (176-81)/2+28 = 75.
			 								drawText(finalMessage,g,(screenWidth-(finalMessage.length()*9))/2+28,drawY);
			 						drawY += 16;
			 								}
		 					break;
		 					case 1://left aligned text
		 					if(lineCounter>textStart&&lineCounter<visibleLines)
		 						{
		 							drawText(finalMessage,g,drawX,drawY);
		 							drawY += 16;
		 							}
		 	            	break;
		 			}
		 	        // The loop ends after the last line; otherwise scanning continues with the
		 	        // space flag cleared.
		 	        if(lastFlag){return ok;}
		 	        spaceFlag = false;
		 				}}

                     catch(Exception E){
                            System.out.println("exception in textBreak "+E.toString());
                        }
		 		return ok;}

		 				 	public boolean resetTextState(){
		 		 		 		boolean ok=false;
		 		 		 	 try{
		 		 		 		textStart=0;
		 		 		        visibleLines=((screenHeight-60)/16)+1;
		 		 		        lastVisibleLine=visibleLines-1;
		 		 		        lineCounter=maxLines=textPad=0;
		 		 		        textDone=textFlag=false;
		 		 		 	 	ok=true;
		 		 		 	 }catch(Exception e){

		 		 		 	 }
		 		 		 	 	return ok;
		 		 		}

	/**
	 * Tells the player there is no saved game: a header row with the load-game label and a centred
	 * text line.
	 */
	public boolean drawNoGameScreen(Graphics g) {
				boolean ok = false;
		 		try {
		 		int menuX = (screenWidth-91)/2; int menuY = 20;
		 		 g.fillRect(0, menuY-3, screenWidth, 14);
		 		drawImageRegion(g, 0, menuY - 4, menuText, 0, 74, 91, 1);drawImageRegion(g, screenWidth/2, menuY-4, menuText, 0,76,91, 1);
		 		drawImageRegion(g, 0,menuY+11,menuText, 0,74, 91, 1); drawImageRegion(g, screenWidth/2,menuY+11, menuText, 0,76,91, 1);
		 		drawImageRegion(g,menuX,menuY, buttonSelected, 0, 18,91, 8);
		 		drawWrappedText("No game to load", g, 0, 0, screenHeight/2);
		 		ok =true;
		 		}catch (Exception e) {}
		 		return ok;
		 	}

	/**
	 * Opens the score store, creating it if needed, and seeds an empty store with three "Player*0"
	 * score records and the progress record "20*0:0". Returns false if opening or seeding fails.
	 * Each open must be matched by its own close before the store is actually closed.
	 */
	public boolean openRecordStore(){
		 		//Open the record store to store User
		 		//Score and the default values filled.
		 		String defaultRecord="Player*0";
		 		boolean ok;
		 		try	{
		 			recordStore	=	RecordStore.openRecordStore("xyz",true);
		 			//Add default scores of 3 players and the saved game record only if no records are present
		 			if ((recordStore.getNumRecords())==0)
		 				{
		 					// Records 1 to 3 hold the scores, in order from best.
		 					for (int counter = 1; counter <=3; counter++)
		 					{
		 						recordStore.addRecord(defaultRecord.getBytes(),0,defaultRecord.length());
		 					}
		 					// Record 4 holds progress, and level 20 marks that no game is saved.
		 					String defaultProgress = "20*0:0";
		 					recordStore.addRecord(defaultProgress.getBytes(),0,defaultProgress.length());
		 				}ok=true;
		 				}catch(Exception e){ok=false;}
		 		return ok;
		 		}



	/**
	 * Reads the three stored scores, adds the current score as a fourth entry, sorts all four from
	 * highest down, and writes the top three back to records 1 to 3. Ties place the newer entry
	 * first: for 50, 30, 0 and a new 30 the order becomes 50, new 30, old 30, 0. Closes the store
	 * and returns true on success.
	 */
	public boolean saveScore(String name){
		 		//Check and update the High Scores. This is done before the retrieval
		 		//of the records so that when they are retrieved then the latest Scores and
		 		//players show up
		 		boolean ok=false;
		 		long[] scoreHolders=new long[10];
		 		String[] players=new String[10];
		 		// A blank name is saved as Player.
		 		if (name.trim().length()==0)name = "Player";//player name is empty use Player
		 		String tempRecord=name+"*"+score;
		 		try	{
		 			int counter;
		 			// The score is the text after '*' in each "name*score" record.
		 			for (counter=0; counter<3; counter++)	{
		 				//read each record and take the part after '*' as the Score
		 				String str=readRecord(counter+1);
		 					scoreHolders[counter]=Integer.parseInt(str.substring(str.indexOf('*')+1));
		 					players[counter]=str;
		 			}
			 		//Get the players current score
			 		scoreHolders[counter]=score;
			 		players[counter]=tempRecord;
			 		//BUBBLE sort the scores
			 		for (int i=0;i<4;i++)	{
			 			for (int j=i+1;j<4;j++)	{
			 				if(scoreHolders[i]<=scoreHolders[j]) {
			 					long large=scoreHolders[i];
			 					scoreHolders[i]=scoreHolders[j];
			 				  scoreHolders[j]=large;
			 				  String lp=players[i];
			 				  players[i]=players[j];
			 				  players[j]=lp;
			 				}
			 			}
			 		}
			 		// Only the top three are written, so the lowest of the four entries is
			 		// dropped.
			 		for(int i=0; i<3; i++)	{
			 			//score should be flowing into the top three
			 			byte[] tempBytes=players[i].getBytes();
			 			recordStore.setRecord(i+1,tempBytes,0,tempBytes.length);
			 		}
		 				      recordStore.closeRecordStore();
		 				ok=true;
		 				}catch (Exception re){
		 				}

	 		return ok;
		 	}

	/**
	 * Returns a record's bytes as a string of the form name*score or level*lives:score. The store
	 * must be open.
	 */
	public static String readRecord(int record_id) {
		 		byte[] dataHolders	=	new byte[20];
		 		try	{
		 			dataHolders=recordStore.getRecord(record_id);	//pattern eg-"playername*score"
		 		}
		 		catch (Exception f)	{ }
		 		return new String(dataHolders);
		 			}

	public boolean resetRecords() {		//To reset the High Scores(Default 0 for each user)
		 		String defaultRecord="Player*0";
		 		boolean ok;
		 		try	{
              // The high score screen's store is closed first, so its one close on back ends this open.
              recordStore.closeRecordStore();
              recordStore	=	RecordStore.openRecordStore("xyz",true);
		 			// Every score record becomes "Player*0". topScore updates the next time state
		 			// 17 reads record 1.
		 			for (int counter=1;counter<=3;counter++)	{
		 				recordStore.setRecord(counter,defaultRecord.getBytes(),0,
		 										 defaultRecord.length());
		 			}
		 			ok=true;
		    	}
		 		catch(Exception e) {ok=false;}
		 			return ok;
		 		}

	/**
	 * True when the score is strictly greater than any of the three stored scores, that is,
	 * greater than the lowest. A parse failure gives false.
	 */
	public boolean isNewHighScore() {
		 		//Check whether new score is higher than any of the retrieved hiscores
		 		boolean ok=false;
		 		try {
		 		for (int counter=1;counter<=3;counter++) {
                       String str=readRecord(counter);
                       long tempScore=Integer.parseInt(str.substring(str.indexOf('*')+1)); //score retrieved from the record
                       if (score>tempScore)	{ok=true;}
              }
                     } 	catch (Exception re){ok=false;}

          		return ok;
          		}

	/**
	 * Reads all three records on every frame and draws names at x 28 and scores at screenWidth-60.
	 * On a 320-pixel screen the header is at y 103 and the rows at 143, 180 and 217.
	 */
	public boolean drawHighScores(Graphics g) {//to show the Final Scores
			          int ynew = 28;int y=screenHeight/6+10;
			          int menuX = (screenWidth-91)/2; int menuY = 20;
			          g.fillRect(0, menuY-3, screenWidth, 14);
			         drawImageRegion(g, 0, menuY - 4, menuText, 0, 74, 91, 1);drawImageRegion(g, screenWidth/2, menuY-4, menuText, 0,76,91, 1);
			          drawImageRegion(g, 0,menuY+11,menuText, 0,74, 91, 1); drawImageRegion(g, screenWidth/2,menuY+11, menuText, 0,76,91, 1);
			          drawImageRegion(g,menuX,menuY, buttonSelected, 0, 36,90, 8);

			          drawWrappedText("NAME",g,1,ynew,y+screenHeight/8);
			          drawWrappedText("SCORE",g,1,screenWidth-60,y+screenHeight/8);
			          int counter=1;
			          boolean ok;
			          try
			              {
			                  for (;counter<=3;counter++)	{
			          byte[] record=recordStore.getRecord(counter);
			          String str=new String(record); //Pattern is "name*score"
			                int pos1=str.indexOf('*');
			          String str2=str.substring(0,pos1);
			          scoreText=str.substring(pos1+1);
			                    // Record 1 holds the best score, since saveScore writes them in
			                    // descending order.
			                    if(counter == 1)	{topScore=Integer.parseInt(scoreText);}
			          drawWrappedText(str2,g,1,ynew,y+screenHeight/4);
			                    drawWrappedText(scoreText,g,1,screenWidth-60,y+screenHeight/4);
			          // Each row is screenHeight/8-3 pixels below the previous one.
			          y+=screenHeight/8-3;
			          			}ok=true;

			                }catch(Exception E){System.out.println("Err 165"+E.toString());ok=true;}
			           return ok;
			     	}

	//saves the level to continue from, the lives and the score in the fourth record
	public boolean saveLevelProgress(int nextLevel, int livesLeft, int levelScore) {
		boolean ok=false;
		try {
			openRecordStore();
			// For example, saving after level 3 with 2 lives and 450 points writes "4*2:450". The
			// lives value comes from the lives field.
			String progress=nextLevel+"*"+lives+":"+levelScore;
			byte[] bytes=progress.getBytes();
			try {
				// Record 4 was created by openRecordStore when the store was first seeded.
				recordStore.setRecord(4,bytes,0,bytes.length);
				ok=true;
			}catch(Exception e){}
			try {
				recordStore.closeRecordStore();
			}catch(Exception e){}
		}catch(Exception e){}
		return ok;
	}

	//loads the saved level, lives and score; level 20 means no game was saved
	public boolean loadLevelProgress() {
		// Reads record 4 and either shows the no-saved-game screen for level 20, or restores
		// level, lives and score, loads all game images, loads the level and opens its
		// level-number screen. Returns false if the record cannot be read or parsed.
		boolean ok=false;
		try {
			openRecordStore();
			String progress=readRecord(4);
			try {
				recordStore.closeRecordStore();
			}catch(Exception e){}
			// Splits "level*lives:score"; for example "4*2:450" gives 4, 2 and 450.
			int pos1=progress.indexOf('*');
			int pos2=progress.indexOf(':');
			String levelStr=progress.substring(0,pos1);
			String livesStr=progress.substring(pos1+1,pos2);
			String scoreStr=progress.substring(pos2+1);
			int savedLevel=Integer.parseInt(levelStr);
			int savedLivesCount=Integer.parseInt(livesStr);
			int savedScore=Integer.parseInt(scoreStr);
			// The seeded default "20*0:0" ends up here.
			if(savedLevel==20) {
				state=15;
				ok=true;
			}
			else {
				level=savedLevel;
				lives=savedLivesCount;
				score=savedScore;
				unloadMenuImages();
				loadProgress=0;
				// Menu images are dropped and all 16 loading steps run at once, since no loading
				// screen is shown on this path.
				do{ loadNextImage();}while(loadProgress<=loadLimit);
				loadLevel();
				savedLives=lives;
				state=18;
			}
			ok=true;
		}catch(Exception e){}
		return ok;
	}

	/**
	 * Draws digit characters from the status-bar digit sheet, 10 cells of 11 by 10 pixels per row,
	 * advancing 11 pixels per digit. For example, '7' is cut from (77, 0). It is static, so it
	 * relies on the static sheet and screen size.
	 */
	public static boolean drawNumbers(Graphics g, char[] drawdigits,int drawx, int drawy) {
		 int addX = 11;
		 int column = 10;
		 int addY = 10;
		 boolean ok=false;
		 		try
		 		{ int counter =0; int sheetX,sheetY;

		 		  while (counter++ < drawdigits.length)
		 			{
		 		    // Character code minus 48 turns '0' to '9' into 0 to 9.
		 		    int digit=drawdigits[counter-1]-48;
		 		    sheetX=digit%column*addX;
		 			sheetY=digit/column*addY;
		 		      try
		 		        {
		 		              //set the screen clip
		 		              g.setClip(drawx,drawy,addX,addY);
		 		              //draw the image From its x,y position on the clip region
		 		              g.drawImage(numberSheet,drawx-sheetX,drawy-sheetY,Graphics.TOP|Graphics.LEFT);
		 		              //reset the screen clip
		 		              g.setClip(0,0,screenWidth,screenHeight);ok=true;
		 		          }catch (Exception e){g.setClip(0,0,screenWidth,screenHeight);}
		 			  drawx+=addX;
		      }ok=true;
		}catch(Exception e){System.out.println("err	in drawChars() "+e.toString());}
		return ok;}

	/**
	 * Same as drawNumbers but cut from the level-up sheet, with 22 by 18 cells starting at its
	 * top-left. For example, '3' is cut from (66, 0).
	 */
	public static boolean drawSmallNumbers(Graphics g, char[] drawdigits,int drawx, int drawy) {
		 	 int addX = 22; int column = 10; int addY = 18;
		 	 boolean ok=false;
		 	 		try
		 	 		{  int counter =0; int sheetX,sheetY;
		 	 		  while (counter++ < drawdigits.length) {
		 					 int digit=drawdigits[counter-1]-48;
		 					 sheetX=digit%column*addX; sheetY=digit/column*addY;
		 	 		      try
		 	 		        {        //set the screen clip
		 	 		              g.setClip(drawx,drawy,addX,addY);
		 	 		              //draw the image From its x,y position on the clip region
		 	 		              g.drawImage(levelUpText,drawx-sheetX,drawy-sheetY,Graphics.TOP|Graphics.LEFT);
		 	 		              //reset the screen clip
		 	 		              g.setClip(0,0,screenWidth,screenHeight);ok=true;
		 	 		          }catch (Exception e){g.setClip(0,0,screenWidth,screenHeight);}
		 	 			  drawx+=addX;
		 	      }ok=true;
		 	}catch(Exception e){System.out.println("err	in drawChars1() "+e.toString());}
		 	return ok;}


	//reads the rows of the named level from the level file
	public int loadLevelData(String LevelName,String FileName)
	         {
	             // Reads the level file character by character. It skips lines until one starts
	             // with the level name, takes col= as the width, takes row= as the number of map
	             // lines that follow, and stores exactly that many lines. The map is then copied
	             // into levelTiles. Any failure is fatal and exits through onError.
	             String[] LevelList = null;
	             try
	                 {
	                     // Build the InputStream for reading the level file
	                     InputStream is = this.getClass().getResourceAsStream(FileName);
	                     // A missing resource is fatal.
	                     if(is == null){
	                     	onError("File Does Not Exist",true);
	                     }
	                     InputStreamReader isr = new InputStreamReader(is);
	                     StringBuffer Line = new StringBuffer();
	                     int LevelLine = 0, l = 0;
	                     boolean GetData = false;
	                     String str = "";
	                     int read;
	                     // Loop through the data until the data matching the level name has been found
	                     while((read = isr.read()) >- 1)
	                         {
	                             // Only a carriage return ends a line. A line feed stays in the
	                             // buffer and is removed by trim.
	                             Line.append((char)read);
	                             // Read until we encounter a carriage return. This indicates the end of a line.
	                             if(read != 13 || read == 10)
	                                 continue;
	                             // We have read a line so create a String containing the line
	                             str = Line.toString().trim();
	                             Line = new StringBuffer();

	                             // Look for data in the required section
	                             if(!str.startsWith(LevelName) && !GetData)
	                                 continue;
	                             // From the header on, every line belongs to the section. The col
	                             // line must come before the row line, because lines after row are
	                             // taken as map rows.
	                             GetData = true;
	                             if(str.startsWith("col")){
	                                 levelCols = Integer.parseInt(str.substring(str.indexOf("=")+1));
	                             }
	                             // Determine amount of level rows
	                             else if(str.startsWith("row")){
	                                 // The row count also counts down the map lines still to read.
	                                 LevelLine = Integer.parseInt(str.substring(str.indexOf("=")+1));
	                                 levelRows = LevelLine;
	                                 // Create a String array with the amount of rows
	                                 LevelList = new String[LevelLine];
	                                 continue;
	                             }

	                             // Read data into the array
	                             if(LevelLine > 0)
	                                 {
	                                     // Each stored line is one map row. Lines before the row
	                                     // count leave the counter at zero or below and are not
	                                     // stored.
	                                     LevelList[l] = str;
	                                     l++;
	                                 }
	                             // Found the data. Exit the loop
	                             if(--LevelLine == 0)
	                                 {
	                                     // Stops after the last map row, so later sections are not
	                                     // read.
	                                     break;
	                                 }
	                         }
	                     // Close the InputStreamReader
	                     if(isr != null)
	                         isr.close();

	                 }catch (Exception e) {
	         			onError("ReadLevelData : "+e,true);}

	                // Each row string must have at least levelCols characters; a shorter row makes
	                // the copy throw and exits the game.
	                levelTiles = new char[levelRows][levelCols];

	                 try
	                     {
	                     for(int i = 0; i < levelRows; i++){
	                             for(int j = 0; j < levelCols; j++){
	                               levelTiles[i][j] = LevelList[i].charAt(j);
	                             }
	                         }
	                     }
	                 catch (Exception e) {onError("ERR11 = "+e.toString(),true);}
	             return 1;
	         }




	         /**
	          * Stores tile size and map size and derives the scroll ranges. With 13 columns and a
	          * divisor of 40, the horizontal range is 13*20/40 = 6.
	          */
	         public int setLevelGeometry(byte xSize,byte ySize,int mapWidth,int mapHeight,byte displayWidth,byte displayHeight)
	             {
	                 tileWidth = xSize;
	                 tileHeight = ySize;
	                 levelCols = mapWidth;
	                 levelRows = mapHeight;
	                 scrollDivX = displayWidth;
	                 scrollDivY = displayHeight;
	                 // Calculate the scrolling range values
	                 scrollRangeX = (levelCols * 20) / scrollDivX;
	                 scrollRangeY = (levelRows * 20) / scrollDivY;
	                 return 1;
	             }

	         /**
	          * Sets the camera offset used for every tile position.
	          */
	         public final int setCameraOffset(int xPos, int yPos)
	             {
	                 cameraX = xPos;
	                 cameraY = yPos;
	                 return 1;
	             }

	         /**
	          * Computes the visible tile range with a margin of 1 or 3 tiles, then clamps it to
	          * the map. For example, with the camera at 25 on a 176-pixel screen and a margin of
	          * 3, columns run from -2, clamped to 0, to 16, clamped to the map width.
	          */
	         public int updateViewport(int mapHeight, int mapWidth, int xSize, int ySize, boolean useOptimization)
	             {
	                try
	                    {
	                     if(useOptimization)
	                         computeVisibleTiles(1,xSize,ySize);
	                     else
	                         computeVisibleTiles(3,xSize,ySize);
	                     //clamp the visible range to the map
	                     if(lastCol > mapWidth)
	                         lastCol = mapWidth;
	                     if(lastRow > mapHeight)
	                         lastRow = mapHeight;
	                     if(firstCol < 0)
	                         firstCol = 0;
	                     if(firstRow < 0)
	                         firstRow = 0;
	                     }
	                 catch(Exception e){}
	                 return 1;
	             }

	         /**
	          * Integer division turns pixels into tile indices. The margin widens the range on
	          * both sides, and the caller clamps it.
	          */
	         public void computeVisibleTiles(int bufferTiles, int xSize, int ySize)
	             {

	                 firstCol = (cameraX / xSize)-bufferTiles;
	                 firstRow = (cameraY / ySize)-bufferTiles;
	                 lastCol = ((Math.abs(cameraX) +screenWidth) / xSize)+bufferTiles;
	                 lastRow = ((Math.abs(cameraY) + screenHeight)/ ySize)+bufferTiles;

	             }

	         /**
	          * Draws every visible tile by its map character and updates the map as it goes.
	          * Start, direction and hidden-target tiles are consumed on first draw. Moving 'b' and
	          * 'i' cells advance their slide one step. Claw tiles close the target once their
	          * piece flag is up. A '.' tile is not drawn, so the background shows through.
	          */
	         public boolean drawLevelTiles(Graphics g, int xSize, int ySize)
	             {
	                 boolean ok = false;
	                 int nextTile=1;
	                 try
	                     {
	                         for(int i = firstRow; i < lastRow; i++)
	                             {
	                                 for(int j = firstCol; j < lastCol; j++)
	                                     {
	                                         // Tile pixel position relative to the camera; tile
	                                         // (2, 2) lands at (5, 5).
	                                         tileScreenX = j * xSize - cameraX;
	                                         tileScreenY = i * ySize - cameraY;
	                                         switch(levelTiles[i][j])
	                                         {
	                                             // 'A' runs the closing target animation, and 'D' the
	                                             // opening one, which also records where the target
	                                             // is.
	                                             case 'A':
	                                                 drawDoorClose(g,tileScreenX,tileScreenY);
	                                                 break;
	                                             case 'B':
	                                                drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,0,17,18,18);
	                                                 break;
	                                             case 'D':
	                                                 drawDoorOpen(g,tileScreenX,tileScreenY);
	                                                 doorRow = (byte)i;
	                                                 doorCol = (byte)j;
	                                                 break;
	                                             case 'I':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,36,17,18,18);break;
	                                             case 'J':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,54,17,18,18);break;
	                                             // The start tile places the ball, records its cell,
	                                             // and becomes floor, so it acts only once.
	                                             case 'O':
	                                             	drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,72,17,15,15);
	                                                 player.setPosition(tileScreenX,tileScreenY);
	                                                 updatePlayerTile();
	                                                 levelTiles[i][j] = 'T';
	                                                 break;
	                                             case 'T':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,72,17,18,18);break;
	                                             case 'U':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,18,17,18,18);break;
	                                             case 'X':
	                                                 drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,108,17,18,18);
	                                                 // The 'X' tile is drawn every frame. When boxOnClaws
	                                                 // is set, the target is switched to 'A' (closing),
	                                                 // and doorFrame is reset so that closing
	                                                 // animation starts at its first frame.
	                                                 if(boxOnClaws)
	                                                     {
	                                                         levelTiles[doorRow][doorCol] = 'A';
	                                                         baseTiles[doorRow][doorCol] = 'A';
	                                                         doorFrame = 1;
	                                                         boxOnClaws = false;
	                                                     }
	                                                 break;
	                                             case 'Y':
	                                                 drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,90,17,18,18);
	                                                 if(iceOnClaws)
	                                                     {
	                                                         levelTiles[doorRow][doorCol] = 'A';
	                                                         baseTiles[doorRow][doorCol] = 'A';
	                                                         doorFrame = 1;
	                                                         iceOnClaws = false;
	                                                     }
	                                                 break;
	                                             //box being pushed
	                                             case 'b':
	                                                 // Moves the box overlay one step and draws the base
	                                                 // tile of the cell it is leaving.
	                                                 boxX = boxX+ (boxDx);
	                                                 boxY = boxY + (boxDy);
	                                                 boxSteps++;
	                                                 switch (baseTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize])
	                                                     {
	                                                         case 'I':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,36,17,18,18);break;
	                                                         case 'J':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,54,17,18,18);break;
	                                                         case 'T':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,72,17,18,18);break;
	                                                         case 'U':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,18,17,18,18);break;
	                                                         case 'X':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,108,17,18,18);break;
	                                                         case 'Y':drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,90,17,18,18);break;
	                                                         default:drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,72,17,18,18);break;
	                                                     }
	                                                 // After 5 steps of 3 pixels the box has crossed one
	                                                 // 15-pixel tile. For example, a box starting right
	                                                 // from x 50 lands at 65, and (65+25)/15 = 6 is the
	                                                 // next column.
	                                                 if (boxSteps == xSize/3)
	                                                     {
	                                                     // The landing cell comes from boxX and boxY, which
	                                                     // moved while the box slid. The cell the box left is
	                                                     // still at tileScreenX and tileScreenY.
	                                                     if (levelTiles[(boxY+cameraY)/ySize][(boxX+cameraX)/xSize] == 'X')
	                                                         {
	                                                             levelTiles[doorRow][doorCol] = 'D';
	                                                             baseTiles[doorRow][doorCol] = 'D';
	                                                             doorFrame = 1;
	                                                             boxOnClaws = true;
	                                                         }
	                                                     // A box that lands in a '.' cell becomes a 'U' cell
	                                                     // in both maps and triggers the pulse ring. Anywhere
	                                                     // else the cell becomes 'B', claws included.
	                                                     if (levelTiles[(boxY+cameraY)/ySize][(boxX+cameraX)/xSize] == '.')
	                                                         {
	                                                             levelTiles[(boxY+cameraY)/ySize][(boxX+cameraX)/xSize] = 'U';
	                                                             baseTiles[(boxY+cameraY)/ySize][(boxX+cameraX)/xSize] = 'U';
	                                                             pulseX=boxX; pulseY=boxY;
	                                                             pulseRing=true;
	                                                         }
	                                                     else
	                                                         levelTiles[(boxY+cameraY)/ySize][(boxX+cameraX)/xSize] = 'B';
	                                                     //paint the end piece
	                                                     levelTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize] = baseTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize];
	                                                     // Clears the slide so checkPushStart can start a new
	                                                     // one.
	                                                     boxDx = 0;
	                                                     boxDy = 0;
	                                                     boxX = 0;
	                                                     boxY = 0;
	                                                     boxSteps = 0;
	                                                     boxMoving = false;
	                                                     pulseFrame = 1;
	                                                 }
	                                                 break;

	                                             // Records the hidden target's cell and turns it to
	                                             // floor. The target appears there when a piece lands
	                                             // on claws.
	                                             case 'd':
	                                             	drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,72,17,18,18);
	                                                 doorRow = (byte)i;
	                                                 doorCol = (byte) j;
	                                                 levelTiles[i][j] = 'T';
	                                                 break;
	                                             // A lowercase direction tile places the enemy sprite
	                                             // and becomes floor in both maps, so it is only
	                                             // handled on the first frame it is drawn.
	                                             case 'e': case 'n': case 's': case 'w':
	                                                // Places the enemy at this tile and switches on its
	                                                // collision checks.
	                                                enemy.setPosition(tileScreenX,tileScreenY);
	                                                enemyActive = true;
	                                                enemy.state = 0;
	                                                levelTiles[i][j] = 'T';
	                                                baseTiles[i][j] = 'T';
	                                                break;
	                                             //SLIDING ICE IS IN ACTION
	                                             case 'i':
	                                                 // The ice moves one step each frame, and its source
	                                                 // cell shows the base tile beneath.
	                                                 iceX = iceX + (iceDx);
	                                                 iceY = iceY + (iceDy);
	                                                 slideCount++;
	                                                 switch (baseTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize])
	                                                     {
	                                                         case 'I':
	                                                     		drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,36,17,18,18);break;
	                                                         case 'J':
	                                                         	drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,54,17,18,18);break;
	                                                         case 'T':
	                                                         	drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,72,17,18,18);break;
	                                                         case 'U':
	                                                         	drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,18,17,18,18);break;
	                                                         case 'X':
	                                                         	drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,108,17,18,18);break;
	                                                         case 'Y':
	                                                         	drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,90,17,18,18);break;
	                                                         default:
	                                                         	drawImageRegion(g,tileScreenX,tileScreenY,tileSheet,72,17,18,18);break;
	                                                     }
	                                                 // At every tile boundary the ice may open the target
	                                                 // (on 'Y'), sink (on '.'), or stop at the border or
	                                                 // in front of a box or ice. Otherwise slideCount
	                                                 // resets and it keeps sliding.
	                                                 if (slideCount == xSize/3)
	                                                     {
	                                                         // Row and column use xSize and ySize the other way
	                                                         // round from the box code; both are 15, so the cell
	                                                         // is the same.
	                                                         iceRow = (byte)((iceY+cameraY)/xSize);
	                                                         iceCol = (byte)((iceX+cameraX)/ySize);
	                                                         if (levelTiles[iceRow][iceCol] == 'Y')
	                                                             {
	                                                                 levelTiles[doorRow][doorCol] = 'D';
	                                                                 baseTiles[doorRow][doorCol] = 'D';
	                                                                 doorFrame = 1;
	                                                                 iceOnClaws = true;
	                                                             }
	                                                         // Sinking turns the cell into 'J' in both maps, ends
	                                                         // the slide, and keeps the sink point for the ice
	                                                         // ring.
	                                                         if (levelTiles[iceRow][iceCol] == '.')
	                                                             {
	                                                                 levelTiles[iceRow][iceCol] = 'J';
	                                                                 baseTiles[iceRow][iceCol] = 'J';
	                                                                 levelTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize] = baseTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize];
	                                                                 iceMoving = false;slideCount = 0; slideDirection = 0;iceDx = 0; iceDy = 0; lastIceX = iceX;lastIceY = iceY;iceX = 0; iceY = 0;
	                                                                 iceRing = true;iceRingFrame = 1;
	                                                             }
	                                                         //stop the ice at the border or in front of a box
	                                                         switch (slideDirection)
	                                                             {
	                                                                 // Sliding left stops when one more tile would pass
	                                                                 // minX, or when the next cell holds a box or ice.
	                                                                 // For example, at x 5 with minX 5, 5-15 is below 5,
	                                                                 // so the ice stops and becomes 'I' there.
	                                                                 case 1:
	                                                                     if (!(iceX-ySize>=minX&&levelTiles[iceRow][iceCol-1] != 'B'&&levelTiles[iceRow][iceCol-1] != 'I'))
	                                                                         {
	                                                                             iceDx = 0;iceDy = 0;iceX = 0;iceY = 0; iceMoving = false;slideDirection = 0;
	                                                                             levelTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize] = baseTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize];levelTiles[iceRow][iceCol] = 'I';
	                                                                         }
	                                                                     break;
	                                                                 case 2:
	                                                                     if (!(iceX+ySize<=maxX&&levelTiles[iceRow][iceCol+1] != 'B'&&levelTiles[iceRow][iceCol+1] != 'I'))
	                                                                         {
	                                                                             iceDx = 0;iceDy = 0;iceX = 0;iceY = 0;iceMoving = false;slideDirection = 0;
	                                                                             levelTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize] = baseTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize]; levelTiles[iceRow][iceCol] = 'I';
	                                                                         }
	                                                                     break;
	                                                                 case 3:
	                                                                     if (!(iceY-ySize>=minY&&levelTiles[iceRow-1][iceCol] != 'B'&&levelTiles[iceRow-1][iceCol] != 'I'))
	                                                                         {
	                                                                             iceDx = 0;iceDy = 0;iceX = 0;iceY = 0;iceMoving = false;slideDirection = 0;
	                                                                             levelTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize] = baseTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize]; levelTiles[iceRow][iceCol] = 'I';
	                                                                         }
	                                                                     break;
	                                                                 case 4:
	                                                                     if (!(iceY+ySize<=maxY&&levelTiles[iceRow+1][iceCol] != 'B'&&levelTiles[iceRow+1][iceCol] != 'I'))
	                                                                         {
	                                                                             iceDx = 0;iceDy = 0;iceX = 0;iceY = 0;iceMoving = false;slideDirection = 0;levelTiles[iceRow][iceCol] = 'I';
	                                                                             levelTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize] = baseTiles[(tileScreenY+cameraY)/ySize][(tileScreenX+cameraX)/xSize];
	                                                                         }
	                                                                     break;
	                                                             }
	                                                         // Starts counting the next tile of the slide.
	                                                         slideCount = 0;
	                                                     }
	                                                 break;
	                                         }// END SWITCH
	                                     }
	                             }
	                         ok = true;
	                     }catch (Exception e) {}
	                 return ok;
	             }


	         /**
	          * Converts the ball's pixel position to a map cell. For example, x 50 with the camera
	          * at 25 gives (50+25)/15 = 5.
	          */
	         public void updatePlayerTile()
	             {
	             	playerRow = (byte)((player.posY + cameraY)/tileWidth);
	         		playerCol = (byte)((player.posX + cameraX)/tileHeight);
	             }

	         /**
	          * Each frame, finds a box or ice cell next to the ball in the direction of its move
	          * and starts it sliding. By the step signs, player state 1 pushes left, 2 right, 3 up
	          * and 4 down. The cell becomes 'b' or 'i', so it no longer matches and a push starts
	          * only once.
	          */
	         public int checkPushStart()
	             {
	                     try
	                         {
	                             for(int i = firstRow; i < lastRow; i++)
	                                 {
	                                     for(int j = firstCol; j < lastCol; j++)
	                                         {
	                                             tileScreenX = j * tileWidth - cameraX;
	                                             tileScreenY = i * tileHeight - cameraY;
	                                             switch (levelTiles[i][j])
	                                                 {
	                                                     case 'B':
	                                                         // playerRow and playerCol hold the cell the move
	                                                         // started from, so the piece next to that cell is
	                                                         // the one pushed.
	                                                         switch (player.state)
	                                                             {
	                                                                 case 1:
	                                                                     if ((playerCol-1 == j)&&(playerRow == i)){levelTiles[i][j] = 'b';boxX = tileScreenX;boxY = tileScreenY;boxDx = -3;boxDy = 0;boxMoving = true;boxSteps = 0;}
	                                                                     break;
	                                                                 case 2:
	                                                                     if ((playerCol+1 == j)&&(playerRow == i)){levelTiles[i][j] = 'b';boxX = tileScreenX;boxY = tileScreenY;boxDx = 3;boxDy = 0;boxMoving = true;boxSteps = 0;}
	                                                                     break;
	                                                                 case 3:
	                                                                     if ((playerCol == j)&&(playerRow-1 == i)){levelTiles[i][j] = 'b';boxX = tileScreenX;boxY = tileScreenY; boxDx = 0; boxDy = -3;boxMoving = true;boxSteps = 0;}
	                                                                     break;
	                                                                 case 4:
	                                                                     if ((playerCol == j)&&(playerRow+1 == i)){levelTiles[i][j] = 'b';boxX = tileScreenX;boxY = tileScreenY; boxDx = 0; boxDy = 3;boxMoving = true;boxSteps = 0;}
	                                                                     break;
	                                                             }
	                                                         break;
	                                                     // Ice pushes also record slideDirection, which
	                                                     // drawLevelTiles uses for its stop checks.
	                                                     case 'I':switch (player.state){
	                                                            case 1: if ((playerCol-1 == j)&&(playerRow == i))
	                                                                    {
	                                                                        levelTiles[i][j] = 'i';
	                                                                        iceX = tileScreenX;
	                                                                        iceY = tileScreenY;
	                                                                        iceDx = -3;
	                                                                        iceDy = 0;
	                                                                        iceMoving = true;
	                                                                        slideDirection = 1;
	                                                                        slideCount = 0;
	                                                                    }
	                                                                    break;
	                                                            case 2:
	                                                                     if ((playerCol+1 == j)&&(playerRow == i))
	                                                                         {
	                                                                             levelTiles[i][j] = 'i';
	                                                                             iceX = tileScreenX;iceY = tileScreenY;iceDx = 3;iceDy = 0;iceMoving = true;slideDirection = 2;slideCount = 0;
	                                                                         }
	                                                                     break;
	                                                             case 3:
	                                                                     if ((playerCol == j)&&(playerRow-1 == i))
	                                                                         {
	                                                                             levelTiles[i][j] = 'i';iceX = tileScreenX; iceY = tileScreenY;iceDx = 0;iceDy = -3;iceMoving = true;slideDirection = 3;slideCount = 0;
	                                                                         }
	                                                                     break;
	                                                             case 4:
	                                                                     if ((playerCol == j)&&(playerRow+1 == i))
	                                                                         {
	                                                                             levelTiles[i][j] = 'i';
	                                                                             iceX = tileScreenX;iceY = tileScreenY; iceDx = 0;iceDy = 3;
	                                                                             iceMoving = true;slideDirection = 4;slideCount = 0;
	                                                                         }
	                                                                     break;
	                                                     }
	                                                     break;
	                                                 }
	                                     }
	                             }
	                     }catch (Exception e) {}
	                 return 1;
	             }

	         /**
	          * Tests every visible box and ice cell against the enemy sprite.
	          */
	         public int checkTileCollisions()
	             {
	                 try
	                     {
	                         for(int i = firstRow; i < lastRow; i++)
	                             {
	                                 for(int j = firstCol; j < lastCol; j++)
	                                     {
	                                         tileScreenX = j*tileWidth-cameraX;
	                                         tileScreenY = i*tileHeight-cameraY;
	                                         switch(levelTiles[i][j])
	                                             {
	                                                 case 'B':
	                                                 case 'I':
	                                     				handleTileHit(tileScreenX, tileScreenY, j, i, levelTiles[i][j]);
	                                                     break;
	                                             }
	                                     }
	                             }
	                     }
	                     catch (Exception f){System.out.println("Error in CheckFixTileCollision : "+f.toString());}
	                 return 1;
	             }

	         public int handleTileHit(int tilePosX, int tilePosY, int mapCol, int mapRow, char tileType)
	             {
	                 // Two 15-pixel spans overlap when either start lies inside the other span.
	                 // For example, the enemy at x 40 and a tile at x 50: 50 lies in [40, 55), so
	                 // they touch.
	                 if ((enemy.posX >= tilePosX && enemy.posX < tilePosX + tileWidth) || (tilePosX >= enemy.posX && tilePosX < enemy.posX + tileWidth)) {
	                     if ((enemy.posY >= tilePosY && enemy.posY < tilePosY + tileHeight) || (tilePosY >= enemy.posY && tilePosY < enemy.posY + tileHeight)) {
	                         switch (tileType)
	                             {
	                                 case 'B':
	                                     // A piece the enemy sprite touches is removed by
	                                     // restoring its base tile. The enemy's ATTACK state then plays
	                                     // its destroy sequence.
	                                     levelTiles[mapRow][mapCol] = baseTiles[mapRow][mapCol];
	                                     explosionFrame = 1; explosionX = tilePosX; explosionY = tilePosY; explosionActive = true;
	                                     enemy.state = enemy.ATTACK; enemy.frame = 1;
	                                     playSoundPending = true;if(playSoundPending){playSound(1);} playSoundPending = false;
	                                     break;
	                                 case 'I':
	                                     levelTiles[mapRow][mapCol] = baseTiles[mapRow][mapCol];
	                                     explosionFrame = 1; explosionX = tilePosX; explosionY = tilePosY; explosionActive = true;
	                                     enemy.state = enemy.ATTACK; enemy.frame = 1;
	                                     playSoundPending = true;
	                                     if(playSoundPending){playSound(1);}
	                                     playSoundPending = false;
	                                     break;
	                             }
	                     }
	                 }
	                 return 1;
	             }

	         private void checkSlidingCollisions()
	             {int i, j;
	                 // This matches the sliding box against the enemy sprite. On a hit, every 'b'
	                 // in view is set back to its base tile, which removes the box instead of
	                 // landing it.
	                 if (boxMoving && ((enemy.posX >= boxX && enemy.posX < boxX + tileWidth) || (boxX >= enemy.posX && boxX < enemy.posX + tileWidth)))
	                     {
	                         // The same overlap test as handleTileHit, applied to the box's pixel
	                         // position.
	                         if ((enemy.posY >= boxY && enemy.posY < boxY + tileHeight) || (boxY >= enemy.posY && boxY < enemy.posY + tileHeight))
	                             {

	                             	explosionFrame = 1;explosionX = boxX; explosionY = boxY; explosionActive = true;
	                                 boxMoving = false;
	                                 boxSteps = 0;
	                                 enemy.state = enemy.ATTACK;
	                                 enemy.frame = 1;
	                                 playSoundPending = true;if(playSoundPending){playSound(1);} playSoundPending = false;
	                                 // Restores every 'b' cell in view to its base tile, so the
	                                 // pushed box disappears.
	                                 for(i = firstRow; i < lastRow; i++)
	                                     {
	                                          for(j = firstCol; j < lastCol; j++)
	                                             {
	                                                 if (levelTiles[i][j] == 'b')
	                                                     {
	                                                         levelTiles[i][j] = baseTiles[i][j];
	                                                     }
	                                             }
	                                     }

	                             }
	                     }
	                 if (iceMoving && ((enemy.posX >= iceX && enemy.posX < iceX + tileWidth) || (iceX >= enemy.posX && iceX < enemy.posX + tileWidth)))
	                     {
	                         if ((enemy.posY >= iceY && enemy.posY < iceY + tileHeight) || (iceY >= enemy.posY && iceY < enemy.posY + tileHeight))
	                             {

	                             	explosionFrame = 1;explosionX = iceX; explosionY = iceY; explosionActive = true;
	                                 iceMoving = false;
	                                 enemy.state = enemy.ATTACK;
	                                 enemy.frame = 1;
	                                 playSoundPending = true;if(playSoundPending){playSound(1);} playSoundPending = false;
	                                 for(i = firstRow; i < lastRow; i++)
	                                     {
	                                             for(j = firstCol; j < lastCol; j++)
	                                                 {
	                                                     if (levelTiles[i][j] == 'i')
	                                                         {
	                                                             levelTiles[i][j] = baseTiles[i][j];
	                                                         }
	                                                 }
	                                     }
	                             }
	                     }
	             }

	     	 /**
	     	  * Builds baseTiles from the level: box, ice and hidden-target cells become floor, and
	     	  * all other cells are copied. Levels must be at least 13 by 13, or the copy stops at
	     	  * the exception.
	     	  */
	     	 public void copyBaseTiles()
	     	 {
	     	 	try {
	     	 		for (int row = 0; row < 13; row++) {
	     	 			for (int col = 0; col < 13; col++) {
	     	 				// Claw tiles stay in baseTiles, so a box or ice pushed off them
	     	 				// reveals the claws again.
	     	 				if (levelTiles[row][col] == 'B' || levelTiles[row][col] == 'I' || levelTiles[row][col] == 'd')
	     	 					baseTiles[row][col] = 'T';
	     	 				else baseTiles[row][col] = levelTiles[row][col];
	     	 			}
	     	 		}
	     	 	} catch (Exception s) {
	     	 		System.out.println("err in copyAtStart");
	     	 	}
	     	 }

	     	 /**
	     	  * Turns the uppercase direction tiles into floor in levelTiles.
	     	  */
	     	 public void clearMarkerTiles()
	     	 {
	     	 	try {
	     	 		for (int row = 0; row < 13; row++) {
	     	 			for (int col = 0; col < 13; col++) {
	     	 				switch (levelTiles[row][col]) {
	     	 					// The uppercase direction tiles have already been copied into the
	     	 					// enemy map by copyLevelToEnemyMap. Here they become floor, so they
	     	 					// draw and collide as 'T'.
	     	 					case 'E': case 'N': case 'S': case 'W': levelTiles[row][col] = 'T'; break;
	     	 				}
	     	 			}
	     	 		}
	     	 	} catch (Exception s) {
	     	 		System.out.println("err in copyTiles");
	     	 	}
	     	 }

	     	 /**
	     	  * Copies the direction tiles into the enemy's 11 by 11 map as uppercase letters, so
	     	  * lowercase start tiles also keep their direction there. Every other cell becomes
	     	  * '.'.
	     	  */
	     	 public void copyLevelToEnemyMap()
	     	 {
	     	 	try {
	     	 		int row2 = 0;
	     	 		// The enemy map leaves out the first two rows and columns of the level: level
	     	 		// (2,2) becomes tileMap (0,0). Its size is set in HeroSprite2.
	     	 		for (int row = 2; row < 13; row++) { //copy the direction tiles into the enemy map, offset by two
	     	 			int col2 = 0;
	     	 			for (int col = 2; col < 13; col++) {
	     	 				switch (levelTiles[row][col]) {
	     	 					case 'E': case 'e': this.enemy.tileMap[row2][col2] = 'E'; break;
	     	 					case 'N': case 'n': enemy.tileMap[row2][col2] = 'N';   break;
	     	 					case 'S': case 's': enemy.tileMap[row2][col2] = 'S';break;
	     	 					case 'W': case 'w': enemy.tileMap[row2][col2] = 'W'; break;
	     	 					default: enemy.tileMap[row2][col2] = '.';
	     	 				}
	     	 				col2++;
	     	 			}
	     	 			row2++;
	     	 		}
	     	 	} catch (Exception s) {
	     	 		System.out.println("err in copyTempToLevel"+s);
	     	 	}
	     	 }

	         /**
	          * Opening sequence: frames 1 to 16 draw floor plus one of four 16 by 17 overlays,
	          * four frames each, 1 pixel above the tile. Frames 17 to 20 draw a 15-pixel frame,
	          * and 21 to 24 then loop.
	          */
	         public void drawDoorOpen(Graphics g, int xPos, int yPos)
	             {
	                 switch (doorFrame)
	                     {
	                         case 1: case 2: case 3: case 4:
	                             drawImageRegion(g,xPos,yPos,tileSheet,72,17,15,15);
	                             drawImageRegion(g,xPos,yPos-1,tileSheet,0,0,16,17);
	                             doorFrame++;
	                             break;
	                         case 5: case 6: case 7: case 8:
	                             drawImageRegion(g,xPos,yPos,tileSheet,72,17,15,15);
	                             drawImageRegion(g,xPos,yPos-1,tileSheet,17,0,16,17);
	                             doorFrame++;
	                             break;
	                         case 9: case 10: case 11: case 12:
	                             drawImageRegion(g,xPos,yPos,tileSheet,72,17,15,15);
	                             drawImageRegion(g,xPos,yPos-1,tileSheet,34,0,16,17);
	                             doorFrame++;
	                             break;
	                         case 13: case 14: case 15: case 16:
	                             drawImageRegion(g,xPos,yPos,tileSheet,72,17,15,15);
	                             drawImageRegion(g,xPos,yPos-1,tileSheet,51,0,16,17);
	                             doorFrame++;
	                             break;
	                         case 17: case 18: case 19: case 20:
	                             drawImageRegion(g,xPos,yPos,tileSheet,67,0,15,15);
	                             doorFrame++;
	                             break;
	                         case 21: case 22:
	                             drawImageRegion(g,xPos,yPos,tileSheet,83,0,15,15);
	                             doorFrame++;
	                             break;
	                         case 23: case 24:
	                             drawImageRegion(g,xPos,yPos,tileSheet,99,0,15,15);
	                             doorFrame++;
	                             // Frames 21 to 24 loop, so an open target stays animated until
	                             // something else changes doorFrame.
	                             if (doorFrame > 24)
	                                 doorFrame = 21;
	                             break;
	                     }
	             }

	         /**
	          * Closing runs the opening frames in reverse over 25 frames. At frame 25 the level
	          * ends if the ball is entering the target; otherwise the target turns back to floor.
	          */
	         public void drawDoorClose(Graphics g, int xPos, int yPos)
	             {
	                 switch (doorFrame)
	                     {
	                         case 1: case 2:
	                             drawImageRegion(g,xPos,yPos,tileSheet,99,0,15,15);
	                             doorFrame++;
	                             break;
	                         case 3: case 4:
	                             drawImageRegion(g,xPos,yPos,tileSheet,83,0,15,15);
	                             doorFrame++;
	                             break;
	                         case 5: case 6: case 7: case 8:
	                             drawImageRegion(g,xPos,yPos,tileSheet,67,0,15,15);
	                             doorFrame++;
	                             break;
	                         case 9: case 10: case 11: case 12:
	                             drawImageRegion(g,xPos,yPos,tileSheet,72,17,15,15);
	                             drawImageRegion(g,xPos,yPos-1,tileSheet,51,0,16,17);
	                             doorFrame++;
	                             break;
	                         case 13: case 14: case 15: case 16:
	                             drawImageRegion(g,xPos,yPos,tileSheet,72,17,15,15);
	                             drawImageRegion(g,xPos,yPos-1,tileSheet,34,0,16,17);
	                             doorFrame++;
	                             break;
	                         case 17: case 18: case 19: case 20:
	                             drawImageRegion(g,xPos,yPos,tileSheet,72,17,15,15);
	                             drawImageRegion(g,xPos,yPos-1,tileSheet,17,0,16,17);
	                             doorFrame++;
	                             break;
	                         case 21: case 22: case 23: case 24:
	                             drawImageRegion(g,xPos,yPos,tileSheet,72,17,15,15);
	                             drawImageRegion(g,xPos,yPos-1,tileSheet,0,0,16,17);
	                             doorFrame++;
	                             break;
	                         case 25:
	                             // Level score is seconds left times level plus 100 times level.
	                             // For example, level 3 with 20 seconds left adds 60+300 = 360.
	                             // The sound flag makes the level-up screen play its sound once.
	                             drawImageRegion(g,xPos,yPos,tileSheet,72,17,15,15);
	                             //the ball has entered the target, so the level is complete
	                             if (player.state == player.STATE_ENTER_DOOR) {state = 14; score = score + secondsLeft * level + level * 100;
	                                 doorFrame = 1;playSoundPending = true;
	                                 break;}
	                             // The closed target becomes floor in both maps, so it shows again
	                             // only when a piece reaches claws.
	                             levelTiles[doorRow][doorCol] = 'T';
	                             baseTiles[doorRow][doorCol] = 'T';
	                             doorFrame = 1;
	                             break;
	                     }
	             }
}
