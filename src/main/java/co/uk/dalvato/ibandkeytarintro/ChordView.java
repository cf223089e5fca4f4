/*
 * Draws a touch-pad panel with a background, four small square pads down the left edge, up to six
 * large pads in a three-column, two-row grid on the right, and a tall image strip between them.
 * onSizeChanged computes every Rect from the view size, and onDraw hands the canvas to
 * refreshView, which paints bitmaps into those Rects. The six chordIcon fields and logoIcon are
 * shared by all pages: modeStatus picks which loader refills them at each draw, so the play page
 * reloads them from keyScale through changeKey. The change and set methods swap bitmaps and call
 * invalidate, and the getters expose the pad Rects.
 */
package co.uk.dalvato.ibandkeytarintro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class ChordView extends View {

    /**
     * Side length of each small square pad; onSizeChanged sets it to the smaller of smallPadWidth
     * and smallPadHeight so the pads stay square.
     */
    private int padButton = 10;

    private int buttonWidth = 10;
    private int buttonHeight = 10;
    private int smallPadWidth = 10;
    private int smallPadHeight = 10;
    private int spacerWidth = 1;
    private int spacerHeight = 1;
    private int border = 10;


    private int panelWidth = 100;
    private int panelHeight = 100;
    private int keyScale = 1;
    /**
     * Page selector that refreshView compares against the four mode constants; a value matching
     * none of them (for example 3) draws only the background and the small pads.
     */
    private int modeStatus= 0;
    private int PLAYMODE = 0;
    private int PRESETMODE = 1;
    private int KEYMODE = 2;
    private int STYLEMODE = 4;





    private Rect chordRect1;
    private Rect chordRect2;
    private Rect chordRect3;
    private Rect chordRect4;
    private Rect chordRect5;
    private Rect chordRect6;
    private Rect beatRect;
    private Rect beatPatternRect;
    private Rect chordPatternRect;
    private Rect chordPresetRect;
    private Rect panelRect;
    private Rect logoRect;
    private Rect keyPanelRect;
    private Rect keyKnobRect;

    private Bitmap keyPanelBitmap;
    private Bitmap keyKnobBitmap;
    /**
     * Field initializers run after super(context) in the constructor, so getResources is usable
     * here; these defaults match what changeKey(1) and the first cases of changeRhythm and
     * changeStrum load.
     */
    private Bitmap panelBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.panel3);

    private Bitmap chordIcon1 = BitmapFactory.decodeResource(getResources(),R.drawable.pad2_c);
    private Bitmap chordIcon2 = BitmapFactory.decodeResource(getResources(),R.drawable.pad2_am);
    private Bitmap chordIcon3 = BitmapFactory.decodeResource(getResources(),R.drawable.pad2_g);
    private Bitmap chordIcon4 = BitmapFactory.decodeResource(getResources(),R.drawable.pad2_f);
    private Bitmap chordIcon5 = BitmapFactory.decodeResource(getResources(),R.drawable.pad2_em);
    private Bitmap chordIcon6 = BitmapFactory.decodeResource(getResources(),R.drawable.pad2_dm);
    private Bitmap beatIcon = BitmapFactory.decodeResource(getResources(),R.drawable.beat);
    private Bitmap beatPatternIcon = BitmapFactory.decodeResource(getResources(),R.drawable.rhythm_1);
    private Bitmap chordPatternIcon = BitmapFactory.decodeResource(getResources(),R.drawable.strum_1);
    private Bitmap chordPresetIcon = BitmapFactory.decodeResource(getResources(),R.drawable.key_c1);
    private Bitmap logoIcon = BitmapFactory.decodeResource(getResources(),R.drawable.dalvato_logo2);





    public ChordView(Context context) {
        super(context);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Worked example for an 800 by 480 view: border 40, panel 760 by 440, buttons 190 by 176,
        // small pads 95 by 70, spacers 19 by 35, padButton 70. Divisions are integer and divide
        // before multiplying, so a panelHeight of 443 still gives buttonHeight 443/5*2 = 176.
        border=w/20;
        // Only one border is subtracted, so panelWidth and panelHeight act as the right and bottom
        // edges of the content, and border serves as the top and left margin.
        panelHeight=h-border;
        panelWidth=w-border;
        buttonWidth=panelWidth/4;
        buttonHeight=panelHeight/5*2;
        smallPadWidth=panelWidth/8;
        smallPadHeight=buttonHeight/5*2;
        spacerWidth=panelWidth/40;
        spacerHeight=buttonHeight/5;

        if(smallPadWidth<smallPadHeight){
            padButton=smallPadWidth;
        }else {
            padButton=smallPadHeight;
        }


        // Columns are laid out from the right edge leftward; with the example values the three
        // columns span 152-342, 361-551 and 570-760, separated by one spacerWidth each. Rects 1, 3
        // and 5 sit at the top (40-216), and 2, 4 and 6 at the bottom (264-440).
        chordRect1 = new Rect(panelWidth - buttonWidth - buttonWidth - buttonWidth -spacerWidth-spacerWidth, border,
                panelWidth - buttonWidth - buttonWidth -spacerWidth-spacerWidth, border + buttonHeight);

        chordRect2 = new Rect(panelWidth - buttonWidth - buttonWidth - buttonWidth -spacerWidth-spacerWidth, panelHeight - buttonHeight,
                            panelWidth - buttonWidth - buttonWidth -spacerWidth-spacerWidth, panelHeight);

        chordRect3 = new Rect(panelWidth - buttonWidth - buttonWidth-spacerWidth, border,
                            panelWidth - buttonWidth-spacerWidth, border + buttonHeight);

        chordRect4 = new Rect(panelWidth - buttonWidth - buttonWidth-spacerWidth, panelHeight - buttonHeight,
                            panelWidth - buttonWidth-spacerWidth, panelHeight);

        chordRect5 = new Rect(panelWidth - buttonWidth, border,
                            panelWidth, border + buttonHeight);

        chordRect6 = new Rect(panelWidth - buttonWidth, panelHeight - buttonHeight,
                            panelWidth, panelHeight);

        //small pads
        beatPatternRect = new Rect(border, border,
                            border+padButton, border+padButton);

        // Small pads are placed on a smallPadHeight pitch but drawn padButton tall. In the example
        // beatPatternRect spans 40-110 and beatRect 145-215, while chordPresetRect (265-335) and
        // chordPatternRect (370-440) are anchored to the bottom edge.
        beatRect = new Rect(border, border+spacerHeight+smallPadHeight,
                            border+padButton, border+smallPadHeight+smallPadHeight+spacerHeight);

        chordPresetRect = new Rect(border, panelHeight-smallPadHeight-smallPadHeight-spacerHeight,
                            border+padButton, panelHeight-smallPadHeight-spacerHeight);

        chordPatternRect = new Rect(border, panelHeight-smallPadHeight,
                            border+padButton, panelHeight);
        //Background
        panelRect = new Rect(0, 0, w, h);
        // The strip starts half a border right of smallPadWidth and ends at smallPadWidth+border;
        // with the example it spans x 115-135 and runs from the top border down to panelHeight.
        logoRect = new Rect(smallPadWidth+(border/2), border, smallPadWidth+border, panelHeight);



    }

    protected void refreshView(Canvas canvas){
        // The background is drawn first so every pad is painted over it; a null source Rect scales
        // the whole bitmap into the destination.
        canvas.drawBitmap(panelBitmap, null, panelRect, null);

        //small pads
        canvas.drawBitmap(beatPatternIcon, null, beatPatternRect, null);
        canvas.drawBitmap(beatIcon, null, beatRect, null);
        canvas.drawBitmap(chordPresetIcon, null, chordPresetRect, null);
        canvas.drawBitmap(chordPatternIcon, null, chordPatternRect, null);
        if(modeStatus==PLAYMODE) {
            // The mode pages overwrite the shared chordIcon and logoIcon fields, so play mode has
            // to restore the chord images for the current keyScale before drawing them.
            changeKey(keyScale);
            canvas.drawBitmap(chordIcon1, null, chordRect1, null);
            canvas.drawBitmap(chordIcon2, null, chordRect2, null);
            canvas.drawBitmap(chordIcon3, null, chordRect3, null);
            canvas.drawBitmap(chordIcon4, null, chordRect4, null);
            canvas.drawBitmap(chordIcon5, null, chordRect5, null);
            canvas.drawBitmap(chordIcon6, null, chordRect6, null);
            canvas.drawBitmap(logoIcon, null, logoRect, null);
        }
        if(modeStatus==KEYMODE) {
            // Key mode shows only two pads, matching the two images setKeyScalePageBitmaps loads;
            // pads 3 to 6 are left undrawn.
            setKeyScalePageBitmaps();
            canvas.drawBitmap(chordIcon1, null, chordRect1, null);
            canvas.drawBitmap(chordIcon2, null, chordRect2, null);
            canvas.drawBitmap(logoIcon, null, logoRect, null);
        }
        if(modeStatus==PRESETMODE) {
            setDrumPatternPageBitmaps();
            canvas.drawBitmap(chordIcon1, null, chordRect1, null);
            canvas.drawBitmap(chordIcon2, null, chordRect2, null);
            canvas.drawBitmap(chordIcon3, null, chordRect3, null);
            canvas.drawBitmap(chordIcon4, null, chordRect4, null);
            canvas.drawBitmap(chordIcon5, null, chordRect5, null);
            canvas.drawBitmap(chordIcon6, null, chordRect6, null);
            canvas.drawBitmap(logoIcon, null, logoRect, null);
        }
        if(modeStatus==STYLEMODE) {
            setStrumPatternPageBitmaps();
            canvas.drawBitmap(chordIcon1, null, chordRect1, null);
            canvas.drawBitmap(chordIcon2, null, chordRect2, null);
            canvas.drawBitmap(chordIcon3, null, chordRect3, null);
            canvas.drawBitmap(chordIcon4, null, chordRect4, null);
            canvas.drawBitmap(chordIcon5, null, chordRect5, null);
            canvas.drawBitmap(chordIcon6, null, chordRect6, null);
            canvas.drawBitmap(logoIcon, null, logoRect, null);
        }

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All drawing goes through refreshView, so the current modeStatus decides which page is
        // painted each time the view is invalidated.
        refreshView(canvas);

    }

    /**
     * Only values 1 to 6 change the icon; any other value keeps the current image but still
     * requests a redraw.
     */
    protected void changeRhythm(int rhythm){
        if(rhythm==1)beatPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.rhythm_1);
        if(rhythm==2)beatPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.rhythm_2);
        if(rhythm==3)beatPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.rhythm_3);
        if(rhythm==4)beatPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.rhythm_4);
        if(rhythm==5)beatPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.rhythm_5);
        if(rhythm==6)beatPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.rhythm_6);
        invalidate();


    }
    /**
     * Same pattern as changeRhythm for the strum pad: values 1 to 6 pick an image, and anything
     * else only triggers a redraw.
     */
    protected void changeStrum(int strum){
        if(strum==1)chordPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.strum_1);
        if(strum==2)chordPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.strum_2);
        if(strum==3)chordPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.strum_3);
        if(strum==4)chordPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.strum_4);
        if(strum==5)chordPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.strum_5);
        if(strum==6)chordPatternIcon=BitmapFactory.decodeResource(getResources(),R.drawable.strum_6);
        invalidate();


    }

    /**
     * The key is stored even when it is neither 1 nor 2. In that case the chord and preset icons
     * keep whatever they held, while the logo is still reset to the play-page image.
     */
    protected void changeKey(int key){
        keyScale=key;
        if(keyScale==1) {
            chordIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_c);
            chordIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_am);
            chordIcon3 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_g);
            chordIcon4 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_f);
            chordIcon5 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_em);
            chordIcon6 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_dm);
            chordPresetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.key_c1);
        }
        if(keyScale==2){
            chordIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_c);
            chordIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_am);
            chordIcon3 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_g);
            chordIcon4 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_bm);
            chordIcon5 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_em);
            chordIcon6 = BitmapFactory.decodeResource(getResources(), R.drawable.pad2_d);
            chordPresetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.key_g1);
        }
        logoIcon=BitmapFactory.decodeResource(getResources(),R.drawable.dalvato_logo2);
        invalidate();


    }

    /**
     * Only records the page and schedules a redraw; the page's bitmaps are loaded later, by
     * refreshView during onDraw.
     */
    protected void setModeStatus(int status){
        modeStatus=status;
        invalidate();
    }

    //bitmaps for keys Page
    protected void setKeyScalePageBitmaps(){
        chordIcon1=BitmapFactory.decodeResource(getResources(),R.drawable.key_scale_c_maj);
        chordIcon2=BitmapFactory.decodeResource(getResources(),R.drawable.key_scale_g_maj);
        logoIcon=BitmapFactory.decodeResource(getResources(),R.drawable.select_a_keyscale );
    }

    /**
     * Fills all six pad icons and the strip image for the preset page; refreshView calls it on
     * each draw while modeStatus equals PRESETMODE.
     */
    protected void setDrumPatternPageBitmaps(){
        chordIcon1=BitmapFactory.decodeResource(getResources(),R.drawable.beat_rock);
        chordIcon2=BitmapFactory.decodeResource(getResources(),R.drawable.beat_fast);
        chordIcon3=BitmapFactory.decodeResource(getResources(),R.drawable.beat_16hh);
        chordIcon4=BitmapFactory.decodeResource(getResources(),R.drawable.beat_slow);
        chordIcon5=BitmapFactory.decodeResource(getResources(),R.drawable.beat_pop1);
        chordIcon6=BitmapFactory.decodeResource(getResources(),R.drawable.beat_pop2);
        logoIcon=BitmapFactory.decodeResource(getResources(),R.drawable.select_a_drum_beat );
    }
    /**
     * Fills all six pad icons and the strip image for the style page; refreshView calls it on each
     * draw while modeStatus equals STYLEMODE.
     */
    protected void setStrumPatternPageBitmaps(){
        chordIcon1=BitmapFactory.decodeResource(getResources(),R.drawable.strum_pop1);
        chordIcon2=BitmapFactory.decodeResource(getResources(),R.drawable.strum_pop2);
        chordIcon3=BitmapFactory.decodeResource(getResources(),R.drawable.strum_alt1);
        chordIcon4=BitmapFactory.decodeResource(getResources(),R.drawable.strum_alt2);
        chordIcon5=BitmapFactory.decodeResource(getResources(),R.drawable.strum_rok1);
        chordIcon6=BitmapFactory.decodeResource(getResources(),R.drawable.strum_rok2);
        logoIcon=BitmapFactory.decodeResource(getResources(),R.drawable.select_a_strum_style );
    }



    //methods to return pad rectangles

    protected Rect getBeatPad(){return beatRect;}
    /**
     * These return the Rect objects last built in onSizeChanged, so they are null before the first
     * layout pass. A resize assigns new Rect instances, so callers should fetch them again rather
     * than keep old references.
     */
    protected Rect getBeatPatternPad(){return beatPatternRect;}
    protected Rect getChordPad1(){return chordRect1;}
    protected Rect getChordPad2(){return chordRect2;}
    protected Rect getChordPad3(){return chordRect3;}
    protected Rect getChordPad4(){return chordRect4;}
    protected Rect getChordPad5(){return chordRect5;}
    protected Rect getChordPad6(){return chordRect6;}
    protected Rect getChordPresetRect(){return chordPresetRect;}
    protected Rect getChordPatternPad(){return chordPatternRect;}
}
