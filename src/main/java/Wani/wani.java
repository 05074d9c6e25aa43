/*
 * Runs a whack-the-crocodile arcade game as a MIDP MIDlet. Five crocodiles rise through five gates
 * and the player strikes them with number keys to score HITs; any crocodile that reaches the bite
 * line adds a MISS. The MIDlet object holds the tables and the display flags it shares with the
 * nested Game canvas. Game's minimum-priority thread steps a state machine about every 80 ms,
 * moves the crocodiles and then repaints, and paint redraws the background or help screen when
 * asked and otherwise only the regions flagged as changed. Key presses and soft-key commands
 * mostly set request flags or fill a two-slot key queue for the next step, while a JobTimer
 * ticking once a second counts down the round clock and raises difficulty. The sound setting, best
 * score and running HIT and MISS totals live in one 11-byte record of the RecordStore named Wani.
 */
package Wani;

import com.mitsubishielectric.carnavi.Sound;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Holds the difficulty tables, sprite rectangles and help text, plus the display flags that Game's
 * step code sets and its paint reads and clears; Game reaches them all through its owner
 * reference.
 */
public class wani extends MIDlet {

    Game game = null;
    
    /**
     * Hit-count thresholds for the hammer level: hummer_hit_check takes the index of the first
     * entry above the HIT count, so 12 hits gives 2 and 35 or more gives 7.
     */
    static final int[] LEVEL_HIT_TBL = {5,10,15,20,25,30,35};
    /**
     * Maps the level in iwk[3] (0 to 8) to a row of the three per-row tables below; level 8 is set
     * for the bonus round and reads row 7.
     */
    static final int[] LEVEL_TBL = {0,2,2,4,4,5,5,6,7};
    /**
     * Crocodile quota per request window; a negative entry -n becomes n plus 0 or 1 at random in
     * set_wani_request_count, so -3 yields 3 or 4.
     */
    static final int[] WANI_COUNT_TBL = {1,-1,2,-2,3,-3,4,-4};
    /**
     * Per row, nonzero lets JobTimer make one scratching crocodile (type 3) due.
     */
    static final int[] WANI_SCRATCH_TBL = {1,1,1,1,0,0,0,0}; 
    /**
     * Per row, the index into WANI_VELOCITY_TBL given to wani_create for crocodiles spawned in
     * play.
     */
    static final int[] WANI_SPEED_TBL = {0,1,1,1,2,2,2,2};
    /**
     * Height change per time unit in 8.8 fixed point (256 per pixel), so 426 is about 1.7 pixels
     * and 568 about 2.2; entry 3 is the return speed used whenever a crocodile is sent back down.
     */
    static final int[] WANI_VELOCITY_TBL={
        426,
    	568,
    	568,
    	568
    };
    
    /**
     * Starting countdown for a scratching crocodile, indexed by its speed; it sets how many rising
     * time units pass between its short pauses.
     */
    static final int[] WANI_SCRATCH_TIME_TBL={1,2,3,4};
    /**
     * Left x pixel of each gate; the crocodile, hammer and bite effect at gate g are all placed
     * from entry g.
     */
    static final int[] GATE_XPOS_TBL={181,239,297,355,413};
    /**
     * Target heights in 8.8 fixed point: 10, 30 and 50 pixels after index 0; 12800 (50 pixels) is
     * also where scratching crocodiles turn back.
     */
    static final int[] WANI_LINEY_TBL={0,2560,7680,12800};
    /**
     * Sprite rectangles. For message number n, entries 0 to 3 give the clip rectangle (shifted 159
     * pixels right when drawn) and entries 4 and 5 where the whole messages sheet is drawn so the
     * wanted sprite lands inside that clip. Rows 13, 14 and 2 also supply the clip width and
     * height for the raised hammer, lowered hammer and bite effect.
     */
    static final int[][] imp={
        {0,0,283,25},{0,25,181,23,82,183},{0,48,181,23,82,183},
	{80,185,156,26,80,185},{80,185,156,26,80,159},{80,185,156,26,80,133},{80,185,156,26,80,107},
	{80,185,156,26,80,81},{80,185,156,26,80,55},{80,185,156,26,80,29},{80,185,156,26,80,3},{120,187,76,22,120,-23},
        {96,187,124,22,96,-45},
	{374,208,51,33},{374,241,51,60},{107,279,56,19},{221,111,51,97},{272,111,51,97},{323,111,51,97},
        {374,111,51,97},{221,208,51,97},{272,208,51,97},{323,208,51,97},{283,0,62,23},{345,0,62,23}
    };
    /**
     * Help menu titles; menulist indexes this array and helpindex holds two entries per title.
     */
    static final String menustr[]={
        "ゲームの目的",
        "操作説明",
        "得点の仕組み"
    };
    static final int helpindex[]={
        0,4,5,31,32,36
    };

    /**
     * Help lines, drawn 9 at a time from the range that helpindex gives for the selected title.
     */
    static final String helptxt[]={
        "迫り来る５匹のワニ達をハンマーで叩いて",
        "やっつけてください！",
        "テンキーの4、1、2、3、6又は4、7、8、9",
        "、6の各キーを押すと、ハンマーでワニを",
        "叩きます。",
        "1.タイトル画面",
        "▼ソフトキー",
        "[開始]･･･ゲームがスタートします。",
        "[ヘルプ]･･･ヘルプメニューを表示します。",
        "",
        "2.ゲームプレイ画面",
        "▼テンキー",
        "4、1、2、3、6又は4、7、8、9、6の各数",
        "字キーを押すと、ハンマーでワニを叩きま",
        "す。",
        "▼ソフトキー",
        "[中断]･･･ゲームを中断します。",
        "[再開]･･･ゲームを再開します。",
        "▼戻るキー",
        "ゲームを終了します。",
        "",
        "3.ヘルプ画面",
        "▼ジョイスティック",
        "上下で項目の選択/スクロールをします。",
        "▼実行ボタン",
        "項目の説明を表示します。",
        "",
        "4.各画面共通",
        "▼サウンド",
        "＊キーでサウンドをON/OFFします。",
        "▼戻るキー",
        "ゲームを終了します。",
        "ワニを叩くとHITに加算されます。",
        "ワニが画面下まで来ると噛まれてしまい、",
        "噛まれた数はMISSに加算されます。",
        "HITからMISSを引いた数がSCORE(得点)に",
        "なります。"
    };
    
    /**
     * Sound numbers handed to Sound.play by sound_play cases 0, 1 and 2.
     */
    static final int SOUND_WANI_HIT=18;
    static final int SOUND_WANI_BITE=19;
    static final int SOUND_WANI_ANGRY=20;
    
    /**
     * Round length in seconds; JobTimer lowers the remaining time by one each second, and
     * gauge_calc_length draws the bar full at this value.
     */
    static final int WANI_GAME_TIME=80;
    /**
     * Bit 0 chooses between digit images and blank images for the HIT, MISS and SCORE readouts in
     * paint; 0 blanks them and 7 shows them.
     */
    int led_state;		//LCD表示状態
    boolean led_update;		//LCD表示更新
    boolean snd_update;		//サウンド表示更新
    /**
     * Per gate: -1 means nothing is drawn, 13 a raised hammer and 14 a lowered one; the value
     * doubles as the imp row giving the hammer's clip size.
     */
    int hum_state[]=new int[5];	//ハンマー表示状態
    /**
     * When set, the next paint restores the background under that gate's hammer, using the old
     * hum_state to pick the height, then resets both entries.
     */
    boolean hum_clr[]=new boolean[5];	//ハンマーエフェクトクリア
    /**
     * Width of the red part of the time bar, 0 to 126 pixels.
     */
    int time_val;			//ゲーム時間表示値
    /**
     * -1 asks paint to erase the message area, 0 draws nothing, and any other value is an imp row
     * to draw; 8 is the pause message and puts paint into pause mode.
     */
    int mess;			//メッセージ表示No.
    int messx,messy;
    int mess2;
    boolean mess_update;		//メッセージ表示更新
    /**
     * Set in state 2 so that state 3 adds the start and help commands once per visit to the title
     * screen.
     */
    boolean sten;			//タイトル画面のコマンド設定要求
    /**
     * True from init until the first pass through state 3, so the one-second Timer and its task
     * are created once.
     */
    boolean setupflag;
    /**
     * Per gate: -1 nothing to draw, 0 normal crocodile, 3 then 2 for the two hit frames, 4 erase
     * the column; waniput tests bit 2 to erase.
     */
    int wanist[]=new int[5];		//ワニキャラクタ表示状態
    /**
     * Per gate: -1 none, 0 erase the bite effect on the next paint, 2 draw it.
     */
    int gabust[]=new int[5];		//噛み付きエフェクト表示
    
    /**
     * commandAction tells commands apart by reference, so these exact instances must be the ones
     * added to and removed from the canvas.
     */
    private Command helpCommand=new Command("ヘルプ",Command.EXIT, 2);
    private Command retCommand=new Command("戻る",Command.EXIT, 2);
    private Command startCommand=new Command("開始",Command.HELP, 1);
    private Command pauseCommand=new Command("中断",Command.EXIT, 1);
    private Command restartCommand=new Command("再開",Command.EXIT, 1);
    private Command exitCommand=new Command("終了",Command.ITEM, 2);
    Display dsp;
    /**
     * Cleared by destroyApp; the loop thread exits, and JobTimer cancels its Timer, once they see
     * false.
     */
    boolean alive=true;
    /**
     * JobTimer counts the round clock down only while this is set; gauge_start sets it and the
     * countdown clears it at zero.
     */
    boolean timerflag;
    /**
     * Set on resume from state 4 on; the next paint redraws the title or game background and both
     * readouts.
     */
    boolean resumeflag;
    /**
     * run() clears this before repainting and paint sets it again at the end of a normal draw, so
     * each step is followed by one repaint.
     */
    boolean paintflag;
    /**
     * 0 keep the background, 1 draw the title background, 2 draw the game background; paint resets
     * it to 0 after drawing.
     */
    int bgflag;
    boolean paintsw;
    boolean verup;
    private RecordStore recordStore = null;	//スクラッチパッド用レコード
    Calendar calendar;  //Date,Time
  	/**
  	 * Two-digit best score, read from record offset 5 each time the game background is drawn;
  	 * state 18 compares the new score with it.
  	 */
  	int highscore;
  	/**
  	 * Set by the help command; the title and help states consume it to enter the help screen or
  	 * step back within it.
  	 */
  	boolean help_trig;
  	Font mfnt=Font.getFont(Font.FACE_MONOSPACE,
  			   	 Font.STYLE_PLAIN,
  			   		Font.SIZE_MEDIUM);
  	/**
  	 * 0 shows the title list; otherwise it is the selected title plus one and the screen shows
  	 * that title's text.
  	 */
  	int menustate;
  	/**
  	 * Bit flags from keyPressed in state 28: 0x01 up, 0x02 down, 0x10 select; state 28 acts on
  	 * them and then zeroes them.
  	 */
  	int kflag;
  	/**
  	 * True while the pause message is up; paint then skips crocodiles, hammers and bite effects.
  	 */
  	boolean pause;
  	Sound soundobj=new Sound();
    
    public void startApp() {
        if (game==null) game=new Game(this);
        else game.resume();
        Display.getDisplay(this).setCurrent(game);
    }

    public void pauseApp() {
    }

    /**
     * notifyDestroyed is called here and again by the loop thread once it sees alive is false.
     */
    public void destroyApp(boolean unconditional) {
        alive=false;
        notifyDestroyed();
    }

    /**
     * Canvas for the whole game: its own thread runs main() and requests repaints, the event
     * thread delivers keys, commands and paint, and a Timer thread runs JobTimer; the key queue
     * and the level value are updated under this object's lock.
     */
    public static final class Game extends Canvas implements CommandListener,Runnable {    
        private Font fnt;
        private byte[] SPdata;
        private int fxofs,fyofs;
        /**
         * Numbered working slots: 0 step length in tenths of a second, 2 pause (nonzero paused), 3
         * level or demo stage, 4 crocodiles spawned this round, 5 spawned this request window, 6
         * on screen, 7 window quota, 8 second-of-12 for a scratcher, 9 to 13 per-gate spawn
         * quotas, 14 seconds of play or demo count, 15 and 16 key queue, 17 hammer phase, 18
         * hammer gate, 19 and 20 blink mask and counter, 21 HIT, 22 score, 23 MISS, 24 seconds
         * left, 25 gauge flash counter, 27 loading bar length.
         */
        private int[] iwk;
        /**
         * Flag slots: 1 toggle request from start, pause, restart or help, 2 sound toggle request,
         * 5 bonus round used, 6 scratcher due, 7 hammer swing can still hit, 8 clock running, 9
         * loading bar active, and 0x0b+g gate g occupied.
         */
        private boolean[] bwk;
        /**
         * Current step of the main() state machine; keyPressed, commandAction, paint and JobTimer
         * also read it, and commandAction sets it to 2 when leaving help.
         */
        private int state;
        /**
         * Time of the last step in milliseconds; timed states compare it with long_timer, which
         * each state stamps when its wait begins.
         */
        private long last_time;
        private long long_timer;
        /**
         * Created once in state 3 and left running; JobTimer cancels it when the MIDlet dies.
         */
        private JobTimer task;
        private Timer timer;
    	/**
    	 * Cursor into w_iwk and w_bwk for one crocodile; wani_create, wani_hit and the movement
    	 * loop each repoint it before use, so no caller can rely on its value afterwards.
    	 */
    	private int[] w_iptr;
    	private boolean[] w_bptr;
        /**
         * Per gate, 7 ints: 0 motion phase, 1 type, 2 height in 8.8 fixed point, 3 velocity, 4
         * wait units, 5 type-specific counter, 6 target height or scratch time. w_bwk holds 0 go
         * back, 1 hit, 2 bitten.
         */
        private int[][] w_iwk;
        private boolean[][] w_bwk;
        /**
         * Last y at which each gate's crocodile was drawn, so waniput can tell whether the column
         * needs clearing first.
         */
        private int lwy[];
        private int rndnext; 
        /**
         * 65 slots; slot 0 stays empty and slots 1 to 64 follow the numbering in createImages.
         */
        private Image[] image_list;
        String msg;
        int trstate;
        int menulist;
        /**
         * First helptxt line shown, counted from the selected title's start line.
         */
        int textcol;
        /**
         * Pause and restart handshake: taking a pause clears pausedone, so a restart waits until
         * paint has shown the pause message; taking a restart clears restartdone, so the next
         * pause waits until paint has erased it.
         */
        private boolean pausedone,restartdone;
    	private final wani owner;
    	
        /**
         * Advances the generator and scales bits 16 to 30 (0 to 32767) into 0..sup-1; for example
         * bits of 16384 with sup 5 give 16384*5/32768 = 2. The product stays below 2^31 for sup up
         * to 65536.
         */
        private int random(int sup)
        {
            rndnext=rndnext*1103515245+12345;
            return (((rndnext>>>16)&0x7fff)*sup)/32768;
        }
        /**
         * Loads each sprite into a fixed slot in order, and paint's index arithmetic depends on
         * that order. The digit loop fills four slots per digit, so digit d sits at 21+4d large
         * yellow, 22+4d large blue, 23+4d small yellow and 24+4d small blue. An IOException stops
         * loading and leaves the later slots null.
         */
        private void createImages()
        {
            try {
                int idx=1,i;
            	image_list[idx++]=Image.createImage("/Wani/png/background.png"); /* 1 */
            	image_list[idx++]=Image.createImage("/Wani/png/messages.png"); /* 2 */
            	image_list[idx++]=Image.createImage("/Wani/png/wani_title_l.png"); /* 3 */
            	image_list[idx++]=Image.createImage("/Wani/png/wani_namco.png"); /* 4 */
            	image_list[idx++]=Image.createImage("/Wani/png/wani_title_s.png"); /* 5 */
            	image_list[idx++]=Image.createImage("/Wani/png/wani_namco.png"); /* 6 */
            	image_list[idx++]=Image.createImage("/Wani/png/hiscore_logo.png"); /* 7 */
            	image_list[idx++]=Image.createImage("/Wani/png/hiscore.png"); /* 8 */
            	image_list[idx++]=Image.createImage("/Wani/png/wani_sound.png"); /* 9 */
            	image_list[idx++]=Image.createImage("/Wani/png/hammer_up.png"); /* 10 */
            	image_list[idx++]=Image.createImage("/Wani/png/hammer_down.png"); /* 11 */
            	image_list[idx++]=Image.createImage("/Wani/png/wani_gabu_red.png"); /* 12 */
            	image_list[idx++]=Image.createImage("/Wani/png/wani_gabu_yellow.png"); /* 13 */
            	for (i=1;i<=6;i++)	 /* 14～19 */
            		{
            		image_list[idx++]=Image.createImage("/Wani/png/wani"+i+".png");
            		}
            	image_list[idx++]=Image.createImage("/Wani/png/wani_yellow.png"); /* 20 */
             	for (i=0;i<=9;i++)	/* 21～60 */
            		{
            		image_list[idx++]=Image.createImage("/Wani/png/"+i+"l_yellow.png");
            		image_list[idx++]=Image.createImage("/Wani/png/"+i+"l_blue.png");
            		image_list[idx++]=Image.createImage("/Wani/png/"+i+"s_yellow.png");
            		image_list[idx++]=Image.createImage("/Wani/png/"+i+"s_blue.png");
            		}
            	image_list[idx++]=Image.createImage("/Wani/png/0rs_yellow.png"); /* 61 */
            	image_list[idx++]=Image.createImage("/Wani/png/0rl_yellow.png"); /* 62 */
            	image_list[idx++]=Image.createImage("/Wani/png/carsol_top.png");//63
            	image_list[idx++]=Image.createImage("/Wani/png/carsol_bottom.png");//64
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        	}

        /**
         * Loads w plus a two-digit number into that slot, so 7 reads w07.png and 12 reads w12.png;
         * a failed load is printed and the bar still advances.
         */
        private void add_image_list(int num)
        {
	        String stmp=num+"";
	        if (num<10) stmp="0"+stmp;
	    	try {
				image_list[num]=Image.createImage("/Wani/png/w"+stmp+".png");
			}catch(Exception x){x.printStackTrace();}
	        progressbar_tick();
        }
/*--------------------------------------------------------------------------*/
/*	スクラッチパッドリード処理											*/
/*  Record 1: 0:年 1:月 2:89 3:サウンド 4:プレイ済み					*/
/*			5-6:最高得点 7-8:累計HIT 9-10:累計MISS						*/
/*--------------------------------------------------------------------------*/
        private byte[] scratchpad_read()
        {
        	// Returns null when the store cannot be opened or does not hold exactly one record;
        	// the store is closed afterwards whether or not the read worked.
        	byte[] sdata=null;
        	owner.recordStore=null;
        	try
	        	{
				owner.recordStore =RecordStore.openRecordStore("Wani", true);
	        	if (owner.recordStore.getNumRecords()==1)
	        		{
		        	sdata=owner.recordStore.getRecord(1); // スクラッチパッドデータ読み込み
	        		}
	        	}
	        catch (Exception x) {}
	        if (owner.recordStore!=null)
	        	{
	            try
		        	{
					owner.recordStore.closeRecordStore();
					}
		        catch(Exception x2) {}
	        	}
	        return sdata;
        }

        /**
         * Overwrites record 1 with all 11 bytes of SPdata; it relies on the record that state 0
         * creates, and any failure is ignored.
         */
        private void scratchpad_write()
        {
        	try
	        	{
	        	owner.recordStore=RecordStore.openRecordStore("Wani",true);
	    		owner.recordStore.setRecord(1, SPdata, 0, 11);// スクラッチパッドデータ書き込み
	            owner.recordStore.closeRecordStore();
		        }
	        catch(Exception x) {}
        }

        /**
         * Reads a signed big-endian 16-bit value: the high byte keeps its sign and the low byte is
         * masked, so bytes 0x01, 0x2C give 300.
         */
        private int spaddata_getsshort(int ofs)
        {
        	return (SPdata[ofs]<<8)|(SPdata[ofs+1]&0xff);
        	}
        /**
         * Stores the low 16 bits big-endian; values above 32767 read back negative.
         */
        private void spaddata_putsshort(int ofs,int val)
        {
            SPdata[ofs]=(byte)(val>>8);
            SPdata[ofs+1]=(byte)(val);
        	}
        /**
         * Stores val big-endian in four bytes, filling from the last byte while shifting val
         * right.
         */
        private void spaddata_putint(int ofs,int val)
        {
        	SPdata[ofs+3]=(byte)val;
        	SPdata[ofs+2]=(byte)(val>>=8);
        	SPdata[ofs+1]=(byte)(val>>=8);
        	SPdata[ofs]=(byte)(val>>=8);
        	}
        /**
         * Inverse of spaddata_putint; only the first byte is sign-extended, which yields the
         * signed 32-bit value.
         */
        private int spaddata_getint(int ofs)
        {
        	int val=SPdata[ofs++];
        	val=(val<<8)+(SPdata[ofs++]&0xff);
        	val=(val<<8)+(SPdata[ofs++]&0xff);
        	val=(val<<8)+(SPdata[ofs++]&0xff);
        	return val;
        	}
        /**
         * Does nothing if the clock already runs; otherwise it starts the clock and lets JobTimer
         * count down.
         */
        private void gauge_start()
        {
        	if (bwk[8]) return;
        	bwk[8]=true;
        	bwk[3]=true;
        	owner.timerflag=true;
        	}

        /**
         * Sets the seconds left and the bar length, leaving the clock stopped until gauge_start.
         */
        private void gauge_reset(int time)
        {
        	iwk[24]=time;
        	gauge_calc_length();
        	bwk[8]=false;
        	}
        private void gauge_calc_length()
        {
/*time_val:対応するピクセル長
 *[ゲーム残り時間×126]÷[ゲーム時間]・・・126:ピクセル長
 */
        	int val=0;
                
        	// Zero and values at or above the round length are handled apart; in between, 40
        	// seconds left gives 40*126/80 = 63 pixels.
        	if (iwk[24]==0) val=0;
        	else if (iwk[24]>=WANI_GAME_TIME) val=126;
        	else val=(iwk[24]*126)/WANI_GAME_TIME;
        	owner.time_val=val;
        	}

        /**
         * Grows the loading bar by 7 pixels and repaints, only while bwk[9] is set.
         */
        private void progressbar_tick()
        {
        	if (!bwk[9]) return;
        	iwk[27]+=7;
        	repaint();
        	}
        /**
         * Opens a new request window: clears its spawn count and sets its quota from the level,
         * e.g. level 3 reads row 4 and gets 3, level 5 reads row 5 and gets 3 or 4.
         */
        private void set_wani_request_count()
        {
        	iwk[5]=0;
        	iwk[7]=WANI_COUNT_TBL[LEVEL_TBL[iwk[3]]];
        	if (iwk[7]<0) iwk[7]=-iwk[7]+random(2);
        	}
        /**
         * Resets slot ref to phase 0 (rising) at height 0 with no wait and no flags, then sets its
         * type, speed and a type-specific target; the return value, always true, becomes the
         * gate's occupied flag.
         */
        private boolean wani_create(int ref,int type,int speed)
        {
			w_iptr=w_iwk[ref];
        	w_bptr=w_bwk[ref];
            int idx=6;
            do {
        		w_iptr[idx]=0;
        	} while (--idx>=0);
            idx=3;
            do {
            	w_bptr[idx]=false;
            } while (--idx>=0);
        	
            w_iptr[1]=type;
            w_iptr[3]=WANI_VELOCITY_TBL[speed];
           	
            switch (type) {
        	case 0:
                	int gateno;
            		// Type 0 rises to 30 or 50 pixels in the first 20 seconds of play and to 10,
            		// 30 or 50 after that.
            		if (iwk[14]<20) gateno=2+random(2);
            		else gateno=1+random(3);
            		w_iptr[6]=WANI_LINEY_TBL[gateno];
        		break;
        	case 1:
        		// Type 1 first stops at 10 or 30 pixels; w_iptr[5]=1 grants it one further rise in
        		// the movement loop.
        		w_iptr[6]=WANI_LINEY_TBL[1+random(2)];
			   	w_iptr[5]=1;
			   	break;
        	case 2:
        		// Type 2 rises to a random 10 to 49 pixels; type 3 keeps its scratch time in slot
        		// 6 and counts down a copy in slot 5.
        		w_iptr[6]=((10+random(40))<<8);
        		break;
        	case 3:
        		w_iptr[6]=WANI_SCRATCH_TIME_TBL[speed];
        		w_iptr[5]=w_iptr[6];
        		break;
        	case 4:
        		// Types 4 and 5 are raised only by the demo: type 4 to 50 pixels, where it stays,
        		// and type 5 to 22 pixels.
        		w_iptr[6]=WANI_LINEY_TBL[3];
        		break;
        	case 5:
        		w_iptr[6]=(22*256);
        		break;
        	}
        	owner.wanist[ref]=0;		//update dsply
        	return true;
        	}
        /*--------------------------*/
        /*  ハンマーヒットチェック  */
        /*--------------------------*/
//bwk[7]->攻撃
//iwk[18]->gate number
//iwk[21]->HITカウンター
//iwk[23]->MISSカウンター
        private boolean hummer_hit_check()
        {
        	// Runs in hammer phases 1 and 2; once a swing scores, bwk[7] is cleared so the second
        	// phase cannot score it again.
        	if (!bwk[7]) return false;
        	// iwk[18] is the gate the swing targets; an empty gate counts as a miss of the swing,
        	// not a MISS.
        	if (bwk[0x0b+iwk[18]]) //ワニいるかいないか
        		{
        		if (wani_hit(iwk[18]))
        			{
	        		bwk[7]=false;
	        		iwk[21]++;
	        		owner.led_update=true;//LCD表示更新
	        		// Score is HIT minus MISS, recomputed on every change.
	        		iwk[22]=iwk[21]-iwk[23];
	    			// After the bonus round starts the level stays at 8 and hits no longer change
	    			// it.
	    			if (!bwk[5])	//ALL red でwani_hammerlevel固定化
	    				{
	    				synchronized (this)
	    					{
			    			int hampoint=iwk[21];
			    			int i=0;
			    			// Finds the first threshold above the hit count, e.g. 12 hits stops at
			    			// i=2; at 35 or more the loop runs out and leaves i=7.
			    			for (i=0;i<7;i++)	//ハンマレベルテーブル
			    				{
			    				if (hampoint<LEVEL_HIT_TBL[i]) break;
			    				}
			    			// Keeping the maximum, under the lock JobTimer also takes for its
			    			// time-driven raise, means neither raise can lower the other's value.
			    			if (i>iwk[3]) iwk[3]=i; //上がったときiwk[3]変化
	    					}
		    			}
	        		return true;
	        		}
        		}
        	return false;
        	}
        /**
         * Refuses a crocodile at height 0 or below, already biting or already hit; otherwise marks
         * it hit and sets phase 2 with no wait, so the next step shows the first hit frame.
         */
        private boolean wani_hit(int ref)
        {
        	w_iptr=w_iwk[ref];
        	w_bptr=w_bwk[ref];
        	if ((w_iptr[2]<=0)||(w_bptr[2])||(w_bptr[1])) return false;
        	// Erases any bite effect still showing at this gate.
        	owner.gabust[ref]=0;
/*ワニがハンマーで叩かれる瞬間のプログラム*/	
		w_bptr[1]=true;
        	w_iptr[0]=2;
            w_iptr[4]=0;
            sound_play(0); //叩き音
        	return true;
        	}
        /*--------------------------*/
        /*  ワニー噛み付きチェック  */
        /*--------------------------*/
        private boolean wani_bite()
        {
        	// Counts a MISS only during play; in any other state it returns false and the caller
        	// goes on to the type's own target checks.
        	if (state!=12) return false;
        	iwk[23]++;
        	iwk[22]=iwk[21]-iwk[23];
    		owner.led_update=true;//LCD表示更新
            sound_play(1);
        	return true;
        	}
        /**
         * Flags every occupied gate's crocodile to go back; the movement loop then forces it into
         * descent at return speed on each step.
         */
        private void goback_wanis()
        {
        	int i=4;
        	do {
        		if (bwk[0x0b+i]) w_bwk[i][0]=true;//go back flag
        		} while (--i>=0);
        	}
        /**
         * Runs the demo one call per step, using iwk[3] as the stage and spacing spawns 500 ms
         * apart through long_timer; it returns true once the last stage finds the screen empty.
         * Stage 0 raises five type-4 crocodiles, 1 waits for all five to reach the top and sends
         * them back, 2 waits for an empty screen, 3 spawns random type 1 or 2 crocodiles, 4 sends
         * them back, 5 waits, 6 raises five type-5 crocodiles at once and 7 waits.
         */
        private boolean attract()
        {
        	boolean att_remain=false;

        	switch (iwk[3]) {
            	case 0:	//wani_level 0
            		{
            		if ((iwk[4]>0)&&((last_time-long_timer)<500)) break;
            		// An odd demo count fills gates 0 to 4 left to right, an even one 4 down to 0.
            		int m=((iwk[14]&0x0001)!=0) ? iwk[4]:4-iwk[4];
            		bwk[0x0b+m]=wani_create(m,4,2); //type 4 up/down
            		iwk[6]++;//number of current wani's
            		iwk[4]++;//wani counter
            		if (iwk[4]<5)
            			{
            			long_timer=last_time;
            			}
            		else
            			{
            			iwk[3]++;
            			}
            		break;
            		}
            	case 1:
            		{
            		int i=4;
            		boolean wartset=true;
            		do {
            			// Phase 7 is reached only by a type-4 crocodile at its target.
            			if (w_iwk[i][0]!=7) wartset=false;
            		} while (--i>=0);
            		if (wartset)
            			{
            			goback_wanis();
            			iwk[3]++;	//next
            		}
            		break;
            		}
            	case 2:
            		if (iwk[6]==0)
            			{
            			iwk[3]++;
            			}
            		break;
            	case 3:
            		if ((last_time-long_timer)<500) break;
            		// The counter continues from the five of stage 0, so this stage adds 11
            		// crocodiles with at most four on screen.
            		if (iwk[4]<16)
            			{
            			if (iwk[6]<4)
	            			{
	            			int m;
	            			// Ends because fewer than four gates are occupied, so a free one
	            			// exists.
	            			do {
	            				m=random(5);
	            			} while (bwk[0x0b+m]);
	            			bwk[0x0b+m]=wani_create(m,1+random(2),0+random(2));
	            			iwk[4]++;
	            			iwk[6]++;
	            	    	   long_timer=last_time;
	            			}
            		}
            		else
            		{
            			long_timer=last_time;
            			iwk[3]++;
            		}
            		break;
            	case 4:
            		if ((last_time-long_timer)<500) break;
            		// No break: stage 5's empty-screen check also runs in this call.
            		goback_wanis();
                	iwk[3]++;
            	case 5:					//LOOP
            		if (iwk[6]==0) iwk[3]++;
                		break;
            	case 6:
            		{
            		int i=4;
            		do {  //次は5匹そろって出現
                		bwk[0x0b+i]=wani_create(i,5/*down*/,2);
                		iwk[4]++;
                		iwk[6]++;
                		} while (--i>=0);
            		iwk[3]++;
            		break;
            		}
            	case 7:
            		if (iwk[6]==0) att_remain=true;
            		break;
        		}
        	return att_remain;
        	}
        /**
         * Called when the MIDlet is started again; it only sets flags that the loop and paint act
         * on.
         */
        public void resume()
        {
           	// When resuming in play and not already paused, a pause toggle is queued and the
           	// pause key taken away, as pressing it does, so the game comes back paused.
           	if ((state==12)&&(iwk[2]==0))
           		{
           		bwk[1]=true;
           		this.removeCommand(owner.pauseCommand);
           		}
           	// From the demo on, paint redraws the full background and readouts; JobTimer counting
           	// also resumes, though it only counts while the gauge runs.
           	if (state>=4) owner.resumeflag=true;
           	owner.timerflag=true;
        	}

        /**
         * Sets up fields and images, seeds the generator from the clock and starts the loop thread
         * last, so that thread finds every field it uses already set.
         */
        public Game(wani owner) {
            super();
			this.owner=owner;
			fnt=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            lwy=new int[6];
            
            msg="";
            pausedone=true;
            restartdone=true;
            
            fxofs=0;
            fyofs=0;
            image_list=new Image[65];
            // init runs before the thread starts because main() and paint index the iwk, bwk and
            // per-crocodile arrays it allocates.
            init();
            createImages();
            // Placeholder until state 0 reads or creates the stored record.
            SPdata=new byte[11];
            
            setCommandListener(this);
            
            long tm=System.currentTimeMillis();
            rndnext=(int)(last_time=tm);
            
            Thread nt=new Thread(this);
            // Minimum priority keeps the busy-yield loop below the event thread; paint raises the
            // priority of the thread it runs on.
            nt.setPriority(Thread.MIN_PRIORITY);
            nt.start();
            }
        /**
         * Allocates fresh working arrays and sets the display flags idle: -1 for every gate's
         * crocodile, bite and hammer display, so paint draws nothing until the game sets them.
         */
        private void init() {
        	iwk=new int[32];
            bwk=new boolean[16];
            w_iwk=new int[5][7];
            w_bwk=new boolean[5][4];
        	
            owner.resumeflag=false;
            owner.paintflag=true;
            
            iwk[30]=-1;

            owner.bgflag=0;
            owner.paintsw=true;
            owner.verup=false;
            
            owner.led_update=false;
            owner.snd_update=false;
            
            owner.time_val=0;
            owner.mess=0;
            owner.mess2=0;
            owner.mess_update=false;
            
            for (int i=0;i<5;i++)
            	{
            	owner.wanist[i]=-1;
            	owner.gabust[i]=-1;
            	owner.hum_state[i]=-1;
            	owner.hum_clr[i]=false;
            	}
            owner.setupflag=true;
        } 
        
//--------------------------------/
//                　メインルーチン　/
//--------------------------------/
        
        public void run() {
            do {
                long time=System.currentTimeMillis();
                // Steps run only when more than 80 ms have passed; until then the
                // thread just yields, so the loop busy-waits at minimum priority.
                int m=(int)(time-last_time);
                if (m<=80)
                {
                Thread.yield();
                continue;
                }
             last_time=time;
             // Step length in tenths of a second, rounding up from .6: 85 ms gives (8+4)/10 = 1,
             // 160 ms gives (16+4)/10 = 2.
             iwk[0]=(m*10/100+4)/10; //ゲームの１ステップの総時間
             main();				//ゲーム本体コール
             // Skipped until paint has finished the previous frame, since paint sets the flag
             // again at its end.
             if (owner.paintflag)
            	 {
            	 owner.paintflag=false;
            	 repaint();
            	 serviceRepaints();
            	 }
            } while (owner.alive);
            owner.notifyDestroyed();
        }
        /**
         * One step of the state machine: 0 load or create the record, 2 and 3 title screen, 4 to 6
         * demo, 8 wait for the screen to empty, 9 to 12 round setup and play, 13 to 17 end of
         * round and optional bonus round, 18 to 23 results, 24 to 26 a choice screen, 28 help.
         * After the switch, states 4 to 20 also run the hammer and crocodile animation unless
         * paused.
         */
        private void main() {
        	int ret=0;
			switch (state) 
	        	{
	           	case 0:
	    	    	System.gc();
            		try {
    	        		// Counts records to choose between loading and creating; any failure
    	        		// leaves ret at 0 and a fresh record is added.
    	        		owner.recordStore=RecordStore.openRecordStore("Wani",true);
    	            	ret=owner.recordStore.getNumRecords();
	    	            owner.recordStore.closeRecordStore();
	        	    	}
    	    		catch(Exception xx) {}
            		owner.calendar=Calendar.getInstance();
        	    	if (ret==1)
        	    		{ //保存済みデータ読み込み
        	    		SPdata=scratchpad_read();
                		state=2;
            	    	}
        	    	else
        	    		{
        	    		SPdata=new byte[11];
        	    		// Layout per the header above scratchpad_read: two-digit year, Calendar
        	    		// month (0-based), the fixed 89, sound on, then zeros for the played flag,
        	    		// best score and totals.
        	    		SPdata[0]=(byte)((owner.calendar.get(Calendar.YEAR))%100);
        	    		SPdata[1]=(byte)(owner.calendar.get(Calendar.MONTH));
        	    		SPdata[2]=(byte)(87+2);
        	    		SPdata[3]=1;
        	    		for (int i=4;i<11;i++) SPdata[i]=0;
        	            try {
        	        		owner.recordStore=RecordStore.openRecordStore("Wani",true);
        	            	owner.recordStore.addRecord(SPdata, 0,11);
        		            owner.recordStore.closeRecordStore();
        		        	}
                		catch(Exception xx) {}
                		state=2;
            	    	}
            	    break;
	            // Title entry: paint draws the title background, state 3 is told to add its
	            // commands, and the 3-second title timeout starts now.
	            case 2:
		    	    	System.gc();
            	    setCommandListener(this);
           	    	owner.bgflag=1;
                	owner.sten=true;
                	state++;
                	long_timer=last_time;
                	break;
	            case 3:
                	if (owner.setupflag)
                		{
                		bwk[9]=true;
                		iwk[27]=0;
    	                iwk[28]=0xF130;
    	                iwk[29]=0xFFFF00;
	                	System.gc();
	                	timer=new Timer();
	                	task=new JobTimer(this);
	                	// First tick after one second, then one per second at a fixed rate.
	                	timer.scheduleAtFixedRate(task, 1000, 1000);
                		bwk[2]=false;
                		}

                	owner.setupflag=false;
                	if (owner.sten)
                		{
                		owner.sten=false;
                		// Drops stale start, pause or help requests before the commands become
                		// usable.
                		bwk[1]=bwk[0]=false;
                		this.addCommand(owner.startCommand);
                		this.addCommand(owner.helpCommand);
                		this.setCommandListener(this);
                		}
                	else if (bwk[1])
	                	{
                		// Start pressed: clear the round counters and wait in state 8 before play.
                		iwk[6]=iwk[4]=0;
                		iwk[14]++;
                		iwk[3]=0; //wani level 0
    		        	owner.bgflag=2;
        		    	state=8; //wait4wani_garbage_clear
                		}
		            // After 3 seconds on the title the demo starts.
		            if ((last_time-long_timer)>=3000)
	                	{
		            	int i;
                		for (i=0;i<5;i++) lwy[i]=0;
                		state=4;
                		}
                	// Help also set bwk[1] above, but this later assignment wins, so help goes
                	// straight to state 28 with only the back command.
                	if (owner.help_trig)
                		{
            			state=28;
            			owner.help_trig=false;
                		this.removeCommand(owner.startCommand);
                		this.removeCommand(owner.helpCommand);
                		this.addCommand(owner.retCommand);
                		}
                	break;
	            case 4:
		    	    	System.gc();
            		// Demo start: counters cleared, and the demo count in iwk[14] is bumped so
            		// alternate demos raise the gates in opposite order.
            		iwk[6]=iwk[4]=0;
            		iwk[14]++;
            		iwk[3]=0; //wani level 0
        	    	sound_play(0);
        	    	owner.bgflag=2;
        	    	state++;
            		break;
	            case 5:
            		// Start or help during the demo sends the crocodiles back and waits for them
            		// before leaving.
            		if (bwk[1])
            			{
                		goback_wanis();
                		state=8; //wait4wani_garbage_clear
                		break;
            			}
            		if (attract()) 
            			{
                		goback_wanis();
                		state++;
            			}
            		break;
		        case 6:
                	if (iwk[6]<=0)
			            {
	    	            state=2;
        			    }
                	break;            	
	            case 8://wait4wani_garbage_clear
        	        // Waits until every crocodile has gone down; help pressed meanwhile leads to
        	        // the help screen instead of a round.
        	        if (iwk[6]<=0)
            	    	{
	                	if (owner.help_trig)
	                		{
	            			state=28;
	            			owner.help_trig=false;
	                		break;
	                		}
        	        	state=9;
	            	    }
                	break;
    	        case 9:
	    	    	System.gc();
            	    this.removeCommand(owner.startCommand);
            	    this.removeCommand(owner.helpCommand);
	    			// Round setup: show message 11, fill the gauge to 80 seconds, zero HIT, score
	    			// and MISS, blank the readouts and lower every hammer.
	    			owner.mess=11;
		            owner.mess_update=true;
                	gauge_reset(WANI_GAME_TIME);
                	iwk[21]=0;  //hamhit
                	iwk[22]=0;  //hit-minus-miss
                	iwk[23]=0;  //bite count
                	owner.led_state=0;
                	owner.led_update=true;
                	long_timer=last_time;
                	for (int i=0;i<5;i++)
		    			{
    	    			owner.hum_state[i]=-1;
	    	    		owner.hum_clr[i]=false;
		    			}
                	state++;
                	break;
                case 10:
                	// After 2 seconds: clear the message, pick the second (0 to 11) at which a
                	// scratcher becomes due, reset level and counters, give each gate a quota of
                	// one spawn, open the first request window, start the clock and show the
                	// readouts.
                	if ((last_time-long_timer)<2000) break;
                	owner.mess=-1;
                	owner.mess_update=true;
                	bwk[5]=false; //red gauge
                	iwk[8]=random(12);
                	iwk[3]=0;
                	iwk[4]=0;
                	iwk[6]=0;
                	bwk[6]=false;
                	iwk[14]=0;
                	set_wani_request_count();
                	for (int i=4;i>=0;i--) iwk[9+i]=1;
                	gauge_start();
                	owner.led_state=7;
                	owner.led_update=true;
                	state=11;
                	break;
	        	case 11:
	        		// Also the re-entry point of the bonus round: empties the key queue, unpauses
	        		// and offers the pause command.
	        		iwk[16]=iwk[15]=0;
	        		bwk[1]=false;
	        		iwk[2]=0;
                	this.addCommand(owner.pauseCommand);
                	bwk[0]=false;
            	    System.gc();
                	state++;
                	break;
	           	case 12://ageage main
	            	// A queued toggle flips pause; the listener stays detached until paint has
	            	// drawn or erased the pause message and re-attaches it.
	            	if (bwk[1])
	            		{
	                	setCommandListener(null);
    	            	bwk[1]=false;
    	            	iwk[2]^=1; 			//ポーズトグル
                    	if (iwk[2]!=0)
                    	    {
                    	    owner.mess=8;
                    	    owner.mess_update=true;
                    	    }
                    	else 
                    	    {
                    	    owner.mess=-1;
                    	    owner.mess_update=true;
                    	    // Keys left in the queue are dropped on resume.
                    	    iwk[16]=iwk[15]=0;
        	    	    	System.gc();
	    	                }
                    	}
            		if (iwk[2]==0)
            			{
            			if (iwk[24]==0) //ゲーム時間0:ゲーム終了
            				{
            				state++;
            				break;
            				}
            			int m; //input from keyboard
            			int trcnt;
 						synchronized (this) //ハンマーの入力処理
 							{
		            		m=iwk[15];
			                // A new swing starts only when the hammer is idle (phase 0) or
			                // finishing (phase 3); the queue then shifts by one, and key value k
			                // targets gate k-1.
			                if ((m!=0)&&((iwk[17]==0)||(iwk[17]==3)))
		            			{
		            			iwk[15]=iwk[16];
		            			iwk[16]=0;
		            			switch (iwk[17])
		            				{
		            				case 0:     /*  Ｚｅｒｏ ｓｔｅｐ     */
		            					iwk[18]=m-1;
		            					iwk[17]=1; //ハンマー開始
		            					bwk[7]=true; //put hammer up cursor
		            					break;
		            				case 3:     /*  打ち終わり            */
		            					owner.hum_clr[iwk[18]]=true;//前のハンマー下向き消去
		            					iwk[18]=m-1;
		            					iwk[17]=1;
		            					bwk[7]=true; //put hammer up cursor
		            					break;
		            				}
		            			}
 	    					// Spawn loop: at most five on screen, stops once the window quota is
 	    					// met, and after 30 seconds each pass has an even chance of spawning
 	    					// nothing.
 	    					trcnt=0;
        					while (iwk[6]<5)
        						{
        						int m2;
        						if (iwk[5]>=iwk[7]) break; /*------present pop count--max count*/
        						if ((iwk[14]>=30)&&(random(2)!=0)) break;	/* ワニの出現確率を減らす */
        						do {
        	    					m=random(5);	   /*----- gate no.*/
        	  						} while (bwk[0x0b+m]);
    		    				// The first 15 spawns of a round also need quota at the chosen
    		    				// gate; picking an exhausted gate retries, giving up after four
    		    				// such picks in a row.
    		    				if (iwk[4]<15)    /* 今回ゲームの出現数  */
	            					{
            						if (iwk[9+m]==0)
            							{
        								trcnt++;
        								if (trcnt>=4) break;
        								continue;
            							}
    								else iwk[9+m]--;
            						}
	        					trcnt=0;
				        		// In the first 30 seconds only type 0 spawns; after that a due
				        		// scratcher spawns once as type 3, otherwise type 0, 1 or 2 at
				        		// random.
				        		if (iwk[14]<30) m2=0;
            					else if (bwk[6]) { bwk[6]=false;m2=3; }		
            					else m2=random(3);
            					// Speed comes from the level row, e.g. level 4 reads row 4 and
            					// speed index 2.
            					bwk[0x0b+m]=wani_create(m,m2,WANI_SPEED_TBL[LEVEL_TBL[iwk[3]]]);
            					iwk[4]=iwk[4]+1;
       							iwk[5]=iwk[5]+1;
		    					iwk[6]=iwk[6]+1;      //increment current wanichar
    	  	    	 			// With one quota each, the first five spawns use each gate once;
    	  	    	 			// the quotas then become two each for spawns 6 to 15.
    	  	    	 			if (iwk[4]==5) for (int i=4;i>=0;i--) iwk[9+i]=2;	    /* リセット */
		    				    // After 30 seconds at most one crocodile spawns per step.
		    				    if (iwk[14]>=30) break;
        						}
    	    				}
            			}
	            		break;
    	            case 13: //game_clear
    				    // No break: state 14's checks run in the same step.
    				    this.removeCommand(owner.pauseCommand);
	            	    state++;
                	case 14:
                		if (iwk[6]>0) break;
                		if (iwk[17]!=0) break;
	            		// The bonus round is offered once per game and only with 40 or more hits;
	            		// otherwise the results follow.
	            		if ((bwk[5])||(iwk[21]<40))
	            			{
	            			state=18;//result
	            			break;
	            			}
	            		bwk[5]=true;
        	    		// Level 8 selects row 7: quota 4 or 5, speed index 2 and no scratchers.
        	    		iwk[3]=8;
	        			owner.mess=9;
		            	owner.mess_update=true;
        	    		sound_play(2);
	                	long_timer=last_time;
	            		state=15;
	                case 15:
	                	// After 2 seconds of the bonus message the readouts blink with mask 2 for
	                	// one second.
	                	if ((last_time-long_timer)<2000) break;
                	    owner.mess=-1;
                	    owner.mess_update=true;
	                	iwk[19]=2;
	                	iwk[20]=0;
	                	owner.led_update=true;
	                	long_timer=last_time;
                    	state++;
	                case 16:
	                	// Then the gauge flashes for one more second.
	                	if ((last_time-long_timer)<1000) break;
	                	iwk[19]=0;
	                	owner.led_state=7;
	                	owner.led_update=true;
	                	iwk[25]=1;
	                	long_timer=last_time;
                    	state++;
	                case 17:
	                	// Then a 15-second bonus round starts through state 11, keeping HIT, MISS
	                	// and score.
	                	if ((last_time-long_timer)<1000) break;
	                	iwk[25]=0;
	                	gauge_reset(15);
	                	gauge_start();
	                	state=11;
	                	break;
                case 18: /*  結果表示                    */
                	// The listener stays detached through the results until paint next updates the
                	// message area.
                	this.setCommandListener(null);
        	    	System.gc();
                	// Only the last two digits are kept, e.g. 123 becomes 23.
                	iwk[22]=iwk[22]%100;
					// Offset 5 takes the score only when it beats the best; offsets 7 and 9
					// accumulate HIT and MISS across games, and offset 4 marks that a game was
					// played.
					if (iwk[22]>owner.highscore)
 					{//scratchpad
 					spaddata_putsshort(5,iwk[22]);	   /* 得点 */
 					}
					spaddata_putsshort(7,spaddata_getsshort(7)+iwk[21]);
					spaddata_putsshort(9,spaddata_getsshort(9)+iwk[23]);
                	SPdata[4]=1;
                	scratchpad_write();
                	// Blink mask 7 flashes the readouts for 2 seconds.
                	iwk[19]=7;
                	iwk[20]=0;
                	owner.led_update=true;//LCD表示更新
                	long_timer=last_time;
                	state++;
                case 19:
                	if ((last_time-long_timer)<2000) break;
                	iwk[19]=0;
                	owner.led_state=7;
                	owner.led_update=true;//LCD表示更新
                    int m;
                    m=iwk[22];
                	// Rank message by score: 80 or more gives 3, 60 gives 4, 40 gives 5, 20 gives
                	// 6, lower gives 7; e.g. 65 shows message 4.
                	if (m>=80) owner.mess=3;
                	else if (m>=60) owner.mess=4;
                	else if (m>=40) owner.mess=5;
                	else if (m>=20) owner.mess=6;
                	else owner.mess=7;
                	owner.mess_update=true;

                    long_timer=last_time;

                    state++;
                case 20:
                	// After 3 seconds the rank is cleared and state 22 follows, skipping 21.
                	if ((last_time-long_timer)<3000) break;
                	owner.mess=-1;
                	owner.mess_update=true;
                    bwk[10]=false;
                    state=22;
                	break;
                case 21:
                	if ((last_time-long_timer)<2000) break;
                	owner.mess=-1;
                	owner.mess_update=true;
                	state++;
                case 22:
                	// Message 12 stays for 3 seconds, then the title returns.
                	owner.mess=12;
                	owner.mess_update=true;
                	long_timer=last_time;
                	state++;
                case 23:
                	if ((last_time-long_timer)<3000) break;
                	owner.mess=-1;
                	owner.mess_update=true;
                	state=2;
                	break;
                case 24:
                	// Choice screen: trstate starts at 0 and keyPressed changes it while in state
                	// 25.
                	trstate=0;
                	owner.mess2=10;
                	owner.mess=1;
                	owner.mess_update=true;
                	state++;
                	break;
                case 25:
                	// Values 0 and 1 keep showing messages 1 and 2; 2 moves on to 26, and any
                	// higher value returns to the title, both clearing the messages first.
                	if (trstate==0)
                	{
                		owner.mess=1;
                    	owner.mess_update=true;
                    	break;
                	}
                	else if (trstate==1)
                	{
                		owner.mess=2;
                    	owner.mess_update=true;
                    	break;
                	}
                	else if (trstate==2) state++;
                	else state=2;
                	owner.mess=-1;
    				owner.mess2=-1;
                	owner.mess_update=true;
                	break;
                case 26:
                	state=2;
                	break;
                case 27:
                	state=28;
                	break;
                case 28: /* ヘルプ画面 */
                	// Added on every help step; adding a command already on the canvas has no
                	// effect.
                	this.addCommand(owner.retCommand);
                	if (owner.menustate==0)
	                	{
	                	// help_trig here restores the start and help commands while the title list
	                	// stays shown.
	                	if (owner.help_trig)
	                		{
		                	this.removeCommand(owner.retCommand);
		            	    this.addCommand(owner.startCommand);
		            	    this.addCommand(owner.helpCommand);
		            	    owner.help_trig=false;
	                		}
	                	// Up and down wrap around the three titles, e.g. down from the last goes
	                	// to 0.
	                	if ((owner.kflag&0x02)!=0)       /*  ↓        */
            	    		{
	                		menulist++;
	                		if (menulist>=menustr.length) menulist=0;
            	    		}
	                	else if ((owner.kflag&0x01)!=0)  /*  ↑        */
            	    		{
	                    	menulist--;
	                    	if (menulist<0) menulist=menustr.length-1;
            	    		}
                       	else if ((owner.kflag&0x10)!=0)  /*  実行     */
            	    		{
                       		// Opens the selected title's text at its first line.
                       		owner.menustate=menulist+1;
                       		textcol=0;
            	    		}
	                	}
                	else
	                	{
	                	// help_trig in the text view returns to the title list.
	                	if (owner.help_trig)
		            		{
	                		owner.menustate=0;
	                		owner.help_trig=false;
		            		}
	                	if ((owner.kflag&0x02)!=0)       /*  ↓        */
            	    		{
	                    	textcol++;
	                    	if ((helpindex[menulist*2+1]-helpindex[menulist*2])<9) textcol=0;
	                    	else if (textcol>(helpindex[menulist*2+1]-helpindex[menulist*2]-8))
	                    		textcol=(helpindex[menulist*2+1]-helpindex[menulist*2]-8);
            	    		}
	                	else if ((owner.kflag&0x01)!=0)  /*  ↑        */
            	    		{
	                    	textcol--;
	                    	if (textcol<0) textcol=0;
            	    		}
	                	}
                	owner.kflag=0;
        	    	break;
        	   }  //switch

        	// Animation runs only while unpaused, from the demo through the results.
        	if ((iwk[2]==0)&&(state>=4)&&(state<=20))
        		{
        		if (iwk[19]!=0) //LED点滅
        			{
        			iwk[20]++;
        			// Blink: odd counter values give 7 minus the mask and even ones add the mask
        			// back, so mask 7 alternates 0 and 7 and mask 2 alternates 5 and 7; paint
        			// tests bit 0.
        			owner.led_state=7-iwk[19];
        			owner.led_state|=((iwk[20]&0x01)-1)&iwk[19];
        			owner.led_update=true;//LCD表示更新
        			}
	    		if (iwk[25]>0) //あせる
	    			{
	        		iwk[25]++;
	                // Gauge flash: even counts draw it full, odd counts empty.
	                if((iwk[25]&0x01)==0) owner.time_val=126;
	                else owner.time_val=0;
	    			}
        		// Hammer swing: phase 1 checks for a hit and shows a lowered hammer on a hit, a
        		// raised one otherwise; phase 2 checks again and lowers it; phase 3 disarms,
        		// erases it and goes idle. A swing can score in either of its first two steps.
        		if (iwk[17]>0)   /*  ハンマー処理 */
                	{
                	 switch (iwk[17]) {
                	    case 1:
                	    	if (!hummer_hit_check())
                            {
                            owner.hum_state[iwk[18]]=13; //ハンマー上向き表示
                            iwk[17]++;
                            }
                    	 	else
                    	 	{
                    	 	owner.hum_state[iwk[18]]=14; //大ハンマーが振り下ろされている
                    	 	iwk[17]=3;
                    	 	}
                    	 	break;
                	    case 2:
	                	    hummer_hit_check();
	                        owner.hum_state[iwk[18]]=14; //大ハンマーが振り下ろされている
	                    	iwk[17]++;
	                    	break;
                	    case 3: 
// 叩いた後戻り間隔
                	    	bwk[7]=false;
                		    iwk[17]=0;
                	        owner.hum_clr[iwk[18]]=true;//大ハンマー下側表示クリア
                	    	break;
       	        		}
					}

        	    // Moves each occupied gate's crocodile by this step's time units.
        	    int m=5-1;   //number of characters
                do {
//-----------------------------------------------------/
//	ワニキャラクタ制御										/
//-----------------------------------------------------/
            		if (bwk[0x0b+m])
            			{
    	        		int passed_time=iwk[0];
            			w_iptr=w_iwk[m];
            			w_bptr=w_bwk[m];
              
            			// Steps of 9 or more units count as one, so a long stall does not jump
            			// crocodiles across the playfield.
            			if (passed_time>8) passed_time=1; //空白時間対策
            			if (w_bptr[0]) //go_back_flag
            				{
            				// The go-back flag stays set until the slot is recreated, so this is
            				// reapplied every step.
            				w_iptr[3] = WANI_VELOCITY_TBL[3];    //return velocity
            				w_iptr[4] = 0;
            				w_iptr[0] = 1;
            				}
            			// A pending wait uses up time units first and any left over move the
            			// crocodile; continue skips to the next gate.
            			if (w_iptr[4]>0) //待ち時間消化
            				{
            				if (w_iptr[4]>=passed_time) {w_iptr[4]=w_iptr[4]-passed_time;continue;}
            				else  { passed_time=passed_time-w_iptr[4];w_iptr[4]=0; }
            				}
        				// Phases: 0 rising, 1 falling, 2 and 3 hit frames, 4 removal after a hit,
        				// 5 and 6 biting; phase 7 matches no case, so a crocodile in it holds
        				// still.
        				wani_move:switch (w_iptr[0]) {
        				case 0://上昇
        					// Rising advances one velocity per time unit and re-checks after each.
        					do {
        						w_iptr[2]=w_iptr[2]+w_iptr[3];
        						// At 45 pixels (11520) or more, any crocodile but type 4 bites.
        						if ((w_iptr[2]>=11520) && (w_iptr[1]!=4))
        							{
        							if (iwk[22]==0)// 得点0なら噛まずに戻る
            							{
        								w_iptr[2]=11520;
        								w_iptr[4]=2; //defwait
                						w_iptr[0]=1; //go down
                    					break wani_move;
            							}
        							if (wani_bite())
        						        {
        								w_bptr[2]=true;//bite flag
        								owner.gabust[m]=0;
        								w_iptr[4]=0;
        								w_iptr[0]=5;
    			                        break wani_move;
        						        }
        							}
        						switch (w_iptr[1]) {
        						case 0:case 2:case 5://目標位置で下降
        							// Types 0, 2 and 5 wait 2 units at their target, then sink.
        							if (w_iptr[2]>=w_iptr[6])
                						{
                						w_iptr[4]=2; //defwait
            			                w_iptr[0]=1; //go down
            		                    break wani_move;
                						}
        							break;
        						case 1:
        							if (w_iptr[2]>=w_iptr[6])
            						    {
            						    // Type 1 sinks after its second stop; after its first it
            						    // waits 4 units and raises its target by 20 or 40 pixels,
            						    // capped at 50, so 10 becomes 30 or 50.
            						    if (w_iptr[5]==0)
                						    {
                						    w_iptr[4]=2; //defwait
            				                w_iptr[0]=1; //go down
            		    	                break wani_move;
                						    }
            				            w_iptr[4]=4;
            		            	    w_iptr[5]=0;
            		    	            w_iptr[6]+=(20+random(2)*20)<<8;
            		            	    if (w_iptr[6]>12800) w_iptr[6]=12800;
                						break wani_move;
            		    	            }
            						break;
        						case 3: //スクラッチ待ち
        		                    // Type 3 turns back on reaching 50 pixels.
        		                    if (w_iptr[2]>=12800)
                	        			{
                    	    	    	w_iptr[4]=4;//defwait reverse velocity
                    	    	    	w_iptr[0]=1;//go down
                            	    	break wani_move;
                                		}
        		    	            // Otherwise it pauses 4 units each time its counter drops
        		    	            // below zero and reloads it, so it climbs in bursts.
        		    	            if (--w_iptr[5]<0) //カキカキ中
            		                	{
            		            	    w_iptr[4]=4;//defwait
            		    	            w_iptr[5]=w_iptr[6];//swing back
            		    	            break wani_move;
            		                    }
        							break; 
        						case 4:
        							// Type 4 switches to phase 7 at its target, which attract
        							// stage 1 waits for.
        							if (w_iptr[2]>=w_iptr[6])
            							{
            							w_iptr[0]=7;//go back	
					        			break wani_move;
					        			}
        							break;
        						}
        					} while (--passed_time>0);
        					break;
        		    	case 1://down
        		    		// Sinking moves velocity times units at once; at 0 the gate is freed,
        		    		// the on-screen count drops and paint erases the column.
        		    		w_iptr[2]-=w_iptr[3]*passed_time;
	        		        if (w_iptr[2]<=0)
	    	    		        {
	    	    		        bwk[0x0b+m]=false; //return wak down
	    	    	            iwk[6]--; //number of current wani's
	    	    	            owner.wanist[m]=4;  //wanichar disappear
	    	    		        }
	        		        break;
        		    	case 2://HIT
        		    		// Each hit frame lasts one step: yellow crocodile (slot 20), then slot
        		    		// 19, then removal.
        		    		owner.wanist[m]=3; //黄色表示
        		    		w_iptr[0]++;
        		    		break;
        		    	case 3:
        		    		owner.wanist[m]=2;
            	            w_iptr[0]++;
            	            break;
        		    	case 4://HIT BACK
        		    		// A hit crocodile vanishes at its current height instead of sinking.
        		    		bwk[0x0b+m]=false; //return wak down
        		    	    iwk[6]--;
        		    	    owner.wanist[m]=4; //wanichar disappear
        		    	    owner.gabust[m]=0;
        		    		break;
        		    	case 5://噛み付き
        		    	    // A biting crocodile lunges one velocity step and shows the bite
        		    	    // effect for one step, then sinks at return speed.
        		    	    w_iptr[2]+=w_iptr[3];
        		    	    owner.gabust[m]=2;
            	            w_iptr[0]++;
            	            break;
        		    	case 6:
			        		owner.gabust[m]=0;
	        		    	w_iptr[3]=WANI_VELOCITY_TBL[3];    //return velocity
	        		    	w_iptr[0]=1;//go down
	        		    	break;
        		    	}
            			}
                } while (--m>=0);
        		}
        	// A '*' press is applied here only in states 4 and above: the sound bit flips, is
        	// saved and the icon is redrawn.
        	if ((state>=4)&&(bwk[2]))//サウンドON/OFF
        		{
        		bwk[2]=false;
        		SPdata[3]^=1;
            	scratchpad_write();
            	owner.snd_update=true;
        		}
            }
        /**
         * Draws incrementally from the flags: a full background when bgflag asks, the whole help
         * screen in state 28, and in states 5 and up the time bar, readouts, sound icon, erasures,
         * crocodiles, hammers, bite effects and messages. It holds the same lock as commandAction
         * and the key queue, and raises the priority of the thread it runs on.
         */
        public synchronized void paint(Graphics gg) {
        	Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        	if (owner.paintsw)
        	{
        		if (owner.resumeflag)
        			{
        			// Resuming redraws the title background before the demo and the game
        			// background after it.
        			if (state<4) owner.bgflag=1; else owner.bgflag=2;
        			owner.led_update=true;
        			owner.snd_update=true;
        			owner.resumeflag=false;
        			}
        		if (owner.bgflag==1)
	        		{
	                gg.setColor(0x18bdff);
	            	gg.fillRect(0,0,this.getWidth(), this.getHeight());
	            	gg.setColor(0xffffff);
	            	gg.drawString("(C)1988,2001,2002 SAMPLE SOFT INC.",117,105,20);
	                gg.drawString("ALL RIGHTS RESERVED",145,120,20);
	            	gg.drawImage(image_list[3],117,15,20);
	            	gg.drawImage(image_list[4],178,158,20);
	            	owner.mess_update=false;
	            	owner.bgflag=0;
	            	}
	            else if (owner.bgflag==2)
		        	{
	            	
	            	gg.setColor(0x18bdff);
	            	gg.fillRect(0,0,159,this.getHeight());
	            	
	            	// Game background: the playfield image from x 159, title, logos and the best
	            	// score.
	            	gg.drawImage(image_list[1],159,0,20);
	            	gg.drawImage(image_list[5],20,14,20);
	            	gg.drawImage(image_list[6],19,157,20);
	            	gg.drawImage(image_list[7],36,71,20);
	            	gg.drawImage(image_list[8],53,93,20);
	            	owner.highscore=spaddata_getsshort(5);
	            	// Best score as two large yellow digits, e.g. 47 draws slots 4*4+21 = 37 and
	            	// 7*4+21 = 49, each clipped to one digit cell.
	            	int x1=(owner.highscore/10)%10;
	            	int x2=owner.highscore%10;
	            	
	            	gg.setClip(62,102,17,31);
	            	gg.drawImage(image_list[x1*4+21],62,102,20);
	            	gg.setClip(83,102,17,31);
	            	gg.drawImage(image_list[x2*4+21],83,102,20);
	            	
	                // The sound icon is redrawn over the fresh background.
	                owner.snd_update=true;
	                owner.bgflag=0;
		        	}
	            if (state!=3)
        		{
        		if (state==28)
        			{
        			int i;
	            	gg.setColor(0x18bdff);
	            	// The help screen is redrawn in full on every paint.
	            	gg.fillRect(0,0,475,234);
	            	gg.setColor(0xff6d00);
	            	gg.fillRect(81,2,316,32);	// top
	            	gg.fillRect(81,34,2,169);	// left
	            	gg.fillRect(395,34,2,169);	// right
	            	gg.fillRect(81,201,316,2);	//bottom
	            	gg.setColor(0xffff00);
	            	gg.fillRect(83,34,312,167);
	            	gg.setFont(owner.mfnt);
	            	if (owner.menustate==0)
	            		{
	    				gg.setColor(0xffffff);
	    				gg.drawString("ヘルプメニュー",(475-owner.mfnt.stringWidth("ヘルプメニュー"))/2,10,20);
	            		gg.setColor(0x18bdff);
	            		// Highlight bar under the selected title, 18 pixels per row.
	            		gg.fillRect(91,36+18*menulist,296,16);
	                	for (i=0;i<menustr.length;i++)
		            		{
	                    	if (i==menulist) gg.setColor(0xFFFFFF);
	                    	else gg.setColor(0x000000);
	                    	gg.drawString(menustr[i],(475-owner.mfnt.stringWidth(menustr[i]))/2,36+18*i,20);
		            		}
	            		}
	            	else
		            	{
						gg.setColor(0xFFFFFF);
						gg.drawString(menustr[menulist],(475-owner.mfnt.stringWidth(menustr[menulist]))/2,10,20);
	            		gg.setColor(0x000000);
	                	// Up to 9 lines from textcol, stopping after the title's last line.
	                	for (i=0;i<9;i++)
		            		{
	                		if ((i+textcol)>(helpindex[menulist*2+1]-helpindex[menulist*2])) break;
	                    	gg.drawString(helptxt[i+textcol+helpindex[menulist*2]],87,36+18*i,20);
		            		}
	                	// For a long text the up and down arrows show when lines lie above or
	                	// below, and orange boxes cover them otherwise.
	                	if ((helpindex[menulist*2+1]-helpindex[menulist*2])>9)
	                		{	//scrollbar
		                	if (textcol==0)
			            		{
			                	gg.setColor(0xFF6D00);
			                	gg.fillRect(378,6,11,8);
			                	}
		                	else
		                	gg.drawImage(image_list[63],378,6,20);
		                	
		                	if ((textcol+9-1)==(helpindex[menulist*2+1]-helpindex[menulist*2]))
			            		{
			                	gg.setColor(0xFF6D00);
			                	gg.fillRect(378,22,11,8);
			                	}
		                	else
		                	gg.drawImage(image_list[64],378,22,20);
	                		}
	                	}
	        		}
        		else
	        		{
		        	if (state>=5) /* ゲームメイン */
		    	        {
		        	// The red part is time_val wide and white fills the rest of the 126-pixel bar.
		        	gg.setColor(0xFF0000);
		        	gg.fillRect(232,80,owner.time_val,11);
		        	gg.setColor(0xffffff);
		        	gg.fillRect(233+owner.time_val,80,126-owner.time_val,11);
                        /* ＬＣＤ表示 */
	                    if (owner.led_update)
	                        {
	                    	// From 40 hits the readouts switch from yellow to blue digits.
	                    	boolean hiscor=iwk[21]>=40;//ハンマーポイント
	                        if ((owner.led_state&0x01)!=0)
	                        	{
	                        	// HIT as two small digits, e.g. 27 uses slots 2*4+23 = 31 and
	                        	// 7*4+23 = 51; a blank readout uses slot 61.
	                        	int x1=(iwk[21]/10)%10;
	                        	int x2=(iwk[21])%10;
	                    		Image imup,imlo;
	                        	if (!hiscor)
	                            	{
	    	                		imup=image_list[x1*4+23];
	    	                		imlo=image_list[x2*4+23];
	    	                		}
	                        	else
	    	                		{
	    	                		imup=image_list[x1*4+24];
	    	                		imlo=image_list[x2*4+24];
	    	                		}
			                	gg.setClip(237,21,12,22);
			                	gg.drawImage(imup,237,21,20);
			                	gg.setClip(253,12,17,43);
			                	gg.drawImage(imlo,253,21,20);
	                        	}
	                        else
	                        	{
	                        	Image imb;
	                        	imb=image_list[61];
			                	gg.setClip(237,21,12,22);
			                	gg.drawImage(imb,237,21,20);
			                	gg.setClip(253,12,17,43);
			                	gg.drawImage(imb,253,21,20);
	                        	}
	                        if ((owner.led_state&0x01)!=0)
	                        	{
	                        	// MISS uses the same small digits in the right-hand readout.
	                        	int x1=(iwk[23]/10)%10;
		                        int x2=(iwk[23])%10;
	                    		Image imup,imlo;
	                        	if (!hiscor)
		                        	{
	    	                		imup=image_list[x1*4+23];
	    	                		imlo=image_list[x2*4+23];
	    	                		}
	                        	else
		                        	{
	    	                		imup=image_list[x1*4+24];
	    	                		imlo=image_list[x2*4+24];
	    	                		}
			                	gg.setClip(361,21,12,22);
			                	gg.drawImage(imup,361,21,20);
			                	gg.setClip(377,21,12,22);
	                			gg.drawImage(imlo,377,21,20);
	                        	}
	                        else
	                        	{
	                    		Image imb=image_list[61];
			                	gg.setClip(361,21,12,22);
			                	gg.drawImage(imb,361,21,20);
			                	gg.setClip(377,21,12,22);
			                	gg.drawImage(imb,377,21,20);
	                        	}
	                        if ((owner.led_state&0x01)!=0)
	                        	{
	                        	// Score uses large digits (slot 21 or 22 plus 4 per digit) and the
	                        	// large blank, slot 62.
	                        	int x1=(iwk[22]/10)%10;/*10進表示*/
		                        int x2=(iwk[22])%10;
	                    		Image imup,imlo; 
	                        	if (!hiscor)
		                        	{
	    	                		imup=image_list[x1*4+21]; 
	    	                		imlo=image_list[x2*4+21]; 
	    	                		}
	                        	else
		                        	{
	    	                		imup=image_list[x1*4+22]; 
	    	                		imlo=image_list[x2*4+22]; 
	    	                		}
			                	gg.setClip(294,12,17,43);
			                	gg.drawImage(imup,294,12,20);
			                	gg.setClip(314,12,17,43);
	                			gg.drawImage(imlo,314,12,20);
	                        	}
	                        else
	                        	{
	                    		Image imb=image_list[62];
			                	gg.setClip(294,12,17,43);
			                	gg.drawImage(imb,294,12,20); 
			                	gg.setClip(314,12,17,43);
			                	gg.drawImage(imb,314,12,20);
	                        	}
                        	}
//サウンド表示
	                    if ((owner.snd_update)&&(owner.bgflag==0))
	                        {
	                    	// Sound on shows the icon; off repaints that patch of background.
	                    	if (SPdata[3]!=0)	//snd_flag
		                    	{
	                    		gg.setClip(160,2,41,20);
	                        	gg.drawImage(image_list[9],160,2,20);
		                		}
	                    	else
		                    	{
	                    		gg.setClip(160,2,41,20);
	                        	gg.drawImage(image_list[1],160,2,20);
		                		}
	    	                owner.snd_update=false;
	                        }
                        int j;
	                    for (j=0;j<5;j++)
		    	            {
	        	        	// Erases a hammer by redrawing the background clipped to its box, at
	        	        	// the height its last state used.
	        	        	if (owner.hum_clr[j])
		    	    			{//ハンマー下向きのクリア
		    	    			int y=150;
		    	    			if (owner.hum_state[j]==13) y=177;
        	                	gg.setClip(fxofs+GATE_XPOS_TBL[j],fyofs+y,47,60);
        	                	gg.drawImage(image_list[1],fxofs+159,fyofs,20);
        	                	owner.hum_state[j]=-1;
        	                	owner.hum_clr[j]=false;
	        	        		}
		                	if (owner.gabust[j]==0)	//噛み付きエフェクトのクリア
		                		{
		                        // Bite effect y adds 55 to the crocodile's height in pixels and
		                        // scales by 234/120, e.g. 45 pixels gives 100*234/120 = 195.
		                        gg.setClip(fxofs+GATE_XPOS_TBL[j]-2,(fyofs+(w_iwk[j][2]>>8)+(64-50+42-1))*234/120,57,23);
		                        gg.drawImage(image_list[1],fxofs+159,fyofs,20);
		                        owner.gabust[j]=-1;
		                		}
			            	}
	                    if (!owner.pause)
	                   		{
		                    for (j=0;j<5;j++) waniput(gg,j);
	                   		}
	                    if (!owner.pause)
	                   		{
		                    for (j=0;j<5;j++)
			                	{
				                // Raised hammer (slot 10) sits at y 177, lowered (slot 11) at y
				                // 150; the clip size comes from imp row 13 or 14.
				                int a=owner.hum_state[j];
				                if (a>0)
				                	{
				                	Image im=null;
				                	int y;
		    	                	if (a==13)
    		    	            		{
	    		    	            	im=image_list[10];
        		    	                y=177;
            		    	        	}
	    	    	        	    else
		            	                {//ハンマー下向き
		                	        	im=image_list[11];
		                	        	y=150;
		                            	}
	    	                    	gg.setClip(fxofs+GATE_XPOS_TBL[j],fyofs+y,imp[a][2],imp[a][3]);	//左上隅座標
	    	                    	gg.drawImage(im, fxofs+GATE_XPOS_TBL[j] ,fyofs+y,20);
	    	                		}
	    	                	// Bite effect at the same y as its erase above, clipped to imp row
	    	                	// 2's size.
	    	                	a=owner.gabust[j];
	    	                	if (a>0)
		            				{	//噛み付きエフェクト
	        	            		Image im=null;
	    	                    	if (a!=0)
	        		                	{
		                	        	im=image_list[12];
		                            	}
	    	    	                else
		        	                	{
	        	        	        	im=image_list[13];
		        	                	}
	    	        	            gg.setClip(fxofs+GATE_XPOS_TBL[j],(fyofs+(w_iwk[j][2]>>8)+(64-50+42-1))*234/120,imp[a][2],imp[a][3]);
	    	            	        gg.drawImage(im, fxofs+GATE_XPOS_TBL[j],(fyofs+(w_iwk[j][2]>>8)+(64-50+42-1))*234/120, 20);
	    	    	            	}
	    	                	}
    	            		}
        	    		}
        		        /* メッセージ表示 */
	                    if ((owner.mess_update)||(iwk[2]!=0))
	                    	{
	                    	if (owner.mess==-1)
		                    	{
		        	        	gg.setClip(239,185,156,26);
        		    	        gg.drawImage(image_list[1],159,0,20);
		            			if (owner.pause)
		                    		{
		            				owner.pause=false;
	                	    	    this.addCommand(owner.pauseCommand);
	                    	    	    restartdone=true;
		                    		}
		                    	}
	                    	else if ((owner.mess!=0)&&(!owner.pause))
		                    	{
				                // Clip to the sprite's rectangle and draw the sheet offset so that
				                // sprite falls inside: message 3 clips at (239,185) and draws the
				                // sheet at (239,185), message 4 uses the same clip with the sheet
				                // at (239,159), showing the part 26 pixels lower.
				                owner.messx=imp[owner.mess][0]+159;
				                owner.messy=imp[owner.mess][1];
				                gg.setClip(159+imp[owner.mess][0],imp[owner.mess][1],imp[owner.mess][2],imp[owner.mess][3]);	//左上隅座標
    	    	        	    gg.drawImage(image_list[2],159+imp[owner.mess][4],imp[owner.mess][5],20);	//左上隅座標-ofset値
		        	            // Showing the pause message enters pause mode, offers restart and
		        	            // lets the next restart request through.
		        	            if (owner.mess==8) //Pause
		        	            	{
		            	    	    owner.pause=true;
	                	    	    this.addCommand(owner.restartCommand);
	                    	    	pausedone=true;
		                	        }
		                    	}
	                    	owner.mess_update=false;
                        	// Re-attaches the listener that was detached when a toggle or the
                        	// results began.
                        	setCommandListener(this);
	                    	}
	            	    }
	        		 }
        		owner.paintflag=true;
        		}
        	else
        		{
				// With paintsw off only msg is shown, on a black 120-pixel square.
				gg.setFont(fnt);
    	        gg.setColor(0x000000);
	            gg.fillRect(fxofs,fyofs,120,120);		//黒塗りつぶし
	            	gg.setColor(0xffffff);
	            gg.drawString(msg,fxofs,fyofs+16,Graphics.BOTTOM | Graphics.LEFT);
        		}
        	}
        /**
         * Draws or erases the crocodile at gate m from wanist and its height, then resets the clip
         * to the 316 by 234 playfield at x 159.
         */
        public void waniput(Graphics g,int m)
        {
        	if (owner.wanist[m]!=-1)
    			{
    			int yy;
	        	if ((owner.wanist[m]&0x0004)!=0) //char_disappear
	        		{
	        		// Erasing: gate 0 redraws the background strip and the other gates fill with
	        		// solid blue; the gate then has nothing to draw.
	        		yy=127;
	                if (m==0) 
	                	{
	                	g.setClip(fxofs+GATE_XPOS_TBL[m],fyofs+127,40,234);
	                	g.drawImage(image_list[1],fxofs+159,fyofs,20);
	                	}
	                else
	                	{
	                	g.setColor(0x006DFF);
	                	g.fillRect(fxofs+GATE_XPOS_TBL[m],fyofs+130,40,89);	//左上隅座標
	                	}
	                owner.wanist[m]=-1;
	        		}
	        		else
	        			{
	                        // Height maps to y by (pixels+65)*234/120, capped at 219: height 0
	                        // gives 126, 50 pixels gives 224 and is capped.
	                        yy=((w_iwk[m][2]>>8)+65)*234/120;	//y+65
	                        if (yy>219) yy=219;
	                        // Unless y grew by 4 or more since the last draw, the column is
	                        // cleared first, so a crocodile that moved back or barely moved is
	                        // redrawn on a clean column.
	                        if (lwy[m]>(yy-4))
	                        	{
				                int yy2=yy-4;
				                if (yy2<127) yy2=127;
				                if (m==0) 
				                	{
				                	g.setClip(fxofs+GATE_XPOS_TBL[m],fyofs+127,40,234);
				                	g.drawImage(image_list[1],fxofs+159,fyofs,20);
				                	}
				                else
				                	{
				                	g.setColor(0x006DFF);
	                				g.fillRect(fxofs+GATE_XPOS_TBL[m],fyofs+130,40,89);	//左上隅座標
				                	}
	                        	}
	            			int x;
	            			Image im=null;
	            			// Hit frames use slots 19 and 20; a normal crocodile uses its gate's
	            			// own image, slot 14+m.
	            			if (owner.wanist[m]==2)
			            		{
			            		im=image_list[19];
			            		}
	            			else if (owner.wanist[m]==3)
		            			{
	            	    		im=image_list[20];
		            			}
	            			else
		            			{
	            	    		im=image_list[14+m];
		            			}
	            			
	            			x=GATE_XPOS_TBL[m];
                			// Nothing shows until y passes 131; the clip runs from y 130 for
                			// yy-131 rows with the image top at yy-99, so more of the crocodile is
                			// revealed as y grows.
                			if (yy>131)
	                			{
		                		g.setClip(fxofs+x,fyofs+130,47,(yy-127-4));	//左上隅座標
		                		g.drawImage(im,fxofs+x,fyofs+yy-99,20);
        	        		    }
	                        }
	                    lwy[m]=yy;
	                    }
        g.setClip(fxofs+159,fyofs,316,234);
        	}
        private void sound_play(int num)
        {
        	// Silent when the sound bit at record offset 3 is 0; case 0 also plays at demo start.
        	if (SPdata[3]==0) return;
        	switch (num) {
        	case 0:
        		Sound.play(SOUND_WANI_HIT);
        		break;
        	case 1:
        		Sound.play(SOUND_WANI_BITE);
        		break;
        	case 2:
        		Sound.play(SOUND_WANI_ANGRY);
        		break;
        	}
        }
        /**
         * Runs on the event thread: queues gate keys for main(), records help and choice input and
         * requests a sound toggle, then forces a repaint.
         */
        public void keyPressed(int key) {

            int a=this.getGameAction(key);
            // Gate keys are ignored while paused and when both queue slots are full.
            if (iwk[2]==0)
                {
                if ((iwk[15]==0)||(iwk[16]==0))
                	{
                    byte k=0;
                    // Key 4 and key 6 are the outer gates, and 1 or 7, 2 or 8, 3 or 9 the middle
                    // three, giving values 1 to 5.
                    if (key=='4') k=1;                    
                    else if ((key=='1')||(key=='7')) k=2;                    
                    else if ((key=='2')||(key=='8')) k=3;                    
                    else if ((key=='3')||(key=='9')) k=4;                    
                    else if (key=='6') k=5;                    
                    // The first free slot takes the key, under the lock main() uses to take it.
                    if (k!=0) synchronized (this) {
                        /* キー入力処理 */
                        if (iwk[15]==0) iwk[15]=k;
                        else if (iwk[16]==0) iwk[16]=k;
                        }
                    }
                }
            if (state==25)
            	{
                // Key codes 8, 2 and 5 are compared as plain ints, not digit characters.
                if (key==8) trstate+=2;
                if (key==2) trstate=0;
                if (key==5) trstate=1;
            	}
            if (key=='*')
               	{
            	bwk[2]=true;//sound on/off
               	}
            if (state==7) synchronized(this) {notify();}
            if (state==28)
	            {
	            // In help the joystick or the digits 2, 8 and 5 give up, down and select.
	            if ((a==Canvas.UP)||(key=='2')) 
		        	{
		           	owner.kflag=0x01;
			        }
	            else if ((a==Canvas.DOWN)||(key=='8')) 
	                {
	                owner.kflag=0x02;
	                }
            	else if ((a==Canvas.FIRE)||(key=='5'))
                	{
	    	        owner.kflag=0x10;
        	    	}
    	        }
	        repaint();
            serviceRepaints();
    	}

        /**
         * Runs on the event thread under this object's lock, so its 100 ms sleeps also hold off
         * paint and key queuing.
         */
        public synchronized void commandAction(Command c,Displayable displayable) {
        	if (state==7) synchronized(this) {notify();}
            // Start only queues the toggle that state 3 turns into a round.
            if (c==owner.startCommand) bwk[1]=true;
            else
            if (c==owner.pauseCommand)
            	{
            	// Pause: queue the toggle, swap the pause command for restart (not in states 13 to
            	// 17), and hold back restart until paint shows the pause message.
            	if (restartdone)
            		{
                	bwk[1]=true;
                	this.removeCommand(owner.pauseCommand);
                	try {
						Thread.sleep(500/5);
					} catch (Exception x){}
                	if ((state<13)||(state>=18)) this.addCommand(owner.restartCommand);
                	pausedone=false;
            		}
            	}
            else
            if (c==owner.restartCommand)
            	{
            	// Restart mirrors pause: the pause command returns and the next pause waits until
            	// paint erases the message.
            	if (pausedone)
            		{
            		bwk[1]=true;
                	this.removeCommand(owner.restartCommand);
                	try {
						Thread.sleep(500/5);
					} catch (Exception x){}
                	if ((state<13)||(state>=18)) this.addCommand(owner.pauseCommand);
                	restartdone=false;
            		}
            	}
            else if (c==owner.exitCommand)
            	{
                // Exit goes through destroyApp, which stops the loop thread and the timer.
                bwk[0]=true;
            	owner.destroyApp(false);
            	owner.notifyDestroyed();
            	}
            else if (c==owner.helpCommand)
            	{
             	// Help also sets the toggle, so during the demo it sends the crocodiles back and
             	// state 8 then routes to help.
             	bwk[1]=true;//reuse
           	    owner.help_trig=true;
           	    this.removeCommand(owner.startCommand);
           	    this.removeCommand(owner.helpCommand);
            	}
            else if (c==owner.retCommand)
            	{
            	// Back leaves help for the title from the list view, and returns to the list from
            	// a text view.
            	if (owner.menustate==0)
            		{
	            	state=2;
                    this.removeCommand(owner.retCommand);
           	    	}
            	else owner.menustate=0;
            	}
        	}//commandaction
        /**
         * Runs once a second on the Timer thread: ends the Timer when the MIDlet dies and, while
         * not paused, counts the round clock down and, in play, raises the level with elapsed
         * time, refreshes the request window and schedules scratchers.
         */
        public static class JobTimer extends TimerTask {
            private final Game game;

            public JobTimer(Game game) {
                this.game = game;
            }

            public void run() {
                // Cancelling does not stop this run; the rest of it still executes once.
                if (!game.owner.alive) game.timer.cancel();
                if (game.iwk[2]==0) 
				{
                 if (game.owner.timerflag)
						 {
                 if (game.bwk[8]) 
                 {
                   // At zero the clock stops and timerflag clears, so state 12 sees 0 and ends the
                   // round.
                   if ((--game.iwk[24])<=0) 
				   {
                     game.iwk[24]=0;
                     game.bwk[8]=false;
                     game.bwk[3]=false;
                     game.owner.timerflag=false;
				   }
	               game.gauge_calc_length();/* ゲーム時間 */
                 }
				if (game.state==12) /* 経過時間によるレベル上昇 */
					{
					// Seconds of play this round; reaching 30 and 60 lifts the level to at least 1
					// and 2, under the lock hummer_hit_check uses, so only the higher value is
					// kept.
					game.iwk[14]++;
					synchronized (game)
					{
					if (game.iwk[14]==60)
					{
					if (game.iwk[3]<2) game.iwk[3]=2;
					}
					else if (game.iwk[14]==30)	
					{
					if (game.iwk[3]<1) game.iwk[3]=1;
					}
					}
					// A new request window opens every 3 seconds, so the quota limits spawns per 3
					// seconds.
					if ((game.iwk[14]%3)==0) game.set_wani_request_count();
					// Once per 12 seconds, at the random second iwk[8], a scratcher becomes due if
					// the level's row allows it, which holds for levels 0 to 2; a new second is
					// then drawn.
					if ((game.iwk[14]%12)==game.iwk[8]) 
					{
					game.bwk[6]=(WANI_SCRATCH_TBL[LEVEL_TBL[game.iwk[3]]]!=0);
					game.iwk[8]=game.random(12);
					}
					}
				}
                }
            }
        }
    }
}
