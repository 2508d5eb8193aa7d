/*
 * Launches the calculator under Robolectric and checks its displays after typed key sequences.
 * Each test gets a fresh activity from launch() and presses buttons found by their label text, so
 * each click goes through the layout's click handlers. It then reads the main, small, operator and
 * memory displays by id. The tests cover the entry limit, the decimal point, delete, clear,
 * chained operators, unary keys, rounding to eleven characters, memory, locale and the error lock.
 */
package com.fendevel.android.calculatorplus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Replaced before every test by launch(), so no state carries from one test to the next.
     */
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Started as the launcher does: from the manifest's MAIN/LAUNCHER entry.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launcher intent, so if the launcher entry is not MainActivity
        // the cast on the next line throws and every test fails.
        Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume, so the layout exists and the
        // ad request has been made.
        activity = (MainActivity) Robolectric.buildActivity(launched, intent).setup().get();
    }

    // Presses the layout's keys by their labels, so each click goes through android:onClick.
    private void press(String keys) {
        // Labels are split on single spaces, so a label that contains a space cannot be pressed.
        for (String key : keys.split(" ")) {
            // A label that matches no button makes find return null, and the click then throws,
            // failing the test.
            find(activity.getWindow().getDecorView(), key).performClick();
        }
    }

    /**
     * Searches depth first and returns the first button, in child order, whose text equals the
     * label exactly.
     */
    private static View find(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Assumes the id names a TextView or a subclass such as AdView; any other view type throws on
     * the cast.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String main() {
        return text(R.id.maindisplay);
    }

    @Test
    public void launchShowsZeroLogoAndAdBanner() {
        assertEquals("0.", main());
        // Masking with the two flags ignores any other display options the action bar has.
        int logo = ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME;
        assertEquals(logo, activity.getSupportActionBar().getDisplayOptions() & logo);
        assertEquals("Ad", text(R.id.adView));
    }

    @Test
    public void digitsReplaceLoneZeroStopAtTheLimitAndStartAfresh() {
        press("0 7");
        assertEquals("7.", main());
        press("1 2 3 4 5 6 7 8 9 0");
        // Ten digits is the limit: the trailing 0 after 7123456789 is ignored.
        assertEquals("7123456789.", main());
        press("C 1 . 2 3 4 5 6 7 8 9 0 1");
        // The final 1 is dropped because 1234567890 already fills the ten digits.
        assertEquals("1.234567890", main());
        press("+ 2 = 5");
        assertEquals("5.", main());
    }

    @Test
    public void pointIsTakenOncePerEntry() {
        press("1 . . 5");
        assertEquals("1.5", main());
        press("+ 2 = . 5");
        // 1.5 + 2 gives 3.5, and the point after = starts a new entry, 0., then 5.
        assertEquals("0.5", main());
    }

    @Test
    public void deleteDropsTheLastCharacterDownToZero() {
        press("1 2 DEL");
        assertEquals("1.", main());
        press("DEL");
        assertEquals("0.", main());
        press("DEL 4");
        assertEquals("4.", main());
        press("± DEL");
        assertEquals("0.", main());
    }

    @Test
    public void clearResetsEntryScreensAndErrorLock() {
        press("1 / 0 = 5");
        assertEquals("Error.", main());
        press("2 + C");
        assertEquals("0.", main());
        assertEquals("", text(R.id.smalldisplay));
        assertEquals("", text(R.id.opdisplay));
        press("5");
        assertEquals("5.", main());
    }

    @Test
    public void binaryKeysMoveTheOperandAndChain() {
        press("2 +");
        assertEquals("2", text(R.id.smalldisplay));
        assertEquals("+", text(R.id.opdisplay));
        assertEquals("0.", main());
        press("3 *");
        assertEquals("*", text(R.id.opdisplay));
        press("4 - 6 =");
        // Operators chain from left to right: 2 + 3 = 5, then 5 * 4 = 20, then 20 - 6 = 14.
        assertEquals("14.", main());
        assertEquals("", text(R.id.opdisplay));
    }

    @Test
    public void unaryKeysApplyToTheEntry() {
        press("5 0 %");
        assertEquals("0.5", main());
        press("C 9 √");
        assertEquals("3.", main());
        press("C 4 1/x");
        assertEquals("0.25", main());
        press("C 5 ±");
        assertEquals("-5.", main());
        press("C 2 + 9 √");
        assertEquals("3.", main());
        assertEquals("+", text(R.id.opdisplay));
        press("=");
        assertEquals("5.", main());
        press("C 2 + 3 1/x DEL");
        // One third shows as 0.333333333, and DEL removes its last character.
        assertEquals("0.33333333", main());
        press("C 1 - 1 1/x 5 =");
        // The reciprocal of 1 is replaced by the typed 5, so 1 - 5 = -4.
        assertEquals("-4.", main());
    }

    @Test
    public void equalsComputesAndFitsElevenCharacters() {
        press("7 / 2 =");
        assertEquals("3.5", main());
        press("1 / 3 =");
        // 0.333333333 is eleven characters, the display width.
        assertEquals("0.333333333", main());
        press("=");
        assertEquals("0.333333333", main());
        Locale locale = Locale.getDefault();
        // Under German defaults the decimal separator would be a comma, so this checks the display
        // still shows a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            press("7 / 2 =");
            assertEquals("3.5", main());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void memoryAddsRecallsAndClears() {
        press("5 M+ M+");
        assertEquals("M", text(R.id.memdisplay));
        press("C MR");
        assertEquals("10.", main());
        press("MC");
        assertEquals("", text(R.id.memdisplay));
        press("MR");
        assertEquals("0.", main());
    }

    @Test
    public void errorsShowAndLockInputUntilClear() {
        press("8 / 0 = 5 . + 1/x M+");
        assertEquals("Error.", main());
        assertEquals("", text(R.id.memdisplay));
        press("C 0 1/x 5 =");
        assertEquals("Error.", main());
        // 9999999999 * 99 needs more than eleven characters, so it shows Error.
        press("C 9 9 9 9 9 9 9 9 9 9 * 9 9 =");
        assertEquals("Error.", main());
        // About 1e-10 is too small to show in eleven characters.
        press("C 1 / 9 9 9 9 9 9 9 9 9 9 =");
        assertEquals("Error.", main());
        // The square root of -4 is an error, and the 5 pressed after it is locked out.
        press("C 4 ± √ 5");
        assertEquals("Error.", main());
        press("C 2 / 0 +");
        assertEquals("Error.", main());
        press("C 2 / 0 ±");
        assertEquals("Error.", main());
        press("C 6");
        assertEquals("6.", main());
    }

    @Test
    public void wholeMemoryPendingSignAndPendingReciprocalOfZero() {
        press("9 9 9 9 9 9 9 9 9 9 M+ MR");
        assertEquals("9999999999.", main());
        press("C 2 + 5 ± 3");
        // The sign set before typing stays with the entry: 5, then ±, then 3 gives -53, and 2 +
        // -53 = -51.
        assertEquals("-53.", main());
        press("=");
        assertEquals("-51.", main());
        press("C 2 + 0 1/x");
        assertEquals("Error.", main());
        press("5");
        assertEquals("Error.", main());
        press("C 5");
        assertEquals("5.", main());
    }
}
