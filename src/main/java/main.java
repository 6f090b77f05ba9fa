/*
 * Runs a bowling game on a full-screen MIDP canvas that takes both touch and keys. The constructor
 * opens the record store, reads the stored best score, then loads images, sounds and a digit font
 * before showing the logo screen. GameScreen holds the current screen, and every pointer, key and
 * paint callback switches on it. The menu is handled here; play, pause, high score, game over,
 * about/help and ad screens are passed to mGame with an event code (0 press, 1 drag, 2 release).
 * paint sleeps and then calls repaint itself, so drawing keeps going without a timer. The best
 * score is kept as one text record, and the file also has helpers that rotate, mirror and scale
 * images.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class main extends Canvas implements Runnable
{
    /**
     * Used to get the Display, passed on when the exit settings are built, and used for
     * platformRequest.
     */
    MIDlet mid;
    /**
     * Holds WAV players indexed by PinSound, ThrowSound, GutterSound and StrikeSound (0 to 3);
     * SoundPlay replaces entries in place.
     */
    protected Player mp3player[];
    /**
     * Stays null if openRecordStore fails; readFile and writeFile then catch the resulting
     * exception and do nothing.
     */
    private RecordStore rs = null;
    final static String WIN_REC_STORE1 = "Bowling";
    /**
     * morelink keeps the boolean returned by platformRequest in MoreGames, which MIDP sets true
     * when the MIDlet must exit before the request can be served.
     */
    boolean press_left = false,morelink;
    boolean press_right = false;
    /**
     * Screen codes stored in GameScreen; paint, keyPressed and the pointer handlers switch on
     * them.
     */
    final static int GameSplash = 1;
    final static int GameMenu = 2;
    final static int GamePlay = 3;
    final static int GameStart = 4;
    final static int GameLoading = 5;
    final static int GameHightScore = 6;
    final static int GameHelp4play = 7;
    final static int GameHelp = 8;
    final static int GameGoing2Over = 9;
    final static int GamePause = 10;
    final static int GameOver = 11;
    final static int GameAbout=12;
    final static int GameLogo=13;
    final static int GameAd=14;
    boolean soundOn=true;
    int GameScreen;
    /**
     * Set to 0 when the logo gives way to the ad screen, so the next paint sleeps 1500 ms once and
     * then sets it to 1.
     */
    int splash_check;
    int    mHScore;
    /**
     * Menu item from 1 to 6 (new game, about, help, score, sound, exit) when driven by keys; touch
     * release sets it to 0 so no item stays chosen.
     */
    int    mMenuSel = 1;
    /**
     * Set to -1 by reset; index 30 is read as the running total when it is compared with the high
     * score.
     */
    int []mBScore;
    int []strick;
    /**
     * Screen width and height in pixels, set in the constructor; ball and pin positions are
     * fractions of the screen that are multiplied by these.
     */
    float TX=240,TY = 320;
    final float y =0.38F;
    game      mGame;
    Display dis;
    
    Image mTexMano,mTex_Guli,mTex_GuliShadow,mTex_ScoreBord,mTex_Mano,mTex_Select,mTex_Strike,mTex_Spare,mTex_Gutter;
    Image mTex_Splash,mTex_AboutTxt,mTex_HelpTxt,mTex_ViewScore,mTex_HighScore,mTex_pin,mTex_Gameover,mTex_Floor[],mTex_Font[];
    Image mTex_Banner[],mTex_Star[],mTex_bowl[],mTex_Start[],mTex_GuliFall[][],mTex_Hanger[],mTex_Sound[],mTex_Pause,mTex_Continue;
    Image mTex_Back,mTex_NewGame,mTex_HelpIcn,mTex_Exit,mTex_Score,mTex_AbtUs,mTex_Arrow[],mTex_Splash1,mTex_BannerAd,mTex_download,mTex_skip;
    Ball   mBall;
    Guli[] mGuli; 
    Animation[] mAnimation;
    Animation mInfo,mSetting;
    Animation mHanger;
    final static int PinSound = 0;
    final static int ThrowSound = 1;
    final static int GutterSound = 2;
    final static int StrikeSound = 3;
    int mMaxX;
    int mMaxY;
    /**
     * Keeps the last value that was parsed, so readFile returns the previous result when the store
     * is empty or can't be read.
     */
    private int storedScore;
    static Hashtable configHashTable;
    
    /**
     * The steps must run in this order: the size is read after full-screen mode, rs is opened
     * before readFile, and Loadfont runs after loadImage.
     */
    public main(MIDlet midlet) throws IOException, RecordStoreNotOpenException, MediaException
    {  
        // Full screen first: MicroEmulator keeps the first size asked for until the canvas is shown.
        setFullScreenMode(true);
        mMaxX=getWidth();
        mMaxY=getHeight();
        mid=midlet;
        // If rs were still null here, readFile would catch the null reference and give back the
        // initial 0.
        openRecStore();
        TX = getWidth();
        TY = getHeight();
        mHScore=readFile(); 
        mGame = new game(this);
        // The first paint draws the logo and moves straight on to the ad screen.
        GameScreen=GameLogo;
        
        loadImage();
        LoadSound();
        
        Loadfont();
    
        dis = Display .getDisplay(mid);
        Canvas cnvs = new Canvas() {
	protected void pointerDragged(int x, int y) {
	        pointerDragged( x, y) ;
	}
	protected void pointerReleased(int x, int y) {
	        pointerReleased( x,y);
	}
	protected void pointerPressed(int x, int y) {
	   pointerPressed( x,  y) ;
	}
	protected void keyRepeated(int keyCode) {}
	protected void keyReleased(int keyCode) {
	    keyReleased( keyCode);
	}
	protected void keyPressed(int keyCode) {
	  keyPressed( keyCode);
	}

	protected void paint(Graphics g) {
		
	}
    	
	};
        cnvs.hasPointerEvents();
    }
    
    /**
     * createImage returns null for a missing resource, so a missing file leaves a null slot here
     * and only throws later when that slot is drawn.
     */
    void loadImage() throws IOException
    {
        int i,j;
	mTexMano = createImage("/mano.png");
        mTex_Splash = createImage("/bg.jpg");
        mTex_Splash1 = createImage("/splash1.jpg");
	mTex_Select = createImage("/selectionbar.png");
	mTex_Strike = createImage("/strike.png");
        mTex_Spare = createImage("/spare.png");
	mTex_Gutter = createImage("/gutter.png");
        mTex_BannerAd = createImage("/banaradd.png");
        mTex_download = createImage("/download.png");
        mTex_skip = createImage("/skip.png");

        mTex_Star = new Image[7];
        for(i=0;i < mTex_Star.length;i++)
            mTex_Star[i] = createImage("/star"+i+".png");

	mTex_ScoreBord  = createImage("/scoreboard.png");

        mTex_Floor = new Image[3];
        mTex_Floor[0] = createImage("/floor0.png");
        mTex_Floor[1] = createImage("/floor1.png");

	mTex_AboutTxt = createImage("/aboutustext.png");
	mTex_HelpTxt  = createImage("/helptext.png");
        mTex_ViewScore = createImage("/yourscore.png");
	mTex_HighScore = createImage("/highscore.png");
        mTex_Gameover = createImage("/gameover.png");
	        
	mTex_Hanger = new Image[2];
        mTex_Hanger[0] = createImage("/hanger.png");
        mTex_Hanger[1] = createImage("/hangershadow.png");
        
	mTex_Start = new Image [2];
        mTex_Start[0] = createImage("/continue0.png");
        mTex_Start[1] = createImage("/continue1.png");

	mTex_pin   = createImage("/pinboardcolor.png");

	// 22 frames loaded from vc0.png to vc21.png.
	mTex_bowl = new Image[22];
        for(i=0;i < mTex_bowl.length;i++)
            mTex_bowl[i] = createImage("/vc"+i+".png");
	
	mTex_Guli = createImage("/pin/0.png"); 
	mTex_GuliShadow = createImage("/pin/shadow.png"); 
           
	mTex_NewGame = createImage("/newgame.png");
	mTex_HelpIcn = createImage("/help.png");
        mTex_Score = createImage("/score.png");
	mTex_Exit    = createImage("/exit.png");
        mTex_AbtUs   =  createImage("/aboutus.png");
        mTex_Sound = new Image[2];
        mTex_Sound[0] = createImage("/soundon.png");
        mTex_Sound[1] = createImage("/soundoff.png");
        mTex_Back = createImage("/backarrow.png");
	mTex_Pause   = createImage("/pause.png");
	mTex_Continue = createImage("/continue.png");
	 
        // 119 aiming-arrow frames; the FIRE key indexes this array with mGame.ArrCnt, so that
        // counter has to stay between 0 and 118.
        mTex_Arrow = new Image[119];
        for(i=0;i < mTex_Arrow.length;i++)
            mTex_Arrow[i] = createImage("/arrow/"+i+".png");
        
	// Ten pins; reset gives them their rack positions.
	mGuli = new Guli[10];
	for(i=0;i < mGuli.length;i++)
		mGuli[i] = new Guli();
		 
	mBall = new Ball(); 
        
        // A pool of 50 Animation objects created once and reused.
        mAnimation = new Animation[50];
        for(i=0;i<mAnimation.length;i++)
            mAnimation[i] = new Animation();

        mInfo = new Animation();
	mSetting = new Animation();
	 
	mHanger = new Animation(); 
	
	// 16 fall directions with 5 frames each. Row 0 uses the a files and row 15 the i files; each
	// odd row 1 to 13 loads b to h, and the even row after it holds the same frames turned 180
	// degrees.
	mTex_GuliFall = new Image[16][5];
	mBScore = new int[35];
	strick = new int[15];
	for (i=0;i<strick.length;i++)
	strick[i]=0;  
        for(i=0;i<mTex_GuliFall.length;i++)for(j=0;j<mTex_GuliFall[i].length;j++)
        {
            Image n;
            
            if(i==0){mTex_GuliFall[i][j] = createImage("/pin/a"+j+".png"); }
            if(i==1){mTex_GuliFall[i][j] = createImage("/pin/b"+j+".png"); }
            if(i==2){
                  n = createImage("/pin/b"+j+".png");
                  // createImage returns null for a missing file, which makes rotateImage throw;
                  // the exception is caught and the slot is left null.
                  try{mTex_GuliFall[i][j] = rotateImage(n,180);}catch (Exception ie){}
               }
            if(i==3){mTex_GuliFall[i][j] = createImage("/pin/c"+j+".png"); }
            if(i==4){try{n = createImage("/pin/c"+j+".png");mTex_GuliFall[i][j] = rotateImage(n,180);}catch (Exception ie){}}
            if(i==5){mTex_GuliFall[i][j] = createImage("/pin/d"+j+".png"); }
            if(i==6){try{n = createImage("/pin/d"+j+".png");mTex_GuliFall[i][j] = rotateImage(n,180);}catch (Exception ie){}}
            if(i==7){mTex_GuliFall[i][j] = createImage("/pin/e"+j+".png"); }
            if(i==8){try{n = createImage("/pin/e"+j+".png");mTex_GuliFall[i][j] = rotateImage(n,180);}catch (Exception ie){}}
            if(i==9){mTex_GuliFall[i][j] = createImage("/pin/f"+j+".png"); }
            if(i==10){try{n = createImage("/pin/f"+j+".png");mTex_GuliFall[i][j] = rotateImage(n,180);}catch (Exception ie){}}
            if(i==11){mTex_GuliFall[i][j] = createImage("/pin/g"+j+".png"); }
            if(i==12){try{n = createImage("/pin/g"+j+".png");mTex_GuliFall[i][j] = rotateImage(n,180);}catch (Exception ie){}}
            if(i==13){mTex_GuliFall[i][j] = createImage("/pin/h"+j+".png"); }
            if(i==14){n = createImage("/pin/h"+j+".png");try{mTex_GuliFall[i][j] = rotateImage(n,180);}catch (Exception ie){}}
            if(i==15){mTex_GuliFall[i][j] = createImage("/pin/i"+j+".png"); }
         }
        // Must run last, since reset writes to mGuli, mBall, mInfo, mSetting, mHanger and both
        // score arrays, all of which are created above.
        reset();
    }

    /**
     * Any failure is swallowed, so every slot after a failing resource stays null; prefetch gets
     * each player ready before its first start.
     */
    public void LoadSound() throws IOException, MediaException
    {
        try
	{
            mp3player = new Player[4];
            
            mp3player[PinSound] = Manager.createPlayer (this.getClass().getResourceAsStream("/Pin.wav"),"audio/x-wav");
            mp3player[ThrowSound] = Manager.createPlayer (this.getClass().getResourceAsStream("/Throw.wav"),"audio/x-wav");
            mp3player[GutterSound] = Manager.createPlayer (this.getClass().getResourceAsStream("/Gutter.wav"),"audio/x-wav");
	    mp3player[StrikeSound] = Manager.createPlayer (this.getClass().getResourceAsStream("/Strike.wav"),"audio/x-wav");
            
            for(int i=0;i<mp3player.length;i++)
                mp3player[i].prefetch();
	}catch(Exception ee){}
    }

    /**
     * Returns null when the resource is missing or can't be decoded, instead of throwing.
     */
    Image createImage(String ID)
    {
        try{
            return Image.createImage(ID);
        }
        catch (Exception e){ return null;}
    }
     
    /**
     * Puts the board and rack back to their start: scores become -1, strike counters 0, and pins,
     * ball, info, settings and hanger return to fixed fractional positions.
     */
    void reset()
    {
        int i;

        for(i=0;i<mBScore.length;i++)
            mBScore[i] = -1;
        for(i=0;i<strick.length;i++)
            strick[i] = 0;

	// Racks the pins in four rows of 4, 3, 2 and 1, with each row lower on the screen and shifted
	// right; for example pin 5 is the second pin of row two, at x = 0.440 + 0.066 = 0.506, y =
	// 0.452, and pin 9 sits alone at 0.505, 0.480.
	for(i=0;i <mGuli.length;i++){
            if (i<4)
                mGuli[i].set(0.410f+(i-0)*0.064f,0.440f,0,0);
            else if (i<7)
		mGuli[i].set(0.440f+(i-4)*0.066f,0.452f,0,0);
            else if (i<9)
		mGuli[i].set(0.472f+(i-7)*0.070f,0.462f,0,0);
            else
                mGuli[i].set(0.505f+(i-9)*0.072f,0.480f,0,0);
        }
	
        // Ball starts centred across the screen, at 90 percent of its height.
        mBall.set(0.5,0.9f,0,0);
		mInfo.set(0.05f,0.35f,0,0,0);
		mSetting.set(0.95f,0.35f,0,0,0);
		// The hanger starts at y 3.0; a throw sets it back to 0.
		mHanger.set(0.5f,3.0f,0,0.008f,0);
    }
	
    /**
     * Only the play screen reacts to drags, with event code 1.
     */
    protected void pointerDragged(int x1, int y1) {
               switch(GameScreen)
		{
                        case GamePlay:
                            mGame.HandleGame(1,x1,y1);
				break;
		}
		 
	}
	
	public void pointerReleased(int x1, int y1) {
                switch(GameScreen)
		{
                         case GamePlay:
                            mGame.HandleGame(2,x1,y1);
				break;
			case GameHightScore:
                            mGame.HandleHighScore(2,x1,y1);
				break;
                        case GameOver:
                            mGame.HandleGameOver(2,x1,y1);
				break;
                         case GamePause:
                            mGame.HandlePause(2,x1,y1);
				break;
			case GameMenu:
			        HandleMenu(2,x1,y1);
                                break;
                        case GameAbout:
                        case GameHelp:
                        	mGame.HandleAboutus(2,x1,y1);
	                        break;
                        case GameAd:
                            mGame.HandleGameAd(2,x1,y1);
                            break;                	    
			}
	}
	 
	/**
	 * Presses use event code 0; on the splash screen any press opens the menu with no item chosen.
	 */
	public void pointerPressed(int x1, int y1) 
	{
                switch(GameScreen)
		{
                         case GamePlay:
                            mGame.HandleGame(0,x1,y1);
				break;
			case GameHightScore:
                            mGame.HandleHighScore(0,x1,y1);
				break;
                        case GameOver:
                            mGame.HandleGameOver(0,x1,y1);
				break;
                         case GamePause:
                            mGame.HandlePause(0,x1,y1);
				break;
			case GameMenu:
                               HandleMenu(0,x1,y1);
                                break;
		        case GameAbout:
                        case GameHelp:
                        	mGame.HandleAboutus(0,x1,y1);
	                        break;
	                case GameSplash:
                                GameScreen=GameMenu;
                                mMenuSel = 0;
                                break;
                        case GameAd:
                        	mGame.HandleGameAd(0,x1,y1);
                                break;                	    
                	}            
	}

    /**
     * Asks for a repaint and then blocks the calling thread for one second.
     */
    public void public_late() throws InterruptedException
    {
        repaint();
	Thread.sleep(1000);
    }
     
    public void handle_menu(int pointer, int x1, int y1)
  	throws IOException {
    }

    /**
     * The bounds are exclusive: with x 10 and dx 20, only x1 from 11 to 29 counts, and a point
     * exactly on an edge misses.
     */
    public boolean  check_touch(int x1, int y1, int x, int y, int dx, int dy) {
		if (x1 > x && x1 < x + dx)
			if (y1 > y && y1 < y + dy)
				return true;
			else
				return false;
                else
		    return false;
    }
   

    protected void keyReleased(int key) {
        getGameAction(key);
    }

    /**
     * Everything here runs on the key press; on the splash screen any key just opens the menu and
     * nothing else is handled.
     */
    protected void keyPressed(int key) {
        int gameKey = getGameAction(key);
        
        if(GameScreen == GameSplash)
        {
            GameScreen = GameMenu;
            return;
        }
        // Key code -7 returns to the menu from play, pause, game over, high score, about or help,
        // and from the ad screen it goes to the splash; either way the menu selection returns to
        // 1.
        if(key == -7)
        {
            if(GameScreen==GamePause || GameScreen == GameOver ||GameScreen == GameHightScore || GameScreen==GameAbout 
            ||GameScreen == GameHelp || GameScreen == GamePlay)
            {
                GameScreen = GameMenu;
            }
            if(GameScreen==GameAd)GameScreen=GameSplash;
            mMenuSel=1;
        }
        // Key code -6 pauses during play, or opens the store page while the ad screen shows.
        if(key == -6)
        {
        if(GameScreen==GamePlay)GameScreen=GamePause;
           if(GameScreen==GameAd)MoreGames ();
       
        }
        switch(gameKey)
        {
            case Canvas.UP:
            case '2':
                  // Only the menu wraps, from 1 round to 6; on other screens the value just goes
                  // down.
                  mMenuSel--;
                  if(GameScreen==GameMenu)
                  {
                      if(mMenuSel < 1)
                          mMenuSel=6;
                  }
                 break;
            // Before a throw, each press moves the ball 0.05 of the width and resets ballCnt;
            // going past 0.15 clamps it to 0.155, so 0.17 becomes 0.12 and then 0.155.
            case Canvas.LEFT:
                   if(GameScreen==GamePlay)
                        { if (mBall.ballset)return;
                            mGame.ballCnt=0;
                            mBall.x-=0.05f;
                            if(mBall.x < 0.15)mBall.x=0.155f;
                        }
                 break;
            case Canvas.RIGHT:
            case '6':
                   // Mirrors LEFT: past 0.85 the ball is clamped to 0.845.
                   if(GameScreen==GamePlay)
                        { if (mBall.ballset)return;
                            mGame.ballCnt=0;
                            mBall.x+=0.05f;
                            if(mBall.x > 0.85)mBall.x=0.845f;
                        }
                 break;
            case Canvas.DOWN:
            case '8':
                  mMenuSel++;
                  if(GameScreen==GameMenu)
                  {
                      if(mMenuSel > 6)
                          mMenuSel=1;
                  }
                 break;
            case Canvas.FIRE:
            case '5':
                if(GameScreen==GamePlay)
                {
                    // ballset stays true once the ball is thrown, so later FIRE presses are
                    // ignored until it is cleared.
                    if (mBall.ballset)return; 
                    {
                        int initx,inity;
                        // The aim point comes from the current arrow frame: a third of its width
                        // to the right of the ball, less 0.55 px per frame index, and half its
                        // height above the ball, in whole pixels.
                        initx = (int)(mBall.x*TX+mTex_Arrow[mGame.ArrCnt].getWidth()/3-mGame.ArrCnt*0.55f) ;
                        inity = (int)(mBall.y*TY-mTex_Arrow[mGame.ArrCnt].getHeight()/2) ;
                                                
                        double ang = mGame.GetAngle(inity-mBall.y*TY,initx-mBall.x*TX);
                        
                        // Gives a speed of 0.025 of the screen per update in the aimed direction;
                        // an angle of 0 means straight up the lane, with vy -0.025 and vx 0.
                        mBall.vy =-Math.cos(ang) * 0.025;
                        mBall.vx =Math.sin(ang) * 0.025;
                        mHanger.y=0f;
                        mGame.ballCnt=0;
                        
                        mBall.ballset=true;
                        mGame.throwCnt++;
                        SoundPlay(ThrowSound);
                    }
                    break;
                }
                else if(GameScreen==GamePause)GameScreen=GamePlay;
                switch(mMenuSel)
                {
                    case 1:
                        switch(GameScreen)
                        {
                            case GameMenu:
                                  mGame.gamereset();
                                    mGame.starReset(-100, -100);
                                GameScreen=GamePlay;
                                break;
                        }
                        break;
                    case 2:
                        switch(GameScreen)
                        {
                            case GameMenu:
                                GameScreen=GameAbout;
                                break;
                        }
                        break;
                    case 3:
                        switch(GameScreen)
                        {
                            case GameMenu:
                                GameScreen=GameHelp;
                                break;
                        }
                        break;
                    case 4:
                        switch(GameScreen)
                        {
                            case GameMenu:
                                 // The current total is saved first if it beats the stored best,
                                 // so the high-score screen shows the newer value.
                                 if(mHScore < mBScore[30])
                                { mHScore = mBScore[30];
				    HighScoreWrite(mBScore[30] + "");
                                } 
                                GameScreen=GameHightScore;
                                break;
                        }
                        break;
                     case 5:
                        switch(GameScreen)
                        {
                            case GameMenu:
                            	soundOn=!soundOn;
                                break;
                        }
                        break;
                   case 6:
                        switch(GameScreen)
                        {
                            case GameMenu:
                                	// The exit item builds the settings table, shows the end
                                	// screen and returns early, which leaves mMenuSel unchanged.
                                	configHashTable = new Hashtable();
							configHashTable.put ("staticAdOnlyOnFailure", "false");
							configHashTable.put("zoneId","YOUR_ZONE_ID");
							configHashTable.put("viewMandatory", "true");
							configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
							configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
							configHashTable.put("staticAdPosition","0");
							configHashTable.put("staticAdTemplate", "staticAd_end.txt");
							configHashTable.put("showAds", "true");
							VservManager v = new VservManager(mid,configHashTable);
							v.showAtEnd();
                                
                                return;
                        }
                        break;

                }
                // After a menu action the selection stays on sound (5), so repeated FIRE presses
                // keep toggling it; any other choice goes back to 1.
                if(GameScreen==GameMenu)
                {
                    if(mMenuSel==5)
                        mMenuSel=5;
                    else mMenuSel=1;
                }
                else
                mMenuSel=1;
               break;
        }
    }

	/**
	 * Draws digits from mTex_Font, each centred on its own point and stepped right by one glyph
	 * width; 27 puts 2 at x and 7 at x + dx.
	 */
	void Draw_number(Graphics g, int no, int x, int y, boolean block)
    {
        String strs = "";
        strs += no;
        int i;
        float dx = mTex_Font[0].getWidth();
        // In block mode 10, 0 and 11 each get a single glyph (font 10, 11 and 12); other values
        // are drawn as digits.
        if(block)
        {
            if(no == 10)
                g.drawImage(mTex_Font[10],x,y,Graphics.HCENTER | Graphics.VCENTER);
            else if(no == 0)
                g.drawImage(mTex_Font[11],x,y,Graphics.HCENTER | Graphics.VCENTER);
            else if(no == 11)
                g.drawImage(mTex_Font[12],x,y,Graphics.HCENTER | Graphics.VCENTER);
            else
            {
                for(i = 0;i < strs.length();i++)
                {
                    int k = strs.charAt(i)-'0';
                    // Characters that are not digits are skipped; for the minus sign k is -3, so
                    // -1 draws as just 1.
                    if(k < 0 || k >= mTex_Font.length)continue;
                    g.drawImage(mTex_Font[k],(int)(x+i*dx),y,Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        else
        {
            for(i = 0;i < strs.length();i++)
            {
                int k = strs.charAt(i)-'0';
                if(k < 0 || k >= mTex_Font.length)continue;
                g.drawImage(mTex_Font[k],(int)(x+i*dx),y,Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }
    /**
     * Cuts font.png into 13 columns of equal width; a 130 px strip gives 10 px glyphs, with glyph
     * i starting at x = 10i. If font.png is missing, b is null and the constructor throws.
     */
    void Loadfont()
    {
        mTex_Font = new Image[13];
        Image b;
        b = createImage("/font.png");
        for(int i = 0;i < mTex_Font.length;i++)
            mTex_Font[i] = Image.createImage(b,
                                i*b.getWidth() / mTex_Font.length, 0,
                                b.getWidth() / mTex_Font.length, b.getHeight(), 0);
    }
	 
	/**
	 * Clears to black, draws the screen for GameScreen, and then does the timing step below; the
	 * repaint at the end keeps frames coming.
	 */
	public void paint(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0,0,getWidth(),getHeight());

		switch(GameScreen)
		{
			case GameMenu:
				mGame.DrawMenu(g);
				break;
			case GameHightScore:
				 mGame.DrawHighScore(g);
				break;
                        case GameHelp:
				mGame.DrawHelp(g);
				break;
                        case GameAbout:
				mGame.DrawAbt(g);
				break;
                        case GamePlay:
			case GamePause:
                                mGame.DrawGamePlay(g);
				break;
                        case GameOver:
                                mGame.DrawGameOver(g);
                                break;
                        case GameSplash:
                        	 g.drawImage(mTex_Splash1,0 ,0 , Graphics.TOP | Graphics.LEFT);
                        	 break;
                        case GameLogo:
				drawLogo(g);
				break;
                        case GameAd:
                		// The banner sits a quarter of the way down the screen; download and skip
                		// sit 35 px above the bottom, at the left edge and 60 px from the right
                		// edge.
                		g.drawImage(mTex_BannerAd,0,(int)TY/4,Graphics.TOP|Graphics.LEFT);
    				g.drawImage(mTex_download,4,(int)TY-35,Graphics.TOP|Graphics.LEFT);
    				g.drawImage(mTex_skip,(int)TX-60,(int)TY-35,Graphics.TOP|Graphics.LEFT);
                                 break;
		}
		try
		{
                        // The logo is drawn for one frame only, then the ad screen follows and
                        // splash_check is reset so the next frame pauses 1500 ms.
                        if(GameScreen == GameLogo){
				Thread.sleep(50);
                        	GameScreen = GameAd;
                        	splash_check=0;
                        	}
			else if(splash_check==0)
			{
                		Thread.sleep(1500);
                		splash_check=1;
                		
                        }
                        else if(GameScreen == GameSplash){
        	            try{
                		mGame = new game(this);
                                }catch (IOException e){}
         	        splash_check=1;
                		}
		
       			else    Thread.sleep(20);
                }catch (InterruptedException ie){}
                repaint();
	}
	
	 public void run()
	 {
                try{
			Thread.sleep(0);
                        repaint();
		}catch (InterruptedException ie){}
	 }

        /**
         * White background with the logo centred on the screen.
         */
        public void drawLogo(Graphics g)
        {
                g.setColor(0xffffff);
		g.fillRect(0,0,getWidth(),getHeight());
		g.drawImage(mTexMano,(getWidth() / 2),(getHeight()/2),Graphics.HCENTER | Graphics.VCENTER);
        }

	public void move_up()
	{
		switch(GameScreen)
		{
		default:
			return;
		}
	}
	 
	public void move_down()
	{
		switch(GameScreen)
		{
                 default:
			return;
		}
		 
	}
        /**
         * Six buttons sit in a column on the right. Each centre is at TX minus the image width
         * minus 10, and at TY/3 - 15 + n(h + 10), with h the new-game image height; with TY 320
         * and h 40 the rows fall at about 91.7, 141.7, 191.7 and so on. Press (0) picks the item
         * under the finger; release (2) acts only if the finger is still over that same item, then
         * clears the selection. The method always returns true.
         */
        boolean HandleMenu(int event,int x,int y)
	{
		int last = mMenuSel;
		if(event == 0)
		{
			// Cleared first, so a press that touches no button leaves no item chosen.
			mMenuSel=0;
			 //newgame
			if(mGame.CircRectsCollison(TX-mTex_NewGame.getWidth()-10,TY/3-15,
			mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
			{
				mMenuSel=1;
                                // starReset gets the button position as fractions of the screen,
                                // and only when the chosen item changes.
                                if(last!=mMenuSel)
                                mGame.starReset((TX-mTex_NewGame.getWidth()-10)/TX,(TY/3-15)/TY);                                
                        }
			 //aboot_us
			if(mGame.CircRectsCollison(TX-mTex_AbtUs.getWidth()-10,TY/3-15+mTex_NewGame.getHeight()+10,
			mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
			{
                            	mMenuSel=2;
				if(last!=mMenuSel)
				mGame.starReset((TX-mTex_AbtUs.getWidth()-10)/TX,(TY/3-15+mTex_NewGame.getHeight()+10)/TY);
			}
			 //howto_play
			if(mGame.CircRectsCollison(TX-mTex_HelpIcn.getWidth()-10,TY/3-15+2*mTex_NewGame.getHeight()+20,
			mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
			{
                            	mMenuSel=3;
				if(last!=mMenuSel)
				mGame.starReset((TX-mTex_NewGame.getWidth()-10)/TX,(TY/3-15+2*mTex_NewGame.getHeight()+20)/TY);
			}
			//vew_score
			if(mGame.CircRectsCollison(TX-mTex_Score.getWidth()-10,TY/3-15+3*mTex_NewGame.getHeight()+30,
			mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
			{
                            	mMenuSel=4;
				if(last!=mMenuSel)
				mGame.starReset((TX-mTex_Exit.getWidth()-10)/TX,(TY/3-15+3*mTex_NewGame.getHeight()+30)/TY);
			}
			//Sound
			if(mGame.CircRectsCollison(TX-mTex_Sound[0].getWidth()-10,TY/3-15+4*mTex_NewGame.getHeight()+40,
			mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
			{
                            	mMenuSel=5;
				if(last!=mMenuSel)
				mGame.starReset((TX-mTex_Sound[0].getWidth()-10)/TX,(TY/3-15+4*mTex_Sound[0].getHeight()+40)/TY);
			}
			//exit
			if(mGame.CircRectsCollison(TX-mTex_Exit.getWidth()-10,TY/3-15+5*mTex_NewGame.getHeight()+50,
			mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
			{
                                mMenuSel=6;
				if(last!=mMenuSel)
				mGame.starReset((TX-mTex_Exit.getWidth()-10)/TX,(TY/3-15+5*mTex_NewGame.getHeight()+50)/TY);
			}
		}
		if(event == 2)
		{

			// Acts on the item chosen at press time, so pressing one button and releasing on
			// another does nothing.
			switch(mMenuSel)
			{
			 //newgame
			case 1:
				if(mGame.CircRectsCollison(TX-mTex_NewGame.getWidth()-10,TY/3-15,
				mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
				{
                                    mGame.gamereset();
				    GameScreen=GamePlay;
                                    
				}
				break;
			 //about_us
			case 2:
				if(mGame.CircRectsCollison(TX-mTex_AbtUs.getWidth()-10,TY/3-15+mTex_NewGame.getHeight()+10,
				mTex_AbtUs.getWidth()/2,mTex_AbtUs.getHeight()/2,x,y,5))
				{
					GameScreen=GameAbout;
				}
				break;
			//How to play
			case 3:
                             if(mGame.CircRectsCollison(TX-mTex_HelpIcn.getWidth()-10,TY/3-15+2*mTex_NewGame.getHeight()+20,
				mTex_HelpIcn.getWidth()/2,mTex_HelpIcn.getHeight()/2,x,y,5))
				{ GameScreen = GameHelp;

                                }
			        break;
                        //vew_score
			case 4:
				if(mGame.CircRectsCollison(TX-mTex_Score.getWidth()-10,TY/3-15+3*mTex_NewGame.getHeight()+30,
				mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
				{
					if(mHScore < mBScore[30])
					{ mHScore = mBScore[30];
					    HighScoreWrite(mBScore[30] + "");
					} 
					GameScreen=GameHightScore;
		        	}
				break;	
			 //Sound
			case 5:
				if(mGame.CircRectsCollison(TX-mTex_Sound[0].getWidth()-10,TY/3-15+4*mTex_NewGame.getHeight()+40,
				mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
			        {
                           	   soundOn=!soundOn;
				
			  }
			break;
			//exit
			case 6:
				if(mGame.CircRectsCollison(TX-mTex_Exit.getWidth()-10,TY/3-15+5*mTex_NewGame.getHeight()+50,
				mTex_NewGame.getWidth()/2,mTex_NewGame.getHeight()/2,x,y,5))
				{
				   configHashTable = new Hashtable();
					configHashTable.put ("staticAdOnlyOnFailure", "false");
					configHashTable.put("zoneId","YOUR_ZONE_ID");
					configHashTable.put("viewMandatory", "true");
					configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
					configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
					configHashTable.put("staticAdPosition","0");
					configHashTable.put("staticAdTemplate", "staticAd_end.txt");
					configHashTable.put("showAds", "true");
					VservManager v = new VservManager(mid,configHashTable);
					v.showAtEnd();
				}
				break;

			}
			mMenuSel = 0;
		       
		}
		
		return true;
	}
        /**
         * i must be 0 to 3; any failure, including a null slot, is caught and the sound is
         * skipped.
         */
        public void SoundPlay(int i)
	{
                try
		{
		    // soundOn is flipped by menu item 5.
		    if(soundOn)
		    {
			if(mp3player[i] != null)
			{
				// a prefetched player is recreated before it is started
				if(mp3player[i].getState() == Player.PREFETCHED)
				{
					// The old player is closed and a new one is built from the resource; start
					// then realizes it, so the clip plays from its beginning.
					mp3player[i].close();
					switch(i)
					{
					case PinSound: 
                                            mp3player[PinSound] = Manager.createPlayer (this.getClass().getResourceAsStream("/Pin.wav"),"audio/x-wav");
					    break;
					case ThrowSound:
                                            mp3player[ThrowSound] = Manager.createPlayer (this.getClass().getResourceAsStream("/Throw.wav"),"audio/x-wav");
					    break;
					case GutterSound: 
                                            mp3player[GutterSound] = Manager.createPlayer (this.getClass().getResourceAsStream("/Gutter.wav"),"audio/x-wav");
					    break;
					case StrikeSound: 
                                            mp3player[StrikeSound] = Manager.createPlayer (this.getClass().getResourceAsStream("/Strike.wav"),"audio/x-wav");
					    break;
					}
				}
			}
			
                            mp3player[i].start();
                        
                     }
		}catch(Exception e){}
	}

        /**
         * One exception ends the loop, so the players after a failing slot are not stopped.
         */
        public void SoundStop()
	{
    		try
		{
                    for(int i=0;i<mp3player.length;i++)
			mp3player[i].stop();
                }catch(Exception e){}
	}

  /**
   * Reads records 1 to getNumRecords in id order and lets the last one that parses win; the 5-byte
   * buffer grows to fit any larger record. A record that isn't a number stops the loop, and
   * storedScore keeps its earlier value.
   */
  public int readFile() {
    try {
      byte[] recData = new byte[5];

      for (int i = 1; i <= rs.getNumRecords(); i++) {
        if (rs.getRecordSize(i) > recData.length) {
          recData = new byte[rs.getRecordSize(i)];
        }
        int len = rs.getRecord(i, recData, 0);
        storedScore = Integer.parseInt(new String(recData, 0, len));
      }
    } catch (Exception err) { }
    return storedScore;
  }

  /**
   * str must be an integer, since a NumberFormatException is not caught here; a new record is
   * written only when the value beats the stored one.
   */
  public void HighScoreWrite(String str) {
    int no = Integer.parseInt(str);
    if (no > readFile()) {
      // Deleting the whole store first means the new score is its only record, which readFile then
      // finds as record 1.
      deleteFile();
      writeFile(no + "");
    }
  }

  /**
   * Passing true creates the store if it doesn't exist yet; a failure leaves rs unchanged.
   */
  public void openRecStore() {
    try {
      rs = RecordStore.openRecordStore(WIN_REC_STORE1, true);
    } catch (Exception e) { }
  }

  /**
   * The whole store is deleted, not just its records. An open store can't be deleted, so rs is
   * closed first and opened anew afterwards.
   */
  public void deleteFile() {
    // listRecordStores returns null when the suite owns no record stores, and then there is
    // nothing to delete.
    if (RecordStore.listRecordStores() != null) {
      try {
        rs.closeRecordStore();
        RecordStore.deleteRecordStore(WIN_REC_STORE1);
      } catch (Exception err) { }
      openRecStore();
    }
  }

  /**
   * Appends one record made of the string's bytes, in the platform's default encoding.
   */
  public void writeFile(String str) {
    byte rec[] = str.getBytes();
    try {
      rs.addRecord(rec, 0, rec.length);
    } catch (Exception er) { }
  }

        /**
         * Returns a new image mirrored left to right.
         */
        public Image flip(Image source)
	{
		return Image.createImage(source, 0, 0, source.getWidth(),
			source.getHeight(), Sprite.TRANS_MIRROR);
	 }
        /**
         * Angles 90 and 270 turn the image clockwise and anticlockwise, swapping width and height;
         * any other nonzero angle is treated as 180. Alpha is kept.
         */
        public static Image rotateImage(Image image, int angle)
    {
        if (angle == 0)
            return image;
        int width = image.getWidth();
        int height = image.getHeight();
        int[] rowData = new int[width];
        int[] rotatedData = new int[width * height];
        int rotatedIndex = 0;
        for (int i = 0; i < height; i++)
        {
            image.getRGB(rowData, 0, width, 0, i, width, 1);
            for (int j = 0; j < width; j++)
            {
                // With a 3 by 2 image and angle 90, pixel (row 0, col 0) goes to index 1 of the
                // 2-wide result, its top-right corner; for 180, a 2 by 2 image sends index 0 to
                // index 3.
                if (angle == 90)
                    rotatedIndex = (height - i - 1) + (j * height);
                else if (angle == 270)
                    rotatedIndex = i + ((width - j - 1) * height);
                else
                    rotatedIndex = (width * height) - ((i * width) + j) - 1;
                rotatedData[rotatedIndex] = rowData[j];
            }
        }
        if (angle == 90 || angle == 270)
            return Image.createRGBImage(rotatedData, height, width, true);
        else
            return Image.createRGBImage(rotatedData, width, height, true);
    }

		
    /**
     * Nearest-neighbour scaling to about factor times the source size, with an optional trim so
     * the width is a multiple of div.
     */
    Image resizeImage(Image src, float factor, int div){
        int i, j, k;
        int index, rgb_index=0;
        int[] lineRGB = new int[src.getWidth()];
        int srcWidth = src.getWidth(),
             srcHeight = src.getHeight();
        int destWidth = (int) (srcWidth * factor),
            destHeight = (int) (srcHeight * factor),
            counter,
            pos[] = new int[destWidth];
        
        // shrink the target size so that it divides evenly by div
        if(div != 0){
            // Width 50 with div 3 trims to 48, and the height is then trimmed, by at most div
            // pixels, to a multiple of 48/3 = 16.
            if((destWidth % div) != 0){
                for(i=1;i<=div;i++){
                    if(((destWidth - i) % div) == 0){
                        destWidth = destWidth - i;
                        if((destHeight % (destWidth/div)) != 0){
                            for(j=1;j<=div;j++){
                                if(((destHeight - j) % (destWidth/div)) == 0){
                                    destHeight = destHeight - j;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        // An error counter picks the source column for each output column; pos[0] keeps its
        // default 0. With source width 4 and target width 2, pos becomes [0, 1].
        counter = -(srcWidth >> 1);
        k = 0;

        for (i = 0; i < srcWidth; i++){
            counter += destWidth;
            if ((counter << 1) >= srcWidth ){
                if (++k == destWidth) break;
                pos[k] = i;
                counter -= srcWidth;
            }
        }

         int[] destImg_rgb = new int[destWidth * destHeight];

        for(k=0;k<destHeight;k++){
            // Each output row copies source row k * srcHeight / destHeight, using the column map
            // worked out above.
            src.getRGB(lineRGB, 0, srcWidth, 0, (k*srcHeight) / destHeight, srcWidth, 1);
            for(i=0;i<destWidth;i++){
                index = (k * destWidth) + i;
                rgb_index = pos[i];
                destImg_rgb[index] = lineRGB[rgb_index];
            }
        }

        // Asks for a collection before the output image is allocated.
        System.gc();

        return Image.createRGBImage(destImg_rgb, destWidth, destHeight, true);
}

/**
 * Asks the platform to open the store page and keeps the result in morelink; any failure is
 * ignored.
 */
public void MoreGames ()
    {
        try
        {
            morelink  = mid.platformRequest("http://store.ovi.com/publisher/Example%20Studio/");

        }
        catch (Exception e)
        {
        }
    }      
}
