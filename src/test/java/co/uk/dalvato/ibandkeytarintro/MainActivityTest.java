/*
 * Robolectric tests that launch MainActivity afresh before each test, touch ChordView's pads by
 * sending down and up events to their centres, and check what the app plays and draws. Ear reads
 * the activity's two SoundPool shadows by reflection and keeps each new playback with its left
 * volume and the time it was polled. screen() records where ChordView draws each bitmap and names
 * the bitmap by matching it against the drawable resources. Each test that starts the drum loop
 * ends with stopBeat, which joins the loop's thread so that it does not run on past the test.
 */
package co.uk.dalvato.ibandkeytarintro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each job of the app, run as Android runs it: MainActivity launched and given the window focus,
 * touches sent to the centre of the pads that ChordView hands out, sounds read from Robolectric's
 * SoundPool shadow and the screen from what ChordView draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The four drum sounds, read from the beat pool; any sound outside DRUMS counts as a chord in
     * Heard.isChord.
     */
    private static final int KICK = R.raw.kick_01;
    private static final int SNARE = R.raw.snare_01;
    private static final int CLOSED = R.raw.closed_hat_01;
    private static final int OPEN = R.raw.open_hat_01;
    private static final int[] DRUMS = {KICK, SNARE, CLOSED, OPEN};
    /**
     * Chord sounds read from the chord pool, in pad order for key C at indexes 0 to 5; a chord
     * sound missing from this array is never heard by Ear.
     */
    private static final int[] CHORDS = {R.raw.guitar_clean1_c, R.raw.guitar_clean1_am,
            R.raw.guitar_clean1_g, R.raw.guitar_clean1_f, R.raw.guitar_clean1_em,
            R.raw.guitar_clean1_dm, R.raw.guitar_clean1_bm, R.raw.guitar_clean1_d};

    /**
     * Drawable names expected on chord pads 1 to 6 of the play page in key C.
     */
    private static final String[] KEY_C = {
            "pad2_c", "pad2_am", "pad2_g", "pad2_f", "pad2_em", "pad2_dm"};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ChordView view;
    /**
     * The six chord pad rectangles, index 0 being pad 1; the choice pages also draw their tiles in
     * these rectangles.
     */
    private Rect[] pads;

    @Before
    public void launch() {
        // Pad rectangles are read only once the activity is set up and has window focus.
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        view = activity.chordView;
        pads = new Rect[] {view.getChordPad1(), view.getChordPad2(), view.getChordPad3(),
                view.getChordPad4(), view.getChordPad5(), view.getChordPad6()};
    }

    @Test
    public void launchShowsThePlayPageFullScreenInLandscape() {
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertNull(activity.getSupportActionBar());
        Map<Rect, String> screen = screen();
        // A rectangle covering the whole view holds the background.
        assertEquals("panel3", screen.get(new Rect(0, 0, view.getWidth(), view.getHeight())));
        assertPlayPage(screen, "rhythm_1", "strum_1", "key_c1", KEY_C);
    }

    @Test
    public void chordPadPlaysItsChordAtOnceAndOtherTouchesNothing() {
        // Created before the taps, so only sounds played from here on are heard.
        Ear ear = new Ear();
        for (int pad = 0; pad < 6; pad++) {
            tap(pads[pad]);
        }
        assertEquals(List.of(CHORDS[0], CHORDS[1], CHORDS[2], CHORDS[3], CHORDS[4], CHORDS[5]),
                ear.sounds());
        Map<Rect, String> screen = screen();
        // A 2 by 2 rectangle in the bottom right corner, whose centre lies outside every pad: it
        // must add no sound and leave the screen as it was.
        tap(new Rect(view.getWidth() - 2, view.getHeight() - 2, view.getWidth(), view.getHeight()));
        assertEquals(6, ear.sounds().size());
        assertEquals(screen, screen());
    }

    @Test
    public void beatPadStartsTheDrumLoopAndStopsIt() throws InterruptedException {
        Ear ear = new Ear();
        long start = System.currentTimeMillis();
        tap(view.getBeatPad());
        // Waits for nine drum sounds: a kick at volume 0, then eight pattern steps at full volume.
        List<Heard> heard = ear.until(9);
        assertEquals(List.of(KICK, KICK, CLOSED, SNARE, CLOSED, KICK, CLOSED, SNARE, OPEN),
                ear.sounds().subList(0, 9));
        assertEquals(0f, heard.get(0).volume(), 0f);
        // Times are poll times, at or after the real playback, so the silent kick comes at least
        // 800 ms after the tap.
        assertTrue(heard.get(0).time() - start >= 800);
        for (Heard step : heard.subList(1, 9)) {
            assertEquals(1f, step.volume(), 0f);
        }
        // Leaving the app stops the loop, and coming back starts it again.
        controller.pause().stop();
        int hidden = loopEnds(ear);
        controller.start().resume();
        // Two more drum sounds after the resume prove the loop started again.
        ear.until(hidden + 2);
        stopBeat(ear);
    }

    @Test
    public void heldChordIsStrummedOnTheMarkedStepsUntilLifted() throws InterruptedException {
        Ear ear = new Ear();
        tap(view.getBeatPad());
        touch(MotionEvent.ACTION_DOWN, pads[0]);
        // Holding a chord pad while the beat runs plays nothing at the moment of the touch.
        assertEquals(List.of(), ear.sounds());
        // Seven drum sounds are the silent kick and steps 0 to 10, so the finger is lifted before
        // step 12.
        ear.until(7);
        touch(MotionEvent.ACTION_UP, pads[0]);
        List<Heard> heard = ear.until(9);
        stopBeat(ear);
        // Drum pattern 1 sounds on every even step, so the 8 drum hits after the silent kick are
        // steps 0, 2, .. 14; strum pattern 1 marks steps 0, 4, 8 and 12, and the finger was lifted
        // after step 10.
        List<Heard> steps = new ArrayList<>();
        List<Integer> strummed = new ArrayList<>();
        // Every chord heard must be pad 1's chord; the drum sounds become the step timeline, with
        // the silent kick at index 0.
        for (Heard sound : heard) {
            if (sound.isChord()) {
                assertEquals(CHORDS[0], sound.sound());
            } else {
                steps.add(sound);
            }
        }
        for (Heard sound : heard) {
            if (sound.isChord()) {
                // Starts at 1 to skip the silent kick; drum sound i is step (i - 1) * 2, so a
                // chord nearest steps.get(5) counts as step 8.
                int nearest = 1;
                for (int i = 1; i < steps.size(); i++) {
                    if (Math.abs(steps.get(i).time() - sound.time())
                            < Math.abs(steps.get(nearest).time() - sound.time())) {
                        nearest = i;
                    }
                }
                strummed.add((nearest - 1) * 2);
            }
        }
        // Step 12 comes after the lift, so only three strums are expected.
        assertEquals(List.of(0, 4, 8), strummed);
    }

    @Test
    public void drumLoopStepsFollowTheTempoOfTheChosenPattern() throws InterruptedException {
        Ear ear = new Ear();
        tap(view.getBeatPad());
        List<Heard> rock = ear.until(6);
        stopBeat(ear);
        tap(view.getBeatPatternPad());
        // Picks beat pattern 4 on the drum beat page.
        tap(pads[3]);
        // A new Ear starts counting again, so sounds() below lists the second loop only.
        ear = new Ear();
        tap(view.getBeatPad());
        List<Heard> slow = ear.until(6);
        stopBeat(ear);
        assertEquals(List.of(KICK, KICK, CLOSED, CLOSED, OPEN, KICK), ear.sounds().subList(0, 6));
        // Steps 0 to 8 of both patterns: 8 sixteenth notes at 120 and at 80 bpm.
        double ratio = (double) (slow.get(5).time() - slow.get(1).time())
                / (rock.get(5).time() - rock.get(1).time());
        assertEquals(1.5, ratio, 0.1);
    }

    @Test
    public void drumBeatPageSetsThePatternChosen() {
        tap(view.getBeatPatternPad());
        assertPage(screen(), "select_a_drum_beat",
                "beat_rock", "beat_fast", "beat_16hh", "beat_slow", "beat_pop1", "beat_pop2");
        tap(pads[3]);
        assertPlayPage(screen(), "rhythm_4", "strum_1", "key_c1", KEY_C);
    }

    @Test
    public void strumStylePageSetsTheStyleChosen() {
        tap(view.getChordPatternPad());
        assertPage(screen(), "select_a_strum_style",
                "strum_pop1", "strum_pop2", "strum_alt1", "strum_alt2", "strum_rok1", "strum_rok2");
        tap(pads[5]);
        assertPlayPage(screen(), "rhythm_1", "strum_6", "key_c1", KEY_C);
    }

    @Test
    public void keyChosenChangesPadsFourAndSixAndOutlivesAFocusChange() {
        tap(view.getChordPresetRect());
        Map<Rect, String> keys = screen();
        // The key page has only two tiles, so pad 3 draws nothing.
        assertPage(keys, "select_a_keyscale", "key_scale_c_maj", "key_scale_g_maj");
        assertNull(keys.get(pads[2]));
        tap(pads[1]);
        // Tile 2 picks G major, which turns pads 4 and 6 into Bm and D.
        assertKeyOutlivesAFocusChange("key_g1", "pad2_bm", "pad2_d",
                R.raw.guitar_clean1_bm, R.raw.guitar_clean1_d);
        tap(view.getChordPresetRect());
        tap(pads[0]);
        assertKeyOutlivesAFocusChange("key_c1", "pad2_f", "pad2_dm",
                R.raw.guitar_clean1_f, R.raw.guitar_clean1_dm);
    }

    private void assertKeyOutlivesAFocusChange(String key, String pad4, String pad6, int chord4,
            int chord6) {
        // The window loses and regains focus before checking, so the chosen key has to survive it.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        Ear ear = new Ear();
        tap(pads[3]);
        tap(pads[5]);
        assertEquals(List.of(chord4, chord6), ear.sounds());
        assertPlayPage(screen(), "rhythm_1", "strum_1", key,
                "pad2_c", "pad2_am", "pad2_g", pad4, "pad2_em", pad6);
    }

    @Test
    public void pagePadOpensItsPageAndTouchedAgainGoesBackUnchanged() {
        Map<Rect, String> play = screen();
        Rect[] pagePads = {view.getBeatPatternPad(), view.getChordPatternPad(),
                view.getChordPresetRect()};
        String[] prompts = {"select_a_drum_beat", "select_a_strum_style", "select_a_keyscale"};
        for (int page = 0; page < 3; page++) {
            tap(pagePads[page]);
            assertEquals(prompts[page], logo(screen()));
            tap(pagePads[page]);
            // Touching the same pad again must return exactly the play page seen before.
            assertEquals(play, screen());
        }
    }

    @Test
    public void pagePadsDoNothingWhileTheBeatRuns() throws InterruptedException {
        Map<Rect, String> play = screen();
        Ear ear = new Ear();
        tap(view.getBeatPad());
        tap(view.getBeatPatternPad());
        tap(view.getChordPatternPad());
        tap(view.getChordPresetRect());
        // With the beat running, none of the three page pads changes the screen.
        assertEquals(play, screen());
        stopBeat(ear);
    }

    @Test
    public void keyPageIgnoresChordPadsThreeToSix() {
        tap(view.getChordPresetRect());
        Map<Rect, String> keys = screen();
        Ear ear = new Ear();
        for (int pad = 2; pad < 6; pad++) {
            tap(pads[pad]);
        }
        // Only tiles 1 and 2 mean something on the key page; the other pads must neither play nor
        // redraw.
        assertEquals(List.of(), ear.sounds());
        assertEquals(keys, screen());
    }

    private void tap(Rect pad) {
        touch(MotionEvent.ACTION_DOWN, pad);
        touch(MotionEvent.ACTION_UP, pad);
    }

    private void touch(int action, Rect pad) {
        // Down and event times and meta state are 0; the exact float centre of the pad is touched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, pad.exactCenterX(), pad.exactCenterY(),
                0);
        // Sent to the activity rather than the view, so the touch passes through the window as a
        // real one does.
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches the beat pad again and waits for the loop's thread to end. */
    private void stopBeat(Ear ear) throws InterruptedException {
        tap(view.getBeatPad());
        loopEnds(ear);
    }

    /** Waits for the loop's thread to end, checks it played nothing more and counts what played. */
    private int loopEnds(Ear ear) throws InterruptedException {
        int heard = ear.sounds().size();
        // The loop's thread is read from the activity's playTimer field; join waits at most 10
        // seconds.
        Thread loop = ReflectionHelpers.getField(activity, "playTimer");
        loop.join(10000);
        assertFalse(loop.isAlive());
        // The same count after the thread ended means nothing played while it was stopping.
        assertEquals(heard, ear.sounds().size());
        return heard;
    }

    /** What ChordView draws now: each rectangle with the name of the drawable drawn in it. */
    private Map<Rect, String> screen() {
        Map<Rect, String> screen = new HashMap<>();
        // Only the drawBitmap overload taking source and destination rectangles is recorded; the
        // backing bitmap just gives the canvas the view's size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                // The rectangle is copied so the key stays fixed if dst changes later; a second
                // bitmap drawn in the same rectangle replaces the first.
                screen.put(new Rect(dst), nameOf(bitmap));
            }
        };
        view.draw(canvas);
        return screen;
    }

    private String nameOf(Bitmap bitmap) {
        // Decodes every drawable and compares it with sameAs, so a bitmap gets a name only when
        // its size, config and pixels equal a freshly decoded resource; the first match wins and
        // "?" means none matched.
        for (Field field : R.drawable.class.getFields()) {
            int id = ReflectionHelpers.getStaticField(field);
            Bitmap drawable = BitmapFactory.decodeResource(activity.getResources(), id);
            if (drawable != null && drawable.sameAs(bitmap)) {
                return field.getName();
            }
        }
        return "?";
    }

    /** The logo strip: what is drawn between the small pads and the chord pads. */
    private String logo(Map<Rect, String> screen) {
        for (Map.Entry<Rect, String> drawn : screen.entrySet()) {
            Rect strip = drawn.getKey();
            // The first entry found lying between the beat pad's right edge and pad 1's left edge;
            // HashMap order is arbitrary, so this expects one such rectangle, and null means none.
            if (strip.left >= view.getBeatPad().right && strip.right <= pads[0].left) {
                return drawn.getValue();
            }
        }
        return null;
    }

    private void assertPage(Map<Rect, String> screen, String prompt, String... tiles) {
        assertEquals(prompt, logo(screen));
        // Tiles are matched to pads in order; pads beyond the tiles given go unchecked.
        for (int tile = 0; tile < tiles.length; tile++) {
            assertEquals(tiles[tile], screen.get(pads[tile]));
        }
    }

    private void assertPlayPage(Map<Rect, String> screen, String rhythm, String strum, String key,
            String... chords) {
        // The play page shows the logo in the strip and the chord drawables on the pads.
        assertPage(screen, "dalvato_logo2", chords);
        assertEquals("beat", screen.get(view.getBeatPad()));
        assertEquals(rhythm, screen.get(view.getBeatPatternPad()));
        assertEquals(strum, screen.get(view.getChordPatternPad()));
        assertEquals(key, screen.get(view.getChordPresetRect()));
    }

    /**
     * volume is the left channel volume; time is when the playback was polled, not when it played.
     */
    private record Heard(int sound, float volume, long time) {
        boolean isChord() {
            for (int drum : DRUMS) {
                if (drum == sound) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Hears what the activity's two pools play from now on, in order, with volume and time. */
    private final class Ear {
        /**
         * Both pools are read from the activity's private fields.
         */
        private final ShadowSoundPool chords = pool("soundPool");
        private final ShadowSoundPool drums = pool("soundPoolBeats");
        /**
         * For each sound id, how many of its playbacks are already in heard, so each poll adds
         * only the newer ones.
         */
        private final Map<Integer, Integer> counted = new HashMap<>();
        private final List<Heard> heard = new ArrayList<>();

        /**
         * The first poll counts the playbacks made so far, and clearing heard keeps them out of
         * what is heard.
         */
        Ear() {
            poll();
            heard.clear();
        }

        private ShadowSoundPool pool(String name) {
            return shadowOf((SoundPool) ReflectionHelpers.getField(activity, name));
        }

        private void poll() {
            long now = System.currentTimeMillis();
            // Within one poll, drums are added before chords and in array order, all with the same
            // time, so sounds played between two polls are not in true order.
            for (int[] sounds : new int[][] {DRUMS, CHORDS}) {
                for (int sound : sounds) {
                    List<ShadowSoundPool.Playback> played;
                    try {
                        played = (sounds == DRUMS ? drums : chords).getResourcePlaybacks(sound);
                    } catch (RuntimeException e) {
                        // The beat loop adds to the shadow's plain list while it is read:
                        // read it again at the next poll.
                        return;
                    }
                    // Appends playbacks from the last counted index; if a read fails part way, the
                    // rest is picked up at the next poll.
                    for (int i = counted.getOrDefault(sound, 0); i < played.size(); i++) {
                        heard.add(new Heard(sound, played.get(i).leftVolume, now));
                    }
                    counted.put(sound, played.size());
                }
            }
        }

        List<Integer> sounds() {
            poll();
            List<Integer> sounds = new ArrayList<>();
            for (Heard sound : heard) {
                sounds.add(sound.sound());
            }
            return sounds;
        }

        /** Polls until the given number of drum sounds is heard, for at most 20 seconds. */
        List<Heard> until(int drumSounds) throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            // Only drum sounds count toward the target; each failed wait fails the test and prints
            // what was heard.
            while (heard.stream().filter(sound -> !sound.isChord()).count() < drumSounds) {
                assertTrue("heard only " + heard, System.currentTimeMillis() < end);
                // A 1 ms sleep keeps poll times within a few milliseconds of the real playbacks.
                Thread.sleep(1);
                poll();
            }
            // The returned list is the live one, so later polls keep adding to it.
            return heard;
        }
    }
}
