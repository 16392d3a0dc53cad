/*
 * Runs one login screen for three account kinds, picked by the launching intent's "type_of_login"
 * extra: "officer", "citizen" or "architect". onCreate wires up the input checks, the password
 * show/hide pair and the prefill of saved credentials. The login button and the keyboard's Go
 * action both call performLogin, which checks connectivity and input, stores the remember-me
 * choice, and then calls performOfficerLogin, or performCitizenLogin with user type "1" or "2".
 * Those post a JSON body to Url.strAppUrl through VolleySingleton's queue. On a reply they either
 * clear the form and reset the remember flag, or save the returned profile in CustomPreference,
 * open the next screen and finish this one. The progress dialog, the form widgets and
 * strTypeofLogin are shared across all these steps, so strTypeofLogin must be set in onCreate
 * before any login runs.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;
import com.mibetec.hptcp.hptcpmobileapp.network_util.VolleySingleton;
import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;
import com.mibetec.hptcp.hptcpmobileapp.utils.Encrypt;
import com.mibetec.hptcp.hptcpmobileapp.utils.ValidationUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    Button btn_Login;
    CheckBox chkbx_save_password;
    EditText edt_Username;
    EditText edt_Password;
    ImageView img_Background_Login;
    TextView txt_Type_of_Login;
    /**
     * show and hide are a pair of icons: a click on either one swaps which of the two is visible
     * and flips the password's masking.
     */
    AppCompatImageView show;
    AppCompatImageView hide;

    /**
     * Holds the value of the "type_of_login" extra. performLogin switches on it, so it must be set
     * before the button or the Go action can fire.
     */
    String strTypeofLogin;

    /**
     * One non-cancelable dialog, created once and reused by both request methods. It is shown when
     * a request starts and hidden or dismissed by the response and error listeners.
     */
    ProgressDialog prodlgProgress;

    /**
     * Refreshed at the start of performLogin, so the value read in onCreate is only a first
     * snapshot; null means there is no active network.
     */
    NetworkInfo netinfoNetworkInfo;

    /**
     * True while the password is shown as plain text. The show and hide listeners share it, so the
     * toggle result depends on this flag, not on which icon was tapped.
     */
    boolean boolShowingPassword = false;
    /**
     * The input type saved just before switching to plain text and restored when masking again; it
     * only has meaning while boolShowingPassword is true.
     */
    int intInputTypePassword;
    /**
     * Set when the username gains focus, so the length check runs only when focus leaves after
     * having been gained here.
     */
    boolean boolUserNameHasFocus = false;
    /**
     * Same role as boolUserNameHasFocus, for the password field.
     */
    boolean boolPasswordHasFocus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, otherwise those lookups
        // return null.
        setContentView(R.layout.activity_login);

        img_Background_Login = (ImageView) findViewById(R.id.bg_officer_login);
        edt_Username = (EditText) findViewById(R.id.user_name_officer_login_edittext);
        edt_Password = (EditText) findViewById(R.id.password_officer_login_edittext);
        btn_Login = (Button) findViewById(R.id.login_button_officer_login);
        chkbx_save_password = (CheckBox) findViewById(R.id.checkBox_save_password_officer_login);
        txt_Type_of_Login = (TextView) findViewById(R.id.login_type);
        show = (AppCompatImageView)findViewById(R.id.show);
        hide = (AppCompatImageView)findViewById(R.id.hide);

        // A click on the hide icon swaps it for the show icon and runs the shared masking toggle.
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_Password.getText().toString().length()<0){
                    hide.setVisibility(View.GONE);
                }else{
                    hide.setVisibility(View.GONE);
                    show.setVisibility(View.VISIBLE);
                    // toggle the password between readable and masked input
                    if (boolShowingPassword){
                        // Restores the exact input type saved when the password was last revealed.
                        edt_Password.setInputType(intInputTypePassword);
                        boolShowingPassword = false;
                    }else{
                        boolShowingPassword = true;
                        // The current type is stored before it is replaced, so the later restore
                        // brings back whatever masked type the field had.
                        intInputTypePassword = edt_Password.getInputType();
                        // TYPE_CLASS_TEXT carries no password variation, so the characters become
                        // readable.
                        edt_Password.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                }
            }
        });

        // Mirrors the hide listener: it makes hide visible again and runs the same toggle on the
        // shared flag.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_Password.getText().toString().length() < 0){
                    show.setVisibility(View.GONE);
                }else{
                    hide.setVisibility(View.VISIBLE);
                    show.setVisibility(View.GONE);
                    // toggle the password between readable and masked input
                    if (boolShowingPassword){
                        edt_Password.setInputType(intInputTypePassword);
                        boolShowingPassword = false;
                    }else{
                        boolShowingPassword = true;
                        intInputTypePassword = edt_Password.getInputType();
                        edt_Password.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                }
            }
        });

        prodlgProgress = new ProgressDialog(this);
        prodlgProgress.setMessage("Getting data..Please wait..");
        // With setCancelable(false) the back key cannot dismiss the dialog while a request is in
        // flight.
        prodlgProgress.setCancelable(false);

        // Caps the password at 50 characters. setFilters replaces any filters the field already
        // had.
        edt_Password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        // Cleans the username as it is typed: a leading space empties the whole field, and a
        // listed special character is cut out.
        edt_Username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String strCheckifEmpty = charSequence.toString();

                char [] charary = strCheckifEmpty.toCharArray();

                // Collects the characters that come before the first banned character, so its
                // length marks where that character sits.
                String strWithoutSpecialCharacters="";

                // Empty text, for example right after the field is cleared below, skips every
                // check.
                if (charary.length>=1){
                    // applied this to restrict the user to enter the space as a first character.
                    if (charary[0] == 32){
                        // Clears the whole field, not just the space. setText fires this watcher
                        // again with empty text, which the length check above lets through.
                        edt_Username.setText("");
                        edt_Username.setError(getResources().getString(R.string.first_place_cant_be_white_space));
                        return;
                    }
                    // Stops at the first banned character only. The setText below re-enters this
                    // watcher with the new text, so any later banned characters are removed one
                    // per pass.
                    for (char aCharary : charary) {
                        // applied this to restrict the user to enter the special characters in the edit text.
                        if (aCharary == '~' | aCharary == '#' | aCharary == '^' | aCharary == '|' | aCharary == '$' | aCharary == '%' | aCharary == '&' | aCharary == '*' | aCharary == '!') {
                            // Drops exactly one character. For "ab#cd" the prefix is "ab" and
                            // substring(3) gives "cd", so the field becomes "abcd".
                            edt_Username.setText(strWithoutSpecialCharacters + strCheckifEmpty.substring(strWithoutSpecialCharacters.length() + 1));
                            edt_Username.setError(getResources().getString(R.string.special_characters_not_allowed));
                            // Places the cursor after the cleaned text so typing continues at the
                            // end.
                            edt_Username.setSelection(edt_Username.getText().length());
                            break;
                        } else
                            strWithoutSpecialCharacters = strWithoutSpecialCharacters + aCharary;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Checks the username length only when focus leaves the field.
        edt_Username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    boolUserNameHasFocus = true;
                }else{
                    if (boolUserNameHasFocus){
                        boolUserNameHasFocus = false;
                        // Fewer than 4 characters, for example "abc", shows the length error; the
                        // text itself is kept.
                        if (edt_Username.getText().toString().length()<4){
                            edt_Username.setError(getResources().getString(R.string.length_error_message_username));
                        }
                    }
                }
            }
        });

        // Same focus pattern as the username, but any non-empty password passes.
        edt_Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    boolPasswordHasFocus = true;
                }else{
                    if (boolPasswordHasFocus){
                        boolPasswordHasFocus = false;
                        // Only an empty password shows the error here; the upper bound comes from
                        // the 50-character filter.
                        if (edt_Password.getText().toString().length()<1){
                            edt_Password.setError(getResources().getString(R.string.length_error_message_password));
                        }
                    }
                }
            }
        });

        // Lets the keyboard's Go action submit the form the same way the login button does.
        edt_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actid, KeyEvent keyEvent) {
                if (actid == EditorInfo.IME_ACTION_GO){
                    performLogin();
                }
                // Returning false reports the action as not handled, for every action id.
                return false;
            }
        });

        // here we are checking whether the edit text is empty or not
        ValidationUtil validationUtil = new ValidationUtil();
        // ValidationUtil receives the password field together with the blank-field and length
        // messages; what it attaches is defined in that class.
        validationUtil.validateEditTextInputString(edt_Password, getResources().getString(R.string.blank_field_error_message), getResources().getString(R.string.length_error_message_password));

        // network information.

        ConnectivityManager conmag = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a first snapshot; performLogin asks the service again before each attempt.
        netinfoNetworkInfo = conmag.getActiveNetworkInfo();

        // reading type of login and updating the screen

        strTypeofLogin = getIntent().getStringExtra("type_of_login");

        // The launching intent must supply "type_of_login". A switch on a null String throws
        // NullPointerException, and an unknown value matches no case, which leaves the title and
        // fields as the layout set them.
        switch (strTypeofLogin){
            case "officer" : {
                txt_Type_of_Login.setText("Officer Login");
                // pre filling the login credentials if the user had chosen to save them previously.
                if (CustomPreference.with(this).getBoolean("is_saved_officer_login_credentials", false)){
                    // Prefills from the officer keys that performLogin writes when the box is
                    // ticked. The "" defaults leave the fields empty if a key is absent.
                    chkbx_save_password.setChecked(true);
                    edt_Username.setText(CustomPreference.with(this).getString("officer_userid", ""));
                    edt_Password.setText(CustomPreference.with(this).getString("officer_password", ""));
                }
                break;
            }
            case "citizen" : {
                // Same prefill pattern as the officer case, using the citizen keys.
                txt_Type_of_Login.setText("Citizen Login");
                // pre filling the login credentials if the user had chosen to save them previously.
                if (CustomPreference.with(this).getBoolean("is_saved_citizen_login_credentials", false)){
                    chkbx_save_password.setChecked(true);
                    edt_Username.setText(CustomPreference.with(this).getString("citizen_userid", ""));
                    edt_Password.setText(CustomPreference.with(this).getString("citizen_password", ""));
                }
                break;
            }
            case "architect" : {
                // Same prefill pattern, using the architect keys.
                txt_Type_of_Login.setText("Professional Login");
                // pre filling the login credentials if the user had chosen to save them previously.
                if (CustomPreference.with(this).getBoolean("is_saved_architect_login_credentials", false)){
                    chkbx_save_password.setChecked(true);
                    edt_Username.setText(CustomPreference.with(this).getString("architect_userid", ""));
                    edt_Password.setText(CustomPreference.with(this).getString("architect_password", ""));
                }
                break;
            }
        }

        // this thread is used to resize the background image to half of the screen height.
        Thread img_background = new Thread(new Runnable() {
            @Override
            public void run() {
                // wait for 500ms before reading the screen size and resizing the image.
                try {
                    // The 500 ms pause runs off the main thread so the screen is not blocked. The
                    // resize is posted back with runOnUiThread because views may only be changed
                    // on the UI thread.
                    Thread.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // just used to get the height of the screen.
                            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            Display display = wm.getDefaultDisplay();
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            display.getMetrics(outMetrics);

                            // The full display height in pixels, as reported by the default
                            // display's metrics.
                            int intHeightPixels = outMetrics.heightPixels;

                            // settings the layout params for the background image, so that we can cover half of the screen.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_Background_Login.getLayoutParams();
                            // Half the height by integer division: 1920 px gives 960, and an odd
                            // 1281 gives 640. The cast above requires the image's parent to be a
                            // RelativeLayout, else a ClassCastException is thrown.
                            lp.height = intHeightPixels/2;
                            // Setting the params again triggers a new layout pass with the changed
                            // height.
                            img_Background_Login.setLayoutParams(lp);

                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupt during the sleep only prints the trace, and the image keeps its
                    // layout height.
                    e.printStackTrace();
                }
            }
        });

        img_background.start();

        // listening to login button
        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Same entry point as the keyboard Go action.
               performLogin();
            }
        });

    }

    // performing the officer login
    public void performOfficerLogin(final String strUsername, final String strPassword){

        // Shown before anything else; the listeners below hide or dismiss it.
        prodlgProgress.show();

        // Clears the cache of the shared queue, which removes every cached entry, not only those
        // of this request.
        VolleySingleton.getInstance(this).getRequestQueue().getCache().clear();

        JSONObject jsonobjOfficerLoginParams = new JSONObject();

        try {
            // Body fields: method selects the server action, username is sent as typed, and
            // password is passed through Encrypt's encryptMD5 first.
            jsonobjOfficerLoginParams.put("method","officer_login");
            jsonobjOfficerLoginParams.put("username",strUsername);
            jsonobjOfficerLoginParams.put("password",new Encrypt().encryptMD5(strPassword));
        } catch (JSONException e) {
            // A failing put only prints the trace; the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }

        // Only the username is logged; the password stays out of the log.
        Log.d("params", "username : " + strUsername);

        // Posts the body to Url.strAppUrl. The listeners receive either the parsed JSON object or
        // a VolleyError.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, Url.strAppUrl, jsonobjOfficerLoginParams, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("log", "got the response." + response.toString());

                        // The outcome is chosen by searching the whole serialized reply for three
                        // known messages, in this order. A reply containing none of them is
                        // treated as a possible success.
                        if (response.toString().contains("Invalid Authentication.")){
                            try {
                                // The dialog is hidden first, so a missing "error" key only skips
                                // the field reset and the toast that follow.
                                prodlgProgress.hide();
                                // clearing the all edit text boxes when the login is unsuccessful
                                edt_Username.setText("");
                                edt_Password.setText("");
                                chkbx_save_password.setChecked(false);
                                // The toast text comes from the reply's "error" field, not from
                                // the matched message.
                                Toast.makeText(Login.this, response.getString("error"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try, so the remember-me flag is cleared even when the
                            // message could not be read. The stored password is left in place, but
                            // prefill needs this flag.
                            CustomPreference.with(Login.this).save("is_saved_officer_login_credentials", false);
                        }
                        else if (response.toString().contains("Some inputs are missing. Please check.")){
                            // Same handling as the invalid-authentication branch, for a
                            // missing-input reply.
                            try {
                                prodlgProgress.hide();
                                // clearing the all edit text boxes when the login is unsuccessful
                                edt_Username.setText("");
                                edt_Password.setText("");
                                chkbx_save_password.setChecked(false);
                                Toast.makeText(Login.this, response.getString("error"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CustomPreference.with(Login.this).save("is_saved_officer_login_credentials", false);
                        }
                        else if (response.toString().contains("Something went wrong. Please try again later.")){
                            // Same handling again, for the server's generic failure message.
                            try {
                                prodlgProgress.hide();
                                // clearing the all edit text boxes when the login is unsuccessful
                                edt_Username.setText("");
                                edt_Password.setText("");
                                chkbx_save_password.setChecked(false);
                                Toast.makeText(Login.this, response.getString("error"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CustomPreference.with(Login.this).save("is_saved_officer_login_credentials", false);
                        }
                        else{
                            try {
                                // A reply without any of the three messages must carry an
                                // "officerLoginResult" array. Otherwise getJSONArray throws and
                                // the catch below hides the dialog.
                                JSONArray jsonaryOfficerLoginResult = response.getJSONArray("officerLoginResult");
                                // An empty array counts as no login: the dialog hides and the form
                                // stays as typed.
                                if (jsonaryOfficerLoginResult.length()>0){
                                    // Only the first entry is read; any further entries are
                                    // ignored.
                                    JSONObject   jsonobjResult     =  jsonaryOfficerLoginResult.getJSONObject(0);
                                    // The dashboard starts before the profile is saved. If a get
                                    // below throws, the activity is already launched, the
                                    // remaining keys are not saved and finish is skipped.
                                    Intent intent = new Intent(Login.this, OfficerDashBoard.class);
                                    startActivity(intent);

                                    prodlgProgress.dismiss();
                                    // The logged-in flag is written before any of the profile
                                    // fields.
                                    CustomPreference.with(Login.this).save("is_officer_logged_in", true);
                                    // saving the details of the officer
                                    CustomPreference.with(Login.this).save("officerID", (!jsonobjResult.get("officerID").equals("") && !jsonobjResult.get("officerID").equals(null)) ? ("" + jsonobjResult.get("officerID")) : "");
                                    // Each field is stored as a String. equals(null) is true for
                                    // JSONObject.NULL, so a JSON null or an empty value is saved
                                    // as "", while a number such as 42 becomes "42". A missing key
                                    // makes get throw.
                                    CustomPreference.with(Login.this).save("officerName", (!jsonobjResult.get("officerName").equals("") && !jsonobjResult.get("officerName").equals(null)) ? ("" + jsonobjResult.get("officerName")) : "");
                                    CustomPreference.with(Login.this).save("officerImage", (!jsonobjResult.get("officerImage").equals("") && !jsonobjResult.get("officerImage").equals(null)) ? ("" + jsonobjResult.get("officerImage")) : "");
                                    CustomPreference.with(Login.this).save("officerDesignation", (!jsonobjResult.get("officerDesignation").equals("") && !jsonobjResult.get("officerDesignation").equals(null)) ? ("" + jsonobjResult.get("officerDesignation")) : "");
                                    CustomPreference.with(Login.this).save("admin_hierarchy_id", (!jsonobjResult.get("admin_hierarchy_id").equals("") && !jsonobjResult.get("admin_hierarchy_id").equals(null)) ? ("" + jsonobjResult.get("admin_hierarchy_id")) : "");
                                    CustomPreference.with(Login.this).save("admin_desg_id", (!jsonobjResult.get("admin_desg_id").equals("") && !jsonobjResult.get("admin_desg_id").equals(null)) ? ("" + jsonobjResult.get("admin_desg_id")) : "");
                                    CustomPreference.with(Login.this).save("admin_office_id", (!jsonobjResult.get("admin_office_id").equals("") && !jsonobjResult.get("admin_office_id").equals(null)) ? ("" + jsonobjResult.get("admin_office_id")) : "");
                                    CustomPreference.with(Login.this).save("admin_user_id", (!jsonobjResult.get("admin_user_id").equals("") && !jsonobjResult.get("admin_user_id").equals(null)) ? ("" + jsonobjResult.get("admin_user_id")) : "");
                                    CustomPreference.with(Login.this).save("Inspection_console_url", (!jsonobjResult.get("Inspection_console_url").equals("") && !jsonobjResult.get("Inspection_console_url").equals(null)) ? ("" + jsonobjResult.get("Inspection_console_url")) : "");
                                    CustomPreference.with(Login.this).save("Payment_update_url", (!jsonobjResult.get("Payment_update_url").equals("") && !jsonobjResult.get("Payment_update_url").equals(null)) ? ("" + jsonobjResult.get("Payment_update_url")) : "");
                                    CustomPreference.with(Login.this).save("reports_url", (!jsonobjResult.get("reports_url").equals("") && !jsonobjResult.get("reports_url").equals(null)) ? ("" + jsonobjResult.get("reports_url")) : "");
                                    CustomPreference.with(Login.this).save("notification_page_url", (!jsonobjResult.get("notification_page_url").equals("") && !jsonobjResult.get("notification_page_url").equals(null)) ? ("" + jsonobjResult.get("notification_page_url")) : "");
                                    // These two use getString without the empty or null check, so
                                    // a JSON null is stored as its string form, and a missing key
                                    // throws.
                                    CustomPreference.with(Login.this).save("admin_privilege", jsonobjResult.getString("admin_privilege"));
                                    CustomPreference.with(Login.this).save("location", jsonobjResult.getString("location"));
                                    // Closing the login screen means pressing back on the
                                    // dashboard does not return here.
                                    finish();
                                } else {
                                    prodlgProgress.hide();
                                }
                            } catch (JSONException e) {
                                // Any parse failure lands here: the dialog is hidden and the form
                                // is left untouched.
                                e.printStackTrace();
                                prodlgProgress.hide();
                            }
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("log", "got the error." + error);
                        // A network or HTTP failure only hides the dialog. No message is shown,
                        // and the form and the remember-me flag are unchanged.
                        prodlgProgress.hide();
                    }

                });
        // Zero retries means one attempt with the default timeout, so a slow reply goes straight
        // to the error listener and the backoff multiplier has no effect.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared singleton queue. The call returns at once, and the result arrives
        // through the listeners.
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);

    }

    // performing citizen login
    public void performCitizenLogin(final String strUsername, final String strPassword, final String strUserType){

        // strUserType is "1" from the citizen case and "2" from the architect case of
        // performLogin. It decides which remember-me and logged-in flags are touched, and it is
        // passed on to the next screen.
        prodlgProgress.show();

        VolleySingleton.getInstance(this).getRequestQueue().getCache().clear();

        JSONObject jsonobjCitizenLoginParams = new JSONObject();

        try {
            jsonobjCitizenLoginParams.put("method", "citizenLogin");
            jsonobjCitizenLoginParams.put("username", strUsername);
            jsonobjCitizenLoginParams.put("password", new Encrypt().encryptMD5(strPassword));
            // The same user type string is sent to the server as user_type.
            jsonobjCitizenLoginParams.put("user_type", strUserType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the username and the type but not the password.
        Log.d("Params", "username : " + strUsername + " user_type : " + strUserType);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, Url.strAppUrl, jsonobjCitizenLoginParams, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("log", "got the response." + response.toString());

                        // Same message matching as the officer flow, but the missing-input text is
                        // tested first, and here the dialog is hidden after the toast.
                        if (response.toString().contains("Some inputs are missing. Please check.")){
                            try {
                                // clearing the all edit text boxes when the login is unsuccessful
                                edt_Username.setText("");
                                edt_Password.setText("");
                                chkbx_save_password.setChecked(false);
                                Toast.makeText(Login.this, response.getString("error"), Toast.LENGTH_LONG).show();
                                prodlgProgress.hide();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only "1" and "2" map to a flag; any other type clears neither.
                            if (strUserType.equals("1")){
                                CustomPreference.with(Login.this).save("is_saved_citizen_login_credentials", false);
                            }else if (strUserType.equals("2")){
                                CustomPreference.with(Login.this).save("is_saved_architect_login_credentials", false);
                            }
                        }
                        else if (response.toString().contains("Invalid Authentication.")){
                            try {
                                // clearing the all edit text boxes when the login is unsuccessful
                                edt_Username.setText("");
                                edt_Password.setText("");
                                chkbx_save_password.setChecked(false);
                                Toast.makeText(Login.this, response.getString("error"), Toast.LENGTH_LONG).show();
                                prodlgProgress.hide();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (strUserType.equals("1")){
                                CustomPreference.with(Login.this).save("is_saved_citizen_login_credentials", false);
                            }else if (strUserType.equals("2")){
                                CustomPreference.with(Login.this).save("is_saved_architect_login_credentials", false);
                            }
                        }
                        else if (response.toString().contains("Something went wrong. Please try again later.")){
                            try {
                                // clearing the all edit text boxes when the login is unsuccessful
                                edt_Username.setText("");
                                edt_Password.setText("");
                                chkbx_save_password.setChecked(false);
                                Toast.makeText(Login.this, response.getString("error"), Toast.LENGTH_LONG).show();
                                prodlgProgress.hide();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (strUserType.equals("1")){
                                CustomPreference.with(Login.this).save("is_saved_citizen_login_credentials", false);
                            }else if (strUserType.equals("2")){
                                CustomPreference.with(Login.this).save("is_saved_architect_login_credentials", false);
                            }
                        }
                        else{
                            try {
                                // Success needs a "citizenLoginResult" array. If it is absent,
                                // getJSONArray throws and the catch hides the dialog.
                                JSONArray jsonaryCitizenLoginResult = response.getJSONArray("citizenLoginResult");
                                if (jsonaryCitizenLoginResult.length()>0){
                                    // Every entry writes the same keys, so with several entries
                                    // the last one's values remain. A missing key throws, which
                                    // stops the loop and skips the screen change.
                                    for (int i=0; i<jsonaryCitizenLoginResult.length(); i++){
                                        JSONObject    jsonobjResult     =  jsonaryCitizenLoginResult.getJSONObject(i);
                                        // saving the required citizen information to the shared preferences
                                        CustomPreference.with(Login.this).save("citizen_id", jsonobjResult.getString("citizen_id"));
                                        CustomPreference.with(Login.this).save("citizen_name", jsonobjResult.getString("citizen_name"));
                                        CustomPreference.with(Login.this).save("citizen_profile_pic", jsonobjResult.getString("citizen_profile_pic"));
                                        CustomPreference.with(Login.this).save("citizen_type", jsonobjResult.getString("citizen_type"));
                                        CustomPreference.with(Login.this).save("bill_payment_url", jsonobjResult.getString("bill_payment_url"));
                                        CustomPreference.with(Login.this).save("user_comm_id", jsonobjResult.getString("user_comm_id"));
                                        CustomPreference.with(Login.this).save("arch_comm_id", jsonobjResult.getString("arch_comm_id"));
                                    }
                                    // Citizens and architects both go to the bill payment list,
                                    // told apart by the "citizen/architect" extra holding "1" or
                                    // "2".
                                    Intent intent = new Intent(Login.this, BillPaymentListActivity.class).putExtra("citizen/architect", strUserType);
                                    startActivity(intent);

                                    prodlgProgress.dismiss();
                                    // The logged-in flag is chosen by user type and written after
                                    // the next screen has been started.
                                    if (strUserType.equals("1")){
                                        CustomPreference.with(Login.this).save("is_citizen_logged_in", true);
                                    }else if (strUserType.equals("2")){
                                        CustomPreference.with(Login.this).save("is_architect_logged_in", true);
                                    }
                                    // Finishes so that pressing back on the list does not reopen
                                    // the login form.
                                    finish();
                                } else {
                                    // Empty result array: the dialog hides, nothing is saved and
                                    // the user stays on this screen.
                                    prodlgProgress.hide();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                prodlgProgress.hide();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("log", "got the error." + error);
                        // As in the officer flow, a network failure only hides the dialog.
                        prodlgProgress.hide();
                    }

                });
        // No retries, the same as the officer request.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);

    }

    /**
     * Shared submit path for the button and the Go key. It reads connectivity, hides the keyboard,
     * then for the current login type checks the network, requires both fields to be non-empty,
     * stores the remember-me choice and user id, and starts the matching request.
     */
    public void performLogin(){

        // Read fresh on each attempt, so a connection lost or gained since onCreate is noticed.
        netinfoNetworkInfo = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The focused view supplies the window token needed to close the soft keyboard; with
        // nothing focused, that step is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        // A null type throws NullPointerException here, and an unlisted value does nothing.
        switch (strTypeofLogin){
            case "officer" : {
                txt_Type_of_Login.setText("Officer Login");

                Log.i("log", "username : " + edt_Username.getText().toString());

                // A null network and a network that is not connected both give the same toast. The
                // field checks run only when connected.
                if (netinfoNetworkInfo!=null){
                    if (netinfoNetworkInfo.isConnected()){
                        // The username is checked before the password, so with both fields empty
                        // only the username shows an error.
                        if (edt_Username.getText().toString().isEmpty()){
                            edt_Username.setError(getResources().getString(R.string.blank_field_error_message));
                        }else{
                            if (edt_Password.getText().toString().isEmpty()){
                                edt_Password.setError(getResources().getString(R.string.blank_field_error_message));
                            }else{
                                // saving the details of the login user depending upon the choice i.e to save password or not
                                if (chkbx_save_password.isChecked()){
                                    // The remember flag and password are written before the server
                                    // answers; a failed reply later clears the flag in
                                    // performOfficerLogin. With the box unticked, the stored
                                    // password is overwritten with "".
                                    CustomPreference.with(Login.this).save("is_saved_officer_login_credentials", true);
                                    CustomPreference.with(Login.this).save("officer_password", edt_Password.getText().toString());
                                }else{
                                    CustomPreference.with(Login.this).save("is_saved_officer_login_credentials", false);
                                    CustomPreference.with(Login.this).save("officer_password", "");
                                }
                                // The user id is saved whether or not the box is ticked.
                                CustomPreference.with(Login.this).save("officer_userid", edt_Username.getText().toString());

                                // Reads the fields again; they hold the same values that were just
                                // checked and stored.
                                performOfficerLogin(edt_Username.getText().toString(), edt_Password.getText().toString());
                            }
                        }

                    }else{
                        Toast.makeText(this, "device is not connected with internet.", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(this, "device is not connected with internet.", Toast.LENGTH_LONG).show();
                }
                break;

            }
            case "citizen" : {
                txt_Type_of_Login.setText("Citizen Login");
                // citizenType is written as soon as this case runs, even if the checks below then
                // stop the login.
                CustomPreference.with(Login.this).save("citizenType","0");
                if (netinfoNetworkInfo!=null){
                    if (netinfoNetworkInfo.isConnected()){
                        if (edt_Username.getText().toString().isEmpty()){
                            edt_Username.setError(getResources().getString(R.string.blank_field_error_message));
                        }else{
                            if (edt_Password.getText().toString().isEmpty()){
                                edt_Password.setError(getResources().getString(R.string.blank_field_error_message));
                            }else{
                                // saving the login details depending on the choice of the user (i.e saving the password or not)
                                if (chkbx_save_password.isChecked()){
                                    CustomPreference.with(Login.this).save("is_saved_citizen_login_credentials", true);
                                    CustomPreference.with(Login.this).save("citizen_password", edt_Password.getText().toString());
                                }else{
                                    CustomPreference.with(Login.this).save("is_saved_citizen_login_credentials", false);
                                    CustomPreference.with(Login.this).save("citizen_password", "");
                                }
                                CustomPreference.with(Login.this).save("citizen_userid", edt_Username.getText().toString());

                                // "1" marks a citizen, which performCitizenLogin uses to pick its
                                // flags and the extra for the next screen.
                                performCitizenLogin(edt_Username.getText().toString(), edt_Password.getText().toString(), "1");

                            }
                        }
                    }else{
                        Toast.makeText(this, "device is not connected with internet.", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(this, "device is not connected with internet.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case "architect" : {
                txt_Type_of_Login.setText("Professional Login");
                // Mirrors the citizen case with the architect keys, and writes citizenType "1"
                // instead of "0".
                CustomPreference.with(Login.this).save("citizenType","1");
                if (netinfoNetworkInfo!=null){
                    if (netinfoNetworkInfo.isConnected()){
                        if (edt_Username.getText().toString().isEmpty()){
                            edt_Username.setError(getResources().getString(R.string.blank_field_error_message));
                        }else{
                            if (edt_Password.getText().toString().isEmpty()){
                                edt_Password.setError(getResources().getString(R.string.blank_field_error_message));
                            }else{
                                // saving the login details depending on the choice of the user (i.e saving the password or not)
                                if (chkbx_save_password.isChecked()){
                                    CustomPreference.with(Login.this).save("is_saved_architect_login_credentials", true);
                                    CustomPreference.with(Login.this).save("architect_password", edt_Password.getText().toString());
                                }else{
                                    CustomPreference.with(Login.this).save("is_saved_architect_login_credentials", false);
                                    CustomPreference.with(Login.this).save("architect_password", "");
                                }
                                CustomPreference.with(Login.this).save("architect_userid", edt_Username.getText().toString());

                                // Architects use the citizen request with user type "2".
                                performCitizenLogin(edt_Username.getText().toString(), edt_Password.getText().toString(), "2");
                            }
                        }

                    }else{
                        Toast.makeText(this, "device is not connected with internet.", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(this, "device is not connected with internet.", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }

    }
}
