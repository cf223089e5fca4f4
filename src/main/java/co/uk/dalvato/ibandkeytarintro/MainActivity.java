/*
 * Runs a landscape, full-screen chord-pad instrument in which six pads play guitar chord samples
 * and a drum machine steps through a 16-step pattern, strumming the held pad on the steps of a
 * chord pattern. ChordView draws the screen and supplies the touch rectangles.
 * onWindowFocusChanged copies those rectangles into fields, loads the samples and applies the
 * current drum pattern, strum pattern and key. onTouchEvent routes each first-finger touch by
 * modeStatus: in play mode a pad sounds or is held for strumming, while the other modes pick a
 * preset and go back to play mode. startBeat runs a background timing loop that reads the pattern
 * arrays, pad fields and sound pools the UI thread writes, and stopBeat plus the onStop/onStart
 * pair end and resume it.
 */
package co.uk.dalvato.ibandkeytarintro;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps all playback state in fields that the UI thread and the timing thread share; only isBeatOn
 * and playTimer are volatile.
 */
public class MainActivity extends AppCompatActivity 
{
    private Activity dalvatoActivity;

    /**
     * Maps the pad constants SOUND_PAD_1 to SOUND_PAD_6 to the sample IDs returned by
     * soundPool.load; setChordKey replaces these IDs when the key changes.
     */
    private Map<Integer, Integer> soundMap; //store sound in a hash map

    /**
     * Maps the four drum constants to sample IDs in soundPoolBeats.
     */
    private Map<Integer, Integer> soundMapBeats; //store sound in a hash map

    /**
     * Touch areas for the six chord pads, copied from ChordView in onWindowFocusChanged; they are
     * null until the first focus change, and onTouchEvent tests them in pad order.
     */
    private Rect pad1Rect; //Rect data calculated by ChordView.
    private Rect pad2Rect;
    private Rect pad3Rect;
    private Rect pad4Rect; //Rect data calculated by ChordView.
    private Rect pad5Rect;
    private Rect pad6Rect;

    /**
     * Touch areas for the start/stop button and the three mode buttons (drum preset, strum style,
     * key), set together with the pad rects.
     */
    private Rect beatPadRect;
    private Rect beatPatternRect;
    private Rect chordPatternRect;
    private Rect chordKeyRect;

    /**
     * Written only by the timing thread; startBeat's loop replaces this start value before using
     * it.
     */
    private long nextStepTime = System.currentTimeMillis(); // the time in milliseconds at which the next step is due
    private long currentFrameTime; // the current frame time in milliseconds. The result of System.currentTimeMillis()

    private SoundPool soundPool; //Sounds to be played.
    private SoundPool soundPoolBeats; //Sounds to be played.

    /**
     * Filled from the display size in onCreate.
     */
    private int screenWidth = 10; //Screen width
    private int screenHeight = 10; //Screen height

    /**
     * Tempo in beats per minute, copied from beatPattern[0][0] by setBeatPattern and read once
     * each time a timing loop starts.
     */
    private int bpm = 120; //Playback tempo
    /**
     * Milliseconds per sixteenth-note step, worked out from bpm at the start of each loop; 120 bpm
     * gives 125.
     */
    private int playSpeed = 125;//Set playback speed

    /**
     * While true, the next due step plays a silent kick in place of pattern step 0; each new loop
     * sets it again.
     */
    private boolean soundDelayFix = true;

    /**
     * Keys into soundMap, one per pad; livePadNumber uses the same numbers 1 to 6.
     */
    private final int SOUND_PAD_1 = 1;
    private final int SOUND_PAD_2 = 2;
    private final int SOUND_PAD_3 = 3;
    private final int SOUND_PAD_4 = 4;
    private final int SOUND_PAD_5 = 5;
    private final int SOUND_PAD_6 = 6;

    /**
     * Drum codes stored in beatPattern[1] and used as keys into soundMapBeats; a step holding 0 is
     * silent.
     */
    private final int BEAT_KICK_1 = 1;
    private final int BEAT_SNARE_1 = 2;
    private final int BEAT_CLOSED_1 = 3;
    private final int BEAT_OPEN_1 = 4;

    /**
     * Volatile because the timing thread polls it; stopBeat clears it to end the loop.
     */
    private volatile boolean isBeatOn = false;
    /**
     * True while the activity is stopped with the beat it had running, so onStart starts it again.
     */
    private boolean isBeatStopped = false;

    /**
     * Row 1 holds the 16 drum steps; in row 0 index 0 is the tempo and index 1 is set to 4 by
     * every preset.
     */
    private int[][] beatPattern = new int[2][16];
    /**
     * Current step, 0 to 15, advanced and wrapped by the timing thread.
     */
    private int beatStep = 0;
    /**
     * Pad held for strumming, 1 to 6, or 0 for none; set by a pad touch in play mode and cleared
     * on ACTION_UP and in stopBeat.
     */
    private int livePadNumber = 0;
    /**
     * True from any first-finger touch until the last finger lifts, even when the touch missed
     * every pad.
     */
    private boolean isPadPressed = false;
    /**
     * Drum preset, 1 to 6, chosen in preset mode.
     */
    private int beatPatternNumber = 1;
    /**
     * Thread of the current timing loop. A loop keeps running only while it is the thread stored
     * here, so starting a new loop ends the old one.
     */
    private volatile Thread playTimer;
    /**
     * One row of 16 steps; a 1 means the held pad is strummed on that step.
     */
    private int[][] chordPattern = new int[1][16];
    private int chordPatternNumber = 1;

    /**
     * Key preset; setChordKey loads samples for key 1 or 2.
     */
    private int chordKeyNumber = 1;
    /**
     * Current touch mode, one of the mode constants below; it is also passed to ChordView through
     * setModeStatus.
     */
    private int modeStatus = 0;
    /**
     * Mode values for play, drum preset choice, key choice and strum style choice; a pad touch
     * means something different in each.
     */
    private int PLAYMODE = 0;
    private int PRESETMODE = 1;
    private int KEYMODE = 2;
    private int STYLEMODE = 4;

    /**
     * View that draws the pads and works out their rectangles; created in onCreate.
     */
    ChordView chordView;

    /**
     * Sets up a full-screen landscape window with no title that keeps the screen on, shows a new
     * ChordView and stores the display size. The title feature is requested before setContentView
     * because Android rejects feature requests once content has been added.
     */
    @Override
    //Called when the activity is created
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        chordView = new ChordView(this);
        setContentView(chordView);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        dalvatoActivity = this;

        // getSize gives the display size in pixels, which goes into the screen size fields.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;    
    }

    // The beat stops while the activity is hidden and starts again when it is shown.
    @Override
    protected void onStop()
    {
        super.onStop();
        // Stored before stopBeat clears isBeatOn, so onStart knows whether to resume; the loop
        // thread ends by itself after its current wait.
        isBeatStopped = isBeatOn;
        stopBeat();
    }

    /**
     * Restarts the beat only if onStop stopped a running one. On the first start isBeatStopped is
     * false, so nothing plays; a resumed loop starts again at step 0 after the 800 ms lead-in.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if(isBeatStopped)
            startBeat();
        isBeatStopped = false;
    }

    // The pools are released when the activity closes.
    @Override
    protected void onDestroy()
    {
        // soundPoolBeats is created in the same call as soundPool, so checking one covers both;
        // neither exists before the first focus change.
        super.onDestroy();
        if(soundPool != null)
        {
            soundPool.release();
            soundPoolBeats.release();
        }
    }
    
    //Assign rect data to local fields.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
        super.onWindowFocusChanged(hasFocus);

        // Runs both when focus is gained and when it is lost, so the rects are read from ChordView
        // again each time.
        pad1Rect=chordView.getChordPad1();
        pad2Rect=chordView.getChordPad2();
        pad3Rect=chordView.getChordPad3();
        pad4Rect=chordView.getChordPad4();
        pad5Rect=chordView.getChordPad5();
        pad6Rect=chordView.getChordPad6();

        beatPadRect=chordView.getBeatPad();
        beatPatternRect=chordView.getBeatPatternPad();
        chordPatternRect=chordView.getChordPatternPad();
        chordKeyRect=chordView.getChordPresetRect();

        // This runs on every focus change, so the pools and maps are rebuilt each time. The
        // current pattern numbers and key number are applied again, which also resets bpm.
        loadSounds();

        // setBeatPattern sets bpm from the chosen preset, setChordPattern fills the strum steps
        // and setChordKey swaps the chord samples. setChordKey iterates soundMap, so loadSounds
        // has to run before it.
        setBeatPattern();
        setChordPattern();
        setChordKey();
    }

    // Get touch data from user and activate related chord
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        // getAction is compared as a whole value, so only ACTION_DOWN for the first finger and
        // ACTION_UP for the last finger match; extra fingers arrive as pointer actions with index
        // bits and fall through. Every event returns true, so the activity consumes it.
        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_UP: 
            {
                // Lifting the last finger ends strumming, because the timing loop then finds no
                // pressed pad.
                isPadPressed=false;
                livePadNumber=0;
            }
            break;

            case MotionEvent.ACTION_DOWN: 
            {
                // Set for any first touch; the checks below decide what the touch means. A branch
                // that returns skips everything after it, and a touch on a pad that matches no
                // branch falls through to the button checks.
                isPadPressed=true;
                // Navigate touch data to appropriate pad area
                if(pad1Rect.contains((int)event.getX(),(int)event.getY())) 
                {
                    // In play mode the chord sounds at once only while the beat is off. While the
                    // beat runs the pad is only recorded, and the timing loop strums it on the
                    // chord pattern's steps; with style 1, holding pad 1 sounds its chord on steps
                    // 0, 4, 8 and 12.
                    if(modeStatus==PLAYMODE)
                    {
                        if(isBeatOn==false)
                            soundPool.play(soundMap.get(SOUND_PAD_1), 1, 1, 1, 0, 1f);
                        livePadNumber=1;
                        return true;
                    }
                    
                    // In key mode pads 1 and 2 choose key 1 or 2 and return to play mode; preset
                    // choices are ignored while the beat runs.
                    if(modeStatus==KEYMODE && isBeatOn==false)
                    {
                        chordKeyNumber=1;
                        setChordKey();
                        modeStatus=PLAYMODE;
                        chordView.setModeStatus(PLAYMODE);
                        return true;
                    }
                    
                    // In preset mode the pad number becomes the drum preset; for example pad 1
                    // picks preset 1, so setBeatPattern sets bpm to 120.
                    if(modeStatus==PRESETMODE && isBeatOn==false)
                    {
                        beatPatternNumber=1;
                        setBeatPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                    
                    // In style mode the pad number becomes the strum pattern.
                    if(modeStatus==STYLEMODE && isBeatOn==false)
                    {
                        chordPatternNumber=1;
                        setChordPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                }

                // The same four cases as pad 1, using number 2.
                if(pad2Rect.contains((int)event.getX(),(int)event.getY()))
                {
                    if(modeStatus==PLAYMODE)
                    {
                        if(isBeatOn==false)
                            soundPool.play(soundMap.get(SOUND_PAD_2), 1, 1, 1, 0, 1f);
                        livePadNumber=2;
                        return true;
                    }
                    
                    if(modeStatus==KEYMODE && isBeatOn==false)
                    {
                        chordKeyNumber=2;
                        setChordKey();
                        modeStatus=PLAYMODE;
                        chordView.setModeStatus(PLAYMODE);
                        return true;
                    }
                    
                    if(modeStatus==PRESETMODE && isBeatOn==false)
                    {
                        beatPatternNumber=2;
                        setBeatPattern();
                        chordView.setModeStatus(PLAYMODE); 
                        modeStatus=PLAYMODE;
                        return true;
                    }
                    
                    if(modeStatus==STYLEMODE && isBeatOn==false)
                    {
                        chordPatternNumber=2;
                        setChordPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                }

                // Pads 3 to 6 have no key-mode case because setChordKey loads samples only for
                // keys 1 and 2; in key mode these touches fall through and select nothing.
                if(pad3Rect.contains((int)event.getX(),(int)event.getY())) 
                {
                    if(modeStatus==PLAYMODE)
                    {
                        if(isBeatOn==false)
                            soundPool.play(soundMap.get(SOUND_PAD_3), 1, 1, 1, 0, 1f);
                        livePadNumber=3;
                        return true;
                    }
                    
                    if(modeStatus==PRESETMODE && isBeatOn==false)
                    {
                        beatPatternNumber=3;
                        setBeatPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                    
                    if(modeStatus==STYLEMODE && isBeatOn==false)
                    {
                        chordPatternNumber=3;
                        setChordPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                }

                if(pad4Rect.contains((int)event.getX(),(int)event.getY())) 
                {
                    if(modeStatus==PLAYMODE)
                    {
                        if(isBeatOn==false)
                            soundPool.play(soundMap.get(SOUND_PAD_4), 1, 1, 1, 0, 1f);
                        livePadNumber=4;
                        return true;
                    }
                    
                    if(modeStatus==PRESETMODE && isBeatOn==false)
                    {
                        beatPatternNumber=4;
                        setBeatPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                    
                    if(modeStatus==STYLEMODE && isBeatOn==false)
                    {
                        chordPatternNumber=4;
                        setChordPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                }

                if(pad5Rect.contains((int)event.getX(),(int)event.getY())) 
                {
                    if(modeStatus==PLAYMODE)
                    {
                        if(isBeatOn==false)
                            soundPool.play(soundMap.get(SOUND_PAD_5), 1, 1, 1, 0, 1f);
                        livePadNumber=5;
                        return true;
                    }
                    
                    if(modeStatus==PRESETMODE && isBeatOn==false)
                    {
                        beatPatternNumber=5;
                        setBeatPattern();
                        chordView.setModeStatus(PLAYMODE); 
                        modeStatus=PLAYMODE;
                        return true;
                    }
                    
                    if(modeStatus==STYLEMODE && isBeatOn==false)
                    {
                        chordPatternNumber=5;
                        setChordPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                }

                if(pad6Rect.contains((int)event.getX(),(int)event.getY())) 
                {
                    if(modeStatus==PLAYMODE)
                    {
                        if(isBeatOn==false)
                            soundPool.play(soundMap.get(SOUND_PAD_6), 1, 1, 1, 0, 1f);
                        livePadNumber=6;
                        return true;
                    }
                    
                    if(modeStatus==PRESETMODE && isBeatOn==false)
                    {
                        beatPatternNumber=6;
                        setBeatPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                    
                    if(modeStatus==STYLEMODE && isBeatOn==false)
                    {
                        chordPatternNumber=6;
                        setChordPattern();
                        chordView.setModeStatus(PLAYMODE);
                        modeStatus=PLAYMODE;
                        return true;
                    }
                }

                // The start/stop button works in every mode and while the beat runs; each touch
                // toggles the timing loop.
                if(beatPadRect.contains((int)event.getX(),(int)event.getY())) 
                {
                    if(isBeatOn==false)
                        startBeat();
                    else
                        stopBeat();
                }

                else if(beatPatternRect.contains((int)event.getX(),(int)event.getY())) 
                {
                    // Mode buttons are ignored while the beat runs. This one switches between play
                    // mode and preset mode; from key or style mode it does nothing, so that mode
                    // has to be left first.
                    if(isBeatOn==false)
                    {
                        if(modeStatus==PLAYMODE)
                        {
                            modeStatus=PRESETMODE;
                            chordView.setModeStatus(PRESETMODE);
                        }

                        else if(modeStatus==PRESETMODE)
                        {
                            modeStatus=PLAYMODE;
                            chordView.setModeStatus(PLAYMODE);
                        }
                    }
                }

                else if(chordPatternRect.contains((int)event.getX(),(int)event.getY())) 
                {
                    // Switches between play mode and style mode in the same way.
                    if(isBeatOn==false)
                    {
                        if(modeStatus==PLAYMODE)
                        {
                            modeStatus=STYLEMODE;
                            chordView.setModeStatus(STYLEMODE);
                        }

                        else if(modeStatus==STYLEMODE)
                        {
                            modeStatus=PLAYMODE;
                            chordView.setModeStatus(PLAYMODE);
                        }
                    }
                }

                else if(chordKeyRect.contains((int)event.getX(),(int)event.getY())) 
                {
                    // Switches between play mode and key mode in the same way.
                    if(isBeatOn==false)
                    {
                        if(modeStatus==PLAYMODE)
                        {
                            modeStatus=KEYMODE;
                            chordView.setModeStatus(KEYMODE);
                        }

                        else if(modeStatus==KEYMODE)
                        {
                            modeStatus=PLAYMODE;
                            chordView.setModeStatus(PLAYMODE);
                        }
                    }
                }
            }
            break;
        }
        return true;
    }

    //Load Sounds...
    private void loadSounds() 
    {
        // With one stream per pool, each new chord cuts off the chord still sounding, and each
        // drum hit cuts off the last hit. Chords and drums use separate pools so they do not cut
        // each other. The pools of the last call are released first.
        if(soundPool != null)
        {
            soundPool.release();
            soundPoolBeats.release();
        }
        // SoundPool.load works asynchronously: it returns a sample ID at once, and playing an ID
        // whose loading has not finished makes no sound.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        // Pad numbers map to the key-1 samples here; setChordKey then unloads them and loads the
        // samples for the current key.
        soundMap = new HashMap<Integer, Integer>(); //initialize H.Map
        soundMap.put(SOUND_PAD_1, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_c, 1));
        soundMap.put(SOUND_PAD_2, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_am, 1));
        soundMap.put(SOUND_PAD_3, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_g, 1));
        soundMap.put(SOUND_PAD_4, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_f, 1));
        soundMap.put(SOUND_PAD_5, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_em, 1));
        soundMap.put(SOUND_PAD_6, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_dm, 1));

        // The drum pool uses the same settings, one stream on the music stream.
        soundPoolBeats = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        soundMapBeats = new HashMap<Integer, Integer>(); //initialize H.Map
        soundMapBeats.put(BEAT_KICK_1, soundPoolBeats.load(getApplicationContext(), R.raw.kick_01, 1));
        soundMapBeats.put(BEAT_SNARE_1, soundPoolBeats.load(getApplicationContext(), R.raw.snare_01, 1));
        soundMapBeats.put(BEAT_CLOSED_1, soundPoolBeats.load(getApplicationContext(), R.raw.closed_hat_01, 1));
        soundMapBeats.put(BEAT_OPEN_1, soundPoolBeats.load(getApplicationContext(), R.raw.open_hat_01, 1));
    }

    //Main beat playback thread
    private void startBeat()
    {
        // Set before the thread starts so the loop condition holds on its first check.
        isBeatOn = true;

        // Timing loop for the drum pattern and the strummed chords. It runs on its own thread
        // until stopBeat clears isBeatOn or a newer loop takes playTimer, and reads the pattern
        // arrays and pad fields that the UI thread writes.
        playTimer = new Thread() {
            public void run() {
                
                // Reset for every loop, so every start begins with the silent kick.
                soundDelayFix = true;
                // Step length in milliseconds for a sixteenth note, using integer division: 140
                // bpm gives 60000 / 140 = 428, then 428 / 4 = 107 ms per step.
                playSpeed = 60000 / bpm;
                playSpeed = playSpeed /4;
                // The first step is due 800 ms after the loop starts.
                nextStepTime = System.currentTimeMillis();
                nextStepTime = nextStepTime+800;
                beatStep = 0;
                // Exits once stopBeat has cleared isBeatOn or startBeat has replaced playTimer
                // with a newer thread.
                while (isBeatOn && playTimer == this) {
                    currentFrameTime = System.currentTimeMillis();
                    // Polls every 10 ms until the step is due, so a step can sound up to about one
                    // poll late; any exception from sleep is caught and the wait goes on.
                    while(currentFrameTime < nextStepTime)
                    {
                        try{
                            sleep(10);

                            }catch(Exception e){}
                            currentFrameTime = System.currentTimeMillis();
                    }

                    // Checked again because the beat may have been stopped during the wait;
                    // without this check one more step would play after stop.
                    if (isBeatOn == true && playTimer == this) {
                        //Play one silent kick before the pattern starts.
                        if(soundDelayFix)
                        {
                            // Both volumes are 0, so nothing is heard. Pattern step 0 follows one
                            // step later, at 800 ms plus playSpeed after the start.
                            soundPoolBeats.play(soundMapBeats.get(BEAT_KICK_1), 0, 0, 1, 0, 1f);
                            nextStepTime+=playSpeed;
                            soundDelayFix = false;
                            continue;
                        }
                        
                        // Each step holds one drum code, so at most one drum sound plays per step,
                        // and with one stream in soundPoolBeats it cuts off the previous hit.
                        if (beatPattern[1][beatStep] == BEAT_KICK_1) 
                            soundPoolBeats.play(soundMapBeats.get(BEAT_KICK_1), 1, 1, 1, 0, 1f);
                        if (beatPattern[1][beatStep] == BEAT_SNARE_1) 
                            soundPoolBeats.play(soundMapBeats.get(BEAT_SNARE_1), 1, 1, 1, 0, 1f);
                        if (beatPattern[1][beatStep] == BEAT_CLOSED_1) 
                            soundPoolBeats.play(soundMapBeats.get(BEAT_CLOSED_1), 1, 1, 1, 0, 1f);
                        if (beatPattern[1][beatStep] == BEAT_OPEN_1) 
                            soundPoolBeats.play(soundMapBeats.get(BEAT_OPEN_1), 1, 1, 1, 0, 1f);

                        // The held pad is strummed only on steps where chordPattern holds 1;
                        // livePadNumber 0 matches no case and plays nothing.
                        if(isPadPressed==true)
                        {
                            if(chordPattern[0][beatStep] == 1)
                            {
                                if(livePadNumber==1)
                                    soundPool.play(soundMap.get(SOUND_PAD_1), 1, 1, 1, 0, 1f);
                                if(livePadNumber==2)
                                    soundPool.play(soundMap.get(SOUND_PAD_2), 1, 1, 1, 0, 1f);
                                if(livePadNumber==3)
                                    soundPool.play(soundMap.get(SOUND_PAD_3), 1, 1, 1, 0, 1f);
                                if(livePadNumber==4)
                                    soundPool.play(soundMap.get(SOUND_PAD_4), 1, 1, 1, 0, 1f);
                                if(livePadNumber==5)
                                    soundPool.play(soundMap.get(SOUND_PAD_5), 1, 1, 1, 0, 1f);
                                if(livePadNumber==6)
                                    soundPool.play(soundMap.get(SOUND_PAD_6), 1, 1, 1, 0, 1f);
                            }
                        }

                        // Wraps after step 15, so the patterns repeat every 16 steps.
                        beatStep++;

                        if (beatStep > 15)
                            beatStep = 0;

                        // Advanced from the due time rather than from the clock, so lateness from
                        // polling does not build up across steps; at 125 ms per step a bar of 16
                        // steps takes 2000 ms.
                        nextStepTime+=playSpeed;
                    }
                }
            }
        };
        playTimer.start();
    }

    /**
     * Only clears the flag; the loop thread ends at its next check, which may come after its
     * current wait. Clearing livePadNumber means a finger still down when the beat restarts strums
     * nothing until a pad is touched again.
     */
    private void stopBeat()
    {
        isBeatOn = false;
        livePadNumber=0;
    }

    //Set beat pattern
    private void setBeatPattern() 
    {
        // Fills row 1 with the 16 drum codes of the chosen preset and row 0 with its tempo. A
        // number outside 1 to 6 leaves the array as it was but still copies its tempo into bpm.
        if(beatPatternNumber == 1)
        {
            beatPattern[1][0] = BEAT_KICK_1;
            beatPattern[1][1] = 0;
            beatPattern[1][2] = BEAT_CLOSED_1;
            beatPattern[1][3] = 0;
            beatPattern[1][4] = BEAT_SNARE_1;
            beatPattern[1][5] = 0;
            beatPattern[1][6] = BEAT_CLOSED_1;
            beatPattern[1][7] = 0;
            beatPattern[1][8] = BEAT_KICK_1;
            beatPattern[1][9] = 0;
            beatPattern[1][10] = BEAT_CLOSED_1;
            beatPattern[1][11] = 0;
            beatPattern[1][12] = BEAT_SNARE_1;
            beatPattern[1][13] = 0;
            beatPattern[1][14] = BEAT_OPEN_1;
            beatPattern[1][15] = 0;
            // Row 0 index 0 is the tempo in bpm, copied into bpm at the end of this method.
            beatPattern[0][0]=120;
            beatPattern[0][1]=4;
        }

        if(beatPatternNumber == 2)
        {
            beatPattern[1][0] = BEAT_KICK_1;
            beatPattern[1][1] = 0;
            beatPattern[1][2] = BEAT_CLOSED_1;
            beatPattern[1][3] = 0;
            beatPattern[1][4] = BEAT_SNARE_1;
            beatPattern[1][5] = 0;
            beatPattern[1][6] = BEAT_OPEN_1;
            beatPattern[1][7] = 0;
            beatPattern[1][8] = BEAT_KICK_1;
            beatPattern[1][9] = 0;
            beatPattern[1][10] = BEAT_KICK_1;
            beatPattern[1][11] = 0;
            beatPattern[1][12] = BEAT_SNARE_1;
            beatPattern[1][13] = 0;
            beatPattern[1][14] = BEAT_CLOSED_1;
            beatPattern[1][15] = 0;
            beatPattern[0][0]=140; //bpm
            beatPattern[0][1]=4; //cycle
        }

        if(beatPatternNumber == 3)
        {
            beatPattern[1][0] = BEAT_KICK_1;
            beatPattern[1][1] = BEAT_CLOSED_1;
            beatPattern[1][2] = BEAT_CLOSED_1;
            beatPattern[1][3] = BEAT_CLOSED_1;
            beatPattern[1][4] = BEAT_SNARE_1;
            beatPattern[1][5] = BEAT_CLOSED_1;
            beatPattern[1][6] = BEAT_OPEN_1;
            beatPattern[1][7] = BEAT_CLOSED_1;
            beatPattern[1][8] = BEAT_KICK_1;
            beatPattern[1][9] = BEAT_CLOSED_1;
            beatPattern[1][10] = BEAT_KICK_1;
            beatPattern[1][11] = BEAT_CLOSED_1;
            beatPattern[1][12] = BEAT_SNARE_1;
            beatPattern[1][13] = BEAT_CLOSED_1;
            beatPattern[1][14] = BEAT_CLOSED_1;
            beatPattern[1][15] = BEAT_SNARE_1;
            beatPattern[0][0]=100;
            beatPattern[0][1]=4;
        }

        if(beatPatternNumber == 4)
        {
            beatPattern[1][0] = BEAT_KICK_1;
            beatPattern[1][1] = 0;
            beatPattern[1][2] = BEAT_CLOSED_1;
            beatPattern[1][3] = 0;
            beatPattern[1][4] = BEAT_CLOSED_1;
            beatPattern[1][5] = 0;
            beatPattern[1][6] = BEAT_OPEN_1;
            beatPattern[1][7] = 0;
            beatPattern[1][8] = BEAT_KICK_1;
            beatPattern[1][9] = 0;
            beatPattern[1][10] = BEAT_CLOSED_1;
            beatPattern[1][11] = 0;
            beatPattern[1][12] = BEAT_CLOSED_1;
            beatPattern[1][13] = 0;
            beatPattern[1][14] = BEAT_CLOSED_1;
            beatPattern[1][15] = 0;
            // Slowest preset: 80 bpm gives 60000 / 80 = 750, then 750 / 4 = 187 ms per step.
            beatPattern[0][0]=80;
            beatPattern[0][1]=4;
        }

        if(beatPatternNumber == 5)
        {
            beatPattern[1][0] = BEAT_KICK_1;
            beatPattern[1][1] = 0;
            beatPattern[1][2] = BEAT_CLOSED_1;
            beatPattern[1][3] = 0;
            beatPattern[1][4] = BEAT_CLOSED_1;
            beatPattern[1][5] = 0;
            beatPattern[1][6] = BEAT_SNARE_1;
            beatPattern[1][7] = 0;
            beatPattern[1][8] = BEAT_KICK_1;
            beatPattern[1][9] = 0;
            beatPattern[1][10] = BEAT_KICK_1;
            beatPattern[1][11] = 0;
            beatPattern[1][12] = BEAT_CLOSED_1;
            beatPattern[1][13] = 0;
            beatPattern[1][14] = BEAT_CLOSED_1;
            beatPattern[1][15] = 0;
            beatPattern[0][0]=120;
            beatPattern[0][1]=4;
        }

        if(beatPatternNumber == 6)
        {
            beatPattern[1][0] = BEAT_KICK_1;
            beatPattern[1][1] = 0;
            beatPattern[1][2] = BEAT_CLOSED_1;
            beatPattern[1][3] = BEAT_SNARE_1;
            beatPattern[1][4] = BEAT_KICK_1;
            beatPattern[1][5] = 0;
            beatPattern[1][6] = BEAT_CLOSED_1;
            beatPattern[1][7] = 0;
            beatPattern[1][8] = BEAT_KICK_1;
            beatPattern[1][9] = 0;
            beatPattern[1][10] = BEAT_CLOSED_1;
            beatPattern[1][11] = 0;
            beatPattern[1][12] = BEAT_KICK_1;
            beatPattern[1][13] = BEAT_SNARE_1;
            beatPattern[1][14] = BEAT_CLOSED_1;
            beatPattern[1][15] = 0;
            beatPattern[0][0]=110;
            beatPattern[0][1]=4;
        }

        //Set bpm of patterns
        bpm = beatPattern[0][0];

        // Passes the preset number to the view.
        chordView.changeRhythm(beatPatternNumber);
    }

    //Set Chord Pattern
    private void setChordPattern() 
    {
        // Fills the 16 strum steps for the chosen style, where 1 strums the held pad and 0 rests;
        // a number outside 1 to 6 leaves the steps unchanged.
        if(chordPatternNumber == 1)
        {
            chordPattern[0][0] = 1;
            chordPattern[0][1] = 0;
            chordPattern[0][2] = 0;
            chordPattern[0][3] = 0;
            chordPattern[0][4] = 1;
            chordPattern[0][5] = 0;
            chordPattern[0][6] = 0;
            chordPattern[0][7] = 0;
            chordPattern[0][8] = 1;
            chordPattern[0][9] = 0;
            chordPattern[0][10] = 0;
            chordPattern[0][11] = 0;
            chordPattern[0][12] = 1;
            chordPattern[0][13] = 0;
            chordPattern[0][14] = 0;
            chordPattern[0][15] = 0;
        }

        if(chordPatternNumber == 2)
        {
            chordPattern[0][0] = 1;
            chordPattern[0][1] = 0;
            chordPattern[0][2] = 0;
            chordPattern[0][3] = 0;
            chordPattern[0][4] = 1;
            chordPattern[0][5] = 0;
            chordPattern[0][6] = 0;
            chordPattern[0][7] = 0;
            chordPattern[0][8] = 0;
            chordPattern[0][9] = 0;
            chordPattern[0][10] = 1;
            chordPattern[0][11] = 0;
            chordPattern[0][12] = 1;
            chordPattern[0][13] = 0;
            chordPattern[0][14] = 0;
            chordPattern[0][15] = 0;
        }

        if(chordPatternNumber == 3)
        {
            chordPattern[0][0] = 1;
            chordPattern[0][1] = 0;
            chordPattern[0][2] = 0;
            chordPattern[0][3] = 0;
            chordPattern[0][4] = 0;
            chordPattern[0][5] = 0;
            chordPattern[0][6] = 1;
            chordPattern[0][7] = 0;
            chordPattern[0][8] = 1;
            chordPattern[0][9] = 0;
            chordPattern[0][10] = 0;
            chordPattern[0][11] = 0;
            chordPattern[0][12] = 1;
            chordPattern[0][13] = 0;
            chordPattern[0][14] = 0;
            chordPattern[0][15] = 0;
        }

        if(chordPatternNumber == 4)
        {

            chordPattern[0][0] = 1;
            chordPattern[0][1] = 0;
            chordPattern[0][2] = 1;
            chordPattern[0][3] = 0;
            chordPattern[0][4] = 1;
            chordPattern[0][5] = 0;
            chordPattern[0][6] = 1;
            chordPattern[0][7] = 0;
            chordPattern[0][8] = 0;
            chordPattern[0][9] = 0;
            chordPattern[0][10] = 1;
            chordPattern[0][11] = 0;
            chordPattern[0][12] = 1;
            chordPattern[0][13] = 0;
            chordPattern[0][14] = 0;
            chordPattern[0][15] = 0;
        }

        // Style 5 strums on every even step, eight times per bar.
        if(chordPatternNumber == 5)
        {
            chordPattern[0][0] = 1;
            chordPattern[0][1] = 0;
            chordPattern[0][2] = 1;
            chordPattern[0][3] = 0;
            chordPattern[0][4] = 1;
            chordPattern[0][5] = 0;
            chordPattern[0][6] = 1;
            chordPattern[0][7] = 0;
            chordPattern[0][8] = 1;
            chordPattern[0][9] = 0;
            chordPattern[0][10] = 1;
            chordPattern[0][11] = 0;
            chordPattern[0][12] = 1;
            chordPattern[0][13] = 0;
            chordPattern[0][14] = 1;
            chordPattern[0][15] = 0;
        }

        // Style 6 strums only on steps 0 and 12.
        if(chordPatternNumber == 6)
        {
            chordPattern[0][0] = 1;
            chordPattern[0][1] = 0;
            chordPattern[0][2] = 0;
            chordPattern[0][3] = 0;
            chordPattern[0][4] = 0;
            chordPattern[0][5] = 0;
            chordPattern[0][6] = 0;
            chordPattern[0][7] = 0;
            chordPattern[0][8] = 0;
            chordPattern[0][9] = 0;
            chordPattern[0][10] = 0;
            chordPattern[0][11] = 0;
            chordPattern[0][12] = 1;
            chordPattern[0][13] = 0;
            chordPattern[0][14] = 0;
            chordPattern[0][15] = 0;
        }

        // Passes the style number to the view.
        chordView.changeStrum(chordPatternNumber);
    }

    //Set Chord Key
    private void setChordKey() 
    {
        // The samples of the last key are unloaded before this key's are loaded.
        for(int soundId : soundMap.values())
            soundPool.unload(soundId);

        // Key 1 loads the same six samples as loadSounds. For any number other than 1 or 2 the map
        // keeps the unloaded IDs, and the pads play nothing.
        if(chordKeyNumber==1)
        {
            soundMap.put(SOUND_PAD_1, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_c, 1));
            soundMap.put(SOUND_PAD_2, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_am, 1));
            soundMap.put(SOUND_PAD_3, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_g, 1));
            soundMap.put(SOUND_PAD_4, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_f, 1));
            soundMap.put(SOUND_PAD_5, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_em, 1));
            soundMap.put(SOUND_PAD_6, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_dm, 1));
        }

        // Key 2 differs from key 1 only on pads 4 and 6, which get the bm and d samples in place
        // of f and dm.
        if(chordKeyNumber==2)
        {
            soundMap.put(SOUND_PAD_1, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_c, 1));
            soundMap.put(SOUND_PAD_2, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_am, 1));
            soundMap.put(SOUND_PAD_3, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_g, 1));
            soundMap.put(SOUND_PAD_4, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_bm, 1));
            soundMap.put(SOUND_PAD_5, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_em, 1));
            soundMap.put(SOUND_PAD_6, soundPool.load(getApplicationContext(), R.raw.guitar_clean1_d, 1));
        }

        // Passes the key number to the view.
        chordView.changeKey(chordKeyNumber);
    }
}
