/*
 * Shows a settings screen. Unless the static UnlockState.unlocked flag is already true, a password
 * dialog covers it, and the expected answer is a fixed prefix followed by today's date formatted
 * in the default locale. After setup, the screen loads values from az into text fields and
 * two-entry spinners, and the save button passes every field back to az. Another button runs
 * listener.lookup on typed text and shows the long result. The lower text views show read-only
 * values from az, AdSdkHost configs, and lookups of fixed keys. The flag is static, so one correct
 * password unlocks later openings within the same process.
 */
package com.velverex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.lookup.listener;
import com.jh.kxts.mi.R;
import com.reyun.tracking.utils.az;

import app.log.LogManager;
import app.util.AppLog;
import app.startup2.ReportConfig;
import app.startup2.AdSdkHost;
import app.unlock.state.UnlockState;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugActivity extends Activity {

    public EditText idInput;
    public EditText keyInput;
    public Spinner modeSpinner;
    public Spinner flagSpinner;
    public EditText nameInput;
    public Spinner countrySpinner;
    public Spinner categorySpinner;
    public Spinner typeSpinner;
    public EditText hostInput;
    public Spinner hostSpinner;
    public EditText sessionInput;
    public Spinner sessionSpinner;
    public Spinner debugSpinner;
    public EditText encryptInput;
    public TextView resultView;
    /**
     * Assigned only on the locked path in onCreate. When the screen opens already unlocked it
     * stays null, and only the dialog callback reads it.
     */
    public View lockedPanel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c7s);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because it becomes the dialog's content view. It is inflated
        // even when unlocked, but then goes unused.
        View pwdFrameLayout = inflater.inflate(R.layout.pp6, null);
        EditText pwdInput = pwdFrameLayout.findViewById(R.id.asf);
        if (!UnlockState.unlocked) {
            lockedPanel = findViewById(R.id.h_h);
            // INVISIBLE rather than GONE, so the panel keeps its layout space while hidden until
            // the password matches.
            lockedPanel.setVisibility(View.INVISIBLE);
            String pattern = HexDecryptUtils.decrypt(new byte[]{
            }, 248);
            Locale locale = Locale.getDefault();
            // The default locale decides how the date parts are written, so the expected password
            // can differ between devices set to different locales.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);

            // the password depends on the current date
            String dateStr = simpleDateFormat.format(new Date());
            // Computed once in onCreate. If the date changes while the dialog is open, the
            // expected answer stays the earlier day's value until the activity is created again.
            String pwd = HexDecryptUtils.decrypt(new byte[]{
            }, 187) + dateStr;
            AlertDialog pwdDialog = new AlertDialog.Builder(this).setTitle(HexDecryptUtils.decrypt(new byte[]{
            }, 204)).setView(pwdFrameLayout).setNegativeButton(Base64DecryptUtils.decrypt(new byte[]{
            }, 122), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling closes the whole activity, not just the dialog.
                    dialog.dismiss();
                    finish();
                }
            }).setPositiveButton(Base64DecryptUtils.decrypt(new byte[]{
            }, 153), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // keep the dialog open while the password is checked
                    try {
                        // The field is looked up on the dialog's parent class rather than on the
                        // concrete AlertDialog class. If reflection fails, the exception is only
                        // printed, and the button's normal dismissal closes the dialog after any
                        // answer.
                        Class<?> superclass = dialog.getClass().getSuperclass();
                        Field mShowing = superclass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{
                        }, 224));
                        mShowing.setAccessible(true);
                        mShowing.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String pwd1 = pwdInput.getText().toString();
                    // Exact, case-sensitive comparison. With prefix P and date string D, only the
                    // input P followed by D matches, with no extra spaces.
                    if (pwd1.equals(pwd)) {
                        UnlockState.unlocked = true;
                        lockedPanel.setVisibility(View.VISIBLE);
                        // let the dialog close again
                        try {
                            // The flag is set back to true before dismiss because dismiss only
                            // closes a dialog it believes is showing. Left false, the correct
                            // answer would leave the dialog up.
                            Class<?> superclass = dialog.getClass().getSuperclass();
                            Field mShowing = superclass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{
                            }, 66));
                            mShowing.setAccessible(true);
                            mShowing.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        // On a wrong answer the dialog stays open, so the user can retry as many
                        // times as they like.
                        Toast.makeText(DebugActivity.this, Base64DecryptUtils.decrypt(new byte[]{
                        }, 206), Toast.LENGTH_SHORT).show();
                    }
                }
            }).create();
            // Not cancelable, so the back key and outside touches cannot close it. Only the
            // negative button or a matching password does.
            pwdDialog.setCancelable(false);
            pwdDialog.show();
        }

        // Everything from here runs whether or not the screen is locked. The lock only affects
        // lockedPanel's visibility.
        idInput = findViewById(R.id.vrg);
        idInput.setText(az.XqiLRKjnFYUjFGFzUTBD());

        keyInput = findViewById(R.id.vq5);
        keyInput.setText(az.wdNW());

        modeSpinner = findViewById(R.id.jc5);
        // Each two-choice spinner uses the same rule: position 0 when az's current value equals
        // the decrypted constant, and position 1 for any other value. It assumes the spinner has
        // at least two entries.
        if (az.II111I().equals(HexDecryptUtils.decrypt(new byte[]{
        }, 242))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }

        flagSpinner = findViewById(R.id.flp);
        if (az.iIIi1iI1().equals(Base64DecryptUtils.decrypt(new byte[]{
        }, 135))) {
            flagSpinner.setSelection(0);
        } else {
            flagSpinner.setSelection(1);
        }

        nameInput = findViewById(R.id.acl);
        nameInput.setText(az.ii1I());

        countrySpinner = findViewById(R.id.t8_);
        if (az.i1IiiIi().equals(HexDecryptUtils.decrypt(new byte[]{
        }, 13))) {
            countrySpinner.setSelection(0);
        } else {
            countrySpinner.setSelection(1);
        }

        categorySpinner = findViewById(R.id.d3z);
        if (az.iiiiIiI1().equals(Base64DecryptUtils.decrypt(new byte[]{
        }, 249))) {
            categorySpinner.setSelection(0);
        } else {
            categorySpinner.setSelection(1);
        }

        typeSpinner = findViewById(R.id.o8y);
        if (az.i11I111().equals(HexDecryptUtils.decrypt(new byte[]{
        }, 101))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }

        hostInput = findViewById(R.id.xr6);
        hostInput.setText(az.jrgrqRETwCPZljAjlNPm());

        hostSpinner = findViewById(R.id.du7);
        // Android fires onItemSelected for the spinner's initial selection too. The text loaded
        // into hostInput just above can therefore be replaced by the first entry's text once
        // layout runs.
        hostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Appending "" turns the selected item into its String form, and that text is
                // written into the editable field, where it can still be changed by hand.
                hostInput.setText(hostSpinner.getItemAtPosition(position) + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sessionInput = findViewById(R.id.b9c);
        sessionInput.setText(az.xXRcgMqmSXqRRe());

        sessionSpinner = findViewById(R.id.zbb);
        // Same pattern as the host spinner: a selection overwrites sessionInput, including the
        // initial automatic selection.
        sessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sessionInput.setText(sessionSpinner.getItemAtPosition(position) + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        debugSpinner = findViewById(R.id.v8x);
        // A value of 1 selects position 1. Any other value, such as 0 or 2, selects position 0.
        // The save button writes the position back, so a saved debug value is always 0 or 1.
        int debugMode = az.svYAmmzS();
        if (debugMode == 1) {
            debugSpinner.setSelection(1);
            // In debug mode, builds a report config with auto-report and network turned off and
            // verbose output on. Its isCacheEnabled result then drives both logcat logging and the
            // host's logging flag.
            ReportConfig.Builder builder = new ReportConfig.Builder();
            builder.disableAutoReport();
            builder.setVerbose(true);
            builder.disableNetwork();
            ReportConfig config = builder.build();
            if (config != null) {
                LogManager.getInstance().setLogcatEnabled(config.isCacheEnabled());
            }
            AdSdkHost.getHost().setLogEnabled(config.isCacheEnabled());

        } else {
            debugSpinner.setSelection(0);
        }

        findViewById(R.id.r29).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinners are saved as their selected item's text, while the debug spinner at the
                // end is saved as its position number.
                az.jGgLhAoUCnQAuvpNJAAG(idInput.getText().toString());
                az.gbZikgwBPdvsKpcZ(keyInput.getText().toString());
                az.iiiiIii(modeSpinner.getSelectedItem().toString());
                az.iI1i1II1(flagSpinner.getSelectedItem().toString());
                az.iII1iii1(nameInput.getText().toString());
                az.i1I1i111(countrySpinner.getSelectedItem().toString());
                az.iIIi1i1I(categorySpinner.getSelectedItem().toString());
                az.ii1IiII(typeSpinner.getSelectedItem().toString());
                az.i1iiiIiI(hostInput.getText().toString());
                az.i111i1ii(sessionInput.getText().toString());
                az.HVlmDS(debugSpinner.getSelectedItemPosition());

                Toast.makeText(DebugActivity.this, Base64DecryptUtils.decrypt(new byte[]{
                }, 65), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.wsd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without saving. Edits made since the last save are dropped.
                finish();
            }
        });


        encryptInput = findViewById(R.id.wig);
        resultView = findViewById(R.id.yg7);

        findViewById(R.id.hq9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text goes straight to listener.lookup, and the returned long is shown
                // in decimal. Empty text is passed as an empty string.
                long s = listener.lookup(encryptInput.getText().toString());
                resultView.setText(s + "");
            }
        });

        TextView channelNameView = findViewById(R.id.bor);
        channelNameView.setText(az.AYsFNBsNMSz());

        TextView channelIdView = findViewById(R.id.j2u);
        channelIdView.setText(az.HYoIYIHWYFEbR());

        TextView bootMethodView = findViewById(R.id.hmr);
        bootMethodView.setText(az.ttGkry());

        TextView bootDetailView = findViewById(R.id.m27);
        bootDetailView.setText(az.HZQUZXqsjgo());

        TextView fifthInfoView = findViewById(R.id.l8u);
        fifthInfoView.setText(az.AApAwR());

        TextView sixthInfoView = findViewById(R.id.zgl);
        sixthInfoView.setText(az.IiiI1I1());

        TextView seventhInfoView = findViewById(R.id.eit);
        seventhInfoView.setText(az.bsEyGk());

        TextView eighthInfoView = findViewById(R.id.dfz);
        eighthInfoView.setText(az.YJZGhE());

        TextView combinedInfoView = findViewById(R.id.ije);
        // Joins two az values with a decrypted separator between them into a single line.
        combinedInfoView.setText(az.AhJMVW() + Base64DecryptUtils.decrypt(new byte[]{
        }, 185) + az.I1111I1());

        TextView formattedInfoView = findViewById(R.id.hql);
        formattedInfoView.setText(az.EXgMucpT(Base64DecryptUtils.decrypt(new byte[]{
        }, 229), Base64DecryptUtils.decrypt(new byte[]{
        }, 244)));

        TextView primaryConfigView = findViewById(R.id.qto);
        // Concatenating with "" turns the config into text, so a null config shows as the literal
        // "null" instead of throwing.
        primaryConfigView.setText(AdSdkHost.getHost().getPrimaryConfig() + "");

        TextView secondaryConfigView = findViewById(R.id.fym);
        secondaryConfigView.setText(AdSdkHost.getHost().getSecondaryConfig() + "");

        // These fixed-key lookups run once in onCreate and are not refreshed while the activity
        // stays open.
        TextView firstLookupView = findViewById(R.id.hej);
        firstLookupView.setText(listener.lookup(HexDecryptUtils.decrypt(new byte[]{
        }, 26)) + "");

        TextView secondLookupView = findViewById(R.id.eq);
        secondLookupView.setText(listener.lookup(HexDecryptUtils.decrypt(new byte[]{
        }, 156)) + "");
        TextView thirdLookupView = findViewById(R.id.e57);
        thirdLookupView.setText(listener.lookup(Base64DecryptUtils.decrypt(new byte[]{
        }, 218)) + "");

        TextView fourthLookupView = findViewById(R.id.zu_);
        fourthLookupView.setText(listener.lookup(Base64DecryptUtils.decrypt(new byte[]{
        }, 247)) + "");

        TextView fifthLookupView = findViewById(R.id.x55);
        fifthLookupView.setText(listener.lookup(Base64DecryptUtils.decrypt(new byte[]{
        }, 227)) + "");
        TextView sixthLookupView = findViewById(R.id.c7q);
        sixthLookupView.setText(listener.lookup(HexDecryptUtils.decrypt(new byte[]{
        }, 253)) + "");


        TextView seventhLookupView = findViewById(R.id.scz);
        seventhLookupView.setText(listener.lookup(HexDecryptUtils.decrypt(new byte[]{
        }, 19)) + "");

        TextView eighthLookupView = findViewById(R.id.nuv);
        eighthLookupView.setText(listener.lookup(HexDecryptUtils.decrypt(new byte[]{
        }, 203)) + "");

        TextView ninthLookupView = findViewById(R.id.w0k);
        ninthLookupView.setText(listener.lookup(HexDecryptUtils.decrypt(new byte[]{
        }, 131)) + "");

        TextView tenthLookupView = findViewById(R.id.dum);
        tenthLookupView.setText(listener.lookup(HexDecryptUtils.decrypt(new byte[]{
        }, 207)) + "");

        TextView eleventhLookupView = findViewById(R.id.l91);
        eleventhLookupView.setText(listener.lookup(HexDecryptUtils.decrypt(new byte[]{
        }, 87)) + "");

        TextView twelfthLookupView = findViewById(R.id.dx5);
        twelfthLookupView.setText(listener.lookup(HexDecryptUtils.decrypt(new byte[]{
        }, 200)) + "");

    }
}
