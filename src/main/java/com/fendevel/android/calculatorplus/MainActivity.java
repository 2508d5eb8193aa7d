/*
 * Runs a calculator screen in which button handlers edit the entry text in display, and
 * updateScreen copies that text to the main view with a trailing point. A binary operator key
 * moves the entry to the small screen and stores the operator in currentOperator; "=" or a
 * following operator key then applies it through operateArithmetic, and resultDisplay rounds and
 * fits the answer into at most eleven characters. Unary keys go through operatorCheck, which
 * reports their kind through the shared unaryCheck field. The _error flag blocks digit, operator
 * and memory-add keys until clear or memory recall resets it, while completedOpt makes the next
 * digit start a new number.
 */
package com.fendevel.android.calculatorplus;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {

    private TextView _screen;
    private TextView _smallscreen;
    private TextView _opscreen;
    private TextView _mscreen;
    private AdView mAdView;
    /**
     * Current entry as typed, usually without a trailing point; updateScreen adds one only on
     * screen, so "12" is shown as "12.".
     */
    private String display = "0";
    /**
     * Memory register, changed only by M+ and MC and read by MR.
     */
    private Double mem = 0.0;
    /**
     * Set when display holds "Error" or an unusable result; digits, operators and M+ check it and
     * do nothing while it is true.
     */
    private boolean _error = false;
    /**
     * True after "=", %, 1/x or √, so the next digit or point replaces the entry instead of
     * extending it.
     */
    private boolean completedOpt = false;
    /**
     * Operator text of the pending binary operation, or empty when none waits for a right operand.
     */
    private String currentOperator = "";
    /**
     * Written by every operatorCheck call: 1 when the key was a unary operator, 0 otherwise, read
     * right after the call.
     */
    private int unaryCheck = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or the views would be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ads are initialized and a banner request is loaded before the calculator views are
        // bound; the calculator logic does not depend on it.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ActionBar ab = getSupportActionBar();
        ab.setLogo(R.mipmap.ic_launcher);
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        _screen = (TextView) this.findViewById(R.id.maindisplay);
        _screen.setText(display);
        _smallscreen = (TextView) this.findViewById(R.id.smalldisplay);
        _opscreen = (TextView) this.findViewById(R.id.opdisplay);
        _mscreen = (TextView) this.findViewById(R.id.memdisplay);
        // Resets entry, operator and error flag so the first paint shows "0.".
        clear();
        updateScreen();
    }

    /**
     * Paints display onto the main view; the font shrinks from 60 to 50 once the entry passes
     * eight characters, for example "123456789".
     */
    private void updateScreen()
    {
        if (display.contains("."))
        {
            _screen.setText(display);
        }
        else
        {
            _screen.setText(display + ".");
        }
        if (display.length() > 8) _screen.setTextSize(50);
        else _screen.setTextSize(60);
    }

//*****************************************************Memory module*********************************************************************************
    public void onClickMr (View view){
        // Whole values show without a fractional part: 5.0 becomes "5", while 2.5 stays "2.5".
        if (mem % 1 == 0.0)
        {
            display = String.valueOf(mem.longValue());
        }
        else
        {
            display = String.valueOf(mem);
        }
        updateScreen();
        // Recalling memory replaces an "Error" entry with a number, so input is unlocked again.
        _error = false;
    }

    public void onClickMc (View view){
        _mscreen.setText("");
        mem = 0.0;
    }

    public void onClickMp (View view){

        if (!_error)
        {
            // The memory indicator stays on until MC, even when the sum returns to zero.
            _mscreen.setText(R.string.indicator_memory);
            // The entry text parses even with a trailing point, for example "3." adds 3.0.
            mem += Double.valueOf(display);
        }
    }

//*****************************************************Numpad module*********************************************************************************

    public void onClickDec(View view)
    {
        Boolean _accept_edit = false;
        Button pressedButton = (Button) view;
        String updateText = display;

        // After "=" or a completing unary key, the point starts a new number, unless an error
        // shows.
        if (completedOpt && !_error)
        {
            completedOpt = false;
            updateText = "0";
        }
        // A second point is ignored, as is a point on an entry that already has ten characters.
        if (updateText.contains(".") || updateText.length() >= 10)
        {
        }
        else
        {
            updateText += pressedButton.getText();
            _accept_edit = true;
        }
        if (_accept_edit) display = updateText;
        updateScreen();
    }

    public void onClickNumber(View view)
    {
        Boolean _accept_edit = false;

        Button pressedButton = (Button) view;
        String updateText = display;

        // After "=" or a completing unary key, the next digit starts a new number, unless an error
        // shows.
        if (completedOpt && !_error)
        {
            display = "0";
            completedOpt = false;
            updateText = "0";
        }

        if (!_error)
        {
            // A lone "0" is dropped so typing 5 gives "5" instead of "05".
            if (updateText.contentEquals("0"))
            {
                updateText = "";
            }
            if (updateText.contains("."))
            {
                // With a point present the entry may reach eleven characters, so ten digits plus
                // the point still fit: "123456789." accepts one more digit.
                if (updateText.length() > 10)
                {
                }
                else
                {
                    updateText += pressedButton.getText();
                    _accept_edit = true;
                }
            }
            else
            {
                // Without a point the entry stops at ten digits.
                if (updateText.length() >= 10)
                {
                }
                else
                {
                    updateText += pressedButton.getText();
                    _accept_edit = true;
                }
            }

            if (_accept_edit) display = updateText;
            updateScreen();
        }
    }

    public void onClickDelete(View view)
    {
        // An entry that is already zero or a bare point is left as it is; only an empty entry is
        // reset.
        if (display == "0." || display == "0" || display == "." || display.length() == 0)
        {
            if (display.length() == 0)
            {
                display = "0";
                updateScreen();
            }
            //invalid input
        }
        else
        {
            // Removes the last character. An empty result, or a lone minus sign, falls back to "0".
            int len = display.length();
            display = display.substring(0,(len-1));
            if (display.length() == 0 || display.equals("-"))
            {
                display = "0";
                updateScreen();
            }
            else
            {
                updateScreen();
            }
        }
    }

//*****************************************************Operator module*********************************************************************************

    public  void onClickOperator (View view){
        Button pressedButton = (Button) view;

        // While an error shows, operator keys are ignored until clear.
        if(_error){return;}
        if (currentOperator.length() > 0)
        {
            // pre operator Store in _small screen
            // current operator displayed
            String tmp = "0";
            // The pressed key is first tried as a unary operator. unaryCheck tells whether it was
            // one (1) or a binary operator (0). The entry keeps the value shown; after an error it
            // keeps the raw number, since "Error" would not parse below.
            double result = operatorCheck(pressedButton.getText().toString());

            if (unaryCheck == 1) {
                resultDisplay(result);
                updateScreen();
                // The first operatorCheck result is reused as the entry value, so after a unary
                // key this text is the unary result.
                if (display.contains("Error")) display = String.valueOf(result);
            }
            // The pending binary operation runs on the small-screen value and display. When the
            // key was unary, this result is dropped below. A division by a zero entry shows
            // "Error".
            result = operateArithmetic(_smallscreen.getText().toString(), display, currentOperator);
            if (display.contains("Error"))
            {
                updateScreen();
                return;
            }
            // tmp keeps the entry, or the unary result, before display is overwritten with the
            // pending result.
            tmp = display;
            // The key is checked again on the entry, so 1/x of a zero result here does not lock
            // input.
            currentOperator = pressedButton.getText().toString();
           operatorCheck(currentOperator);
            display = String.valueOf(result);

            // Binary key: the pending result becomes the new left operand, so 5 + 3 then * leaves
            // "8.0" on the small screen and * pending.
            if (unaryCheck == 0)
            {
                _smallscreen.setText(display);
                _opscreen.setText(currentOperator);
                display = "0";
                updateScreen();
            }

            if (unaryCheck == 1)
            {
                // Unary key: the earlier pending operator, read back from the operator screen,
                // stays in force and only the entry changes, so 5 + 16 then √ leaves + pending
                // with entry "4".
                currentOperator = _opscreen.getText().toString();

                // A zero value such as "0.0" or "-0.0" is stored as "0" so the entry starts clean.
                if (Double.valueOf(tmp) == 0)
                {
                    tmp = "0";
                }
                display = tmp;
            }
        }
        else
        {
            // No pending operation: a unary key acts on the entry at once, a binary key starts a
            // new operation.
            currentOperator = pressedButton.getText().toString();
            double result = operatorCheck(currentOperator);

            if (unaryCheck == 1)
            {
                if (!display.contains("Error"))
                {
                    resultDisplay(result);
                    currentOperator = "";
                    _smallscreen.setText("");
                    _opscreen.setText(currentOperator);
                }
                else
                {
                    // Only 1/x of zero reaches this branch, since only that case writes "Error" in
                    // operatorCheck.
                    _error = true;
                }
                updateScreen();
            }
            else
            {
                // The entry moves to the small screen as the left operand and the entry restarts
                // at "0".
                _smallscreen.setText(display);
                _opscreen.setText(currentOperator);
                display = "0";
                updateScreen();
            }
        }
    }

    public void onClickEqual(View view)
    {
        double result = 0.0;
        String leftSide = _smallscreen.getText().toString();
        String rightSide = display;

        // With nothing pending, "=" only marks the entry as finished so the next digit replaces
        // it.
        if (currentOperator == "")
        {
            completedOpt = true;
            return;
        }
        String strSnippet = leftSide + currentOperator + rightSide;

        // Pattern.quote makes operators such as "+" and "*" literal, not regex syntax.
        String[] result_arr = strSnippet.split(Pattern.quote(currentOperator));

        // split drops trailing empty strings, so "5+" with an empty entry gives one piece and "="
        // changes nothing.
        if ((result_arr.length == 1))
        {
            return;
        }
        else if (result_arr.length < 2) return;
        result = operateArithmetic(leftSide, rightSide, currentOperator);

        if (display.contains("Error"))
        {
            _error = true;
        }
        else
        {
            resultDisplay(result);
        }
        // After "=" no operation is pending; the result stays in display and can be the left
        // operand of the next operator.
        currentOperator = "";
        _smallscreen.setText("");
        _opscreen.setText(currentOperator);
        updateScreen();
        completedOpt = true;
    }

    private void resultDisplay(double result_last)
    {
        // Whole results are printed as long values, so 8.0 shows as "8".
        if (result_last % 1 == 0.0)
        {
            display = String.valueOf((long)result_last);
        }
        else
        {
            // Digits kept after the point are ten minus the integer part's length, minus sign
            // included: for 3.14159265358 the integer part "3" leaves nine, giving pattern
            // "#.#########" and "3.141592654".
            long rightSideAllowance = 10 - String.valueOf((long)result_last).length();
            //Format helper, create # format for later use
            String frmHelper = "";
            for (long x = 1; x <= rightSideAllowance; x++)
            {
                frmHelper += "#";
            }
            DecimalFormat df = new DecimalFormat("#." + frmHelper, DecimalFormatSymbols.getInstance(Locale.US));
            df.setRoundingMode(RoundingMode.HALF_DOWN);
            display = String.valueOf(Double.parseDouble(df.format(result_last)));

            // A positive result that rounds to zero, such as 0.0000000001 with nine places,
            // becomes "Error" instead of a misleading zero.
            if ((Double.valueOf(display) == 0) && (result_last > 0))
            {
                display = "Error";
            }
            else
            {
                df = new DecimalFormat("#." + frmHelper, DecimalFormatSymbols.getInstance(Locale.US));
                display = df.format(result_last);
            }
        }
        // Results are cut to eleven characters; if the cut removes the point, the integer part
        // alone was too long and the result becomes "Error".
        if (display.contains("."))
        {
            int len = display.length();
            if (len > 11) len = 11;
            display = display.substring(0,len);
            if (!display.contains("."))
            {
                display = "Error";
                _error = true;
            }
        }
        else if (display.length() > 11)
        {
            display = "Error";
            _error = true;
        }
        // Any of these error texts sets _error, which locks input until clear.
        if (display.contains("Infinity"))
        {
            display = "Error";
            _error = true;
        }
        if (display.contains("NaN"))
        {
            display = "Error";
            _error = true;
        }
        if (display.contains("Error"))
        {
            _error = true;
        }
    }

//**********************************************More operation module*********************************************************************************

    private double operatorCheck(String operator)
    {
            // Unary keys read the current entry from display, so it must hold a number, a trailing
            // point being allowed.
            double result = 0.0;
            // unaryCheck is 0 for any key not listed here, so binary operators fall through with
            // result 0.
            unaryCheck = 0;
            switch (operator)
            {
                case "%":
                    // %, 1/x and √ finish the entry, but ± does not, so digits typed after ± keep
                    // extending the negated number.
                    completedOpt = true;
                    unaryCheck = 1;
                    result = Double.valueOf(display) / 100;
                    break;

                case "\u00b1":
                    unaryCheck = 1;
                    result = -1 * Double.valueOf(display);
                    break;

                case "1/x":
                    completedOpt = true;
                    unaryCheck = 1;
                    // Dividing by zero sets "Error" and returns NaN, which a pending operation also
                    // shows as "Error".
                    if (Double.valueOf(display) == 0)
                    {
                        display = "Error";
                        _error = true;
                        result = Double.NaN;
                    }
                    else result = 1 / Double.valueOf(display);
                    break;

                case "\u221a":
                    completedOpt = true;
                    unaryCheck = 1;
                    result = Math.sqrt(Double.valueOf(display));
                    break;
            }
            return result;
    }
//**********************************************Arithmetic operation module****************************************************************************

private double operateArithmetic (String leftSide, String rightSide, String currentOperator)
{
    double result = 0;
    // The operator string is the pressed key's text, so only keys labelled exactly +, -, * or /
    // compute; any other returns -1.
    switch (currentOperator)
    {
        case "+":
            result = Double.valueOf(leftSide) + Double.valueOf(rightSide);
            break;
        case "-":
            result = Double.valueOf(leftSide) - Double.valueOf(rightSide);
            break;
        case "*":
            result = Double.valueOf(leftSide) * Double.valueOf(rightSide);
            break;
        case "/":
            try
            {
                // The zero test reads display, which every caller here also passes as rightSide; a
                // zero divisor leaves result at 0 and sets the error text.
                if (Double.valueOf(display) == 0.0)
                {
                    display = "Error";
                    _error = true;
                }
                else result =  Double.valueOf(leftSide) / Double.valueOf(rightSide);
            }
            catch (Exception e)
            {
                // A parse failure in division is logged and gives -1 instead of crashing the
                // handler.
                Log.d("Calc", e.getMessage());
                return -1;
            }
            break;
        default:
            return -1;
    }
    return result;
}

    /**
     * Resets entry, pending operator and error lock; memory and completedOpt are not touched here.
     */
    private void clear()
    {
        display = "0";
        currentOperator = "";
        _error = false;
    }

    public void onClickClear(View view)
    {
        clear();
        updateScreen();
        _smallscreen.setText("");
        _opscreen.setText("");
        // Unlike clear, this also resets completedOpt, so the next digit simply replaces the "0"
        // entry.
        completedOpt = false;
    }
}
