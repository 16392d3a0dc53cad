/*
 * Landing activity that sends the user to the officer, architect, citizen bill-payment,
 * status-search or citizen-facilitation flows, and checks on creation whether a newer app version
 * is required. onCreate binds the tile layouts, reads the installed package info into pInfo,
 * starts the asynchronous version request and then wires one click listener per tile. Login-gated
 * tiles read a saved login flag from CustomPreference and open either the signed-in screen or
 * Login with a type_of_login extra. The version response compares the server's version string with
 * pInfo.versionCode and shows an upgrade dialog when they differ. checkStatus shows a search
 * dialog whose radio choice, kept in strCheckedValue, decides which page WebViewActivity opens.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;
import com.mibetec.hptcp.hptcpmobileapp.network_util.VolleySingleton;
import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;
import com.mibetec.hptcp.hptcpmobileapp.utils.ValidationUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Landing_Screen extends AppCompatActivity {

    /**
     * Tile views bound in onCreate; each one gets exactly one click listener there.
     */
    RelativeLayout rel_Officer_Login, rel_Architect_Login, rel_Bill_Payment, rel_Check_Status,citizenFacilitation;
    /**
     * Shared by the upgrade dialog and the status dialog; whichever was created last is held here,
     * and the status dialog's Confirm handler dismisses through this field.
     */
    AlertDialog alertDialog;

    /**
     * The activity itself, used by checkStatus to inflate the prompt layout and build its dialog.
     */
    final Context conContext = this;
    /**
     * Search mode for checkStatus: "1" reference number, "2" UID, "3" mobile number; reset to "1"
     * each time the dialog is built and read when Confirm is pressed.
     */
    String strCheckedValue;

    /**
     * Stays null if the package lookup in onCreate throws; the version response reads versionCode
     * from it.
     */
    PackageInfo pInfo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing__screen);

        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(Landing_Screen.this,R.color.application_themed_brown));
        }
        rel_Check_Status = (RelativeLayout) findViewById(R.id.check_status_view_landing_page);
        rel_Bill_Payment = (RelativeLayout) findViewById(R.id.bill_payment_view_landing_page);
        rel_Officer_Login = (RelativeLayout) findViewById(R.id.officer_login_view_landing_page);
        rel_Architect_Login = (RelativeLayout) findViewById(R.id.architect_login_view_landing_page);

        citizenFacilitation = (RelativeLayout) findViewById(R.id.citizenFacilitation);

        try {


            // Flags 0 are enough here because only versionCode is needed from the result.
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);



        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The package info is read first so that it is already set when the asynchronous response
        // arrives and compares versions.
        GetVersioningApp();

        rel_Officer_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to false, so a missing key counts as logged out and the tile
                // opens Login with type "officer".
                if(CustomPreference.with(Landing_Screen.this).getBoolean("is_officer_logged_in",false)){
                    startActivity(new Intent(Landing_Screen.this,OfficerDashBoard.class));
                }else {
                    startActivity(new Intent(Landing_Screen.this, Login.class)
                            .putExtra("type_of_login", "officer"));
                }
            }
        });

        rel_Architect_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves "1" before navigating; the Bill Payment tile saves "0", and both tiles can
                // open the same BillPaymentListActivity, so this saved value is what tells the two
                // roles apart.
                CustomPreference.with(Landing_Screen.this).save("citizenType", "1");
                Log.d("log",""+CustomPreference.with(Landing_Screen.this).getBoolean("is_architect_logged_in",false));
                if(CustomPreference.with(Landing_Screen.this).getBoolean("is_architect_logged_in",false)){
                    startActivity(new Intent(Landing_Screen.this, BillPaymentListActivity.class));
                }else {
                    startActivity(new Intent(Landing_Screen.this, Login.class)
                            .putExtra("type_of_login", "architect"));
                }
            }
        });

        rel_Check_Status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStatus();
            }
        });

        citizenFacilitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The facilitation page is opened with empty pageData, so no user details are sent
                // with it.
                String pageUrl = "mobileMisReports";
                String pageData = "";
                String pageHeader = "Citizen Facilitation";
                startActivity(new Intent(Landing_Screen.this, WebViewActivity.class)
                        .putExtra("pageUrl", pageUrl)
                        .putExtra("pageData", pageData)
                        .putExtra("pageHeader", pageHeader));
            }
        });

        rel_Bill_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomPreference.with(Landing_Screen.this).save("citizenType", "0");
                if(CustomPreference.with(Landing_Screen.this).getBoolean("is_citizen_logged_in",false)){
                    startActivity(new Intent(Landing_Screen.this, BillPaymentListActivity.class));
                }else {
                    startActivity(new Intent(Landing_Screen.this, Login.class)
                            .putExtra("type_of_login", "citizen"));
                }
            }
        });

    }



//MODULE FOR FORCE UPDATE APPLICATION WHEN NECESSARY
    private void GetVersioningApp() {
        // Removing the cached entry for this URL keeps Volley from answering the check with an
        // earlier stored response.
        String strAppVersionUrl = Url.strAppUrl;
        VolleySingleton.getInstance(this).getRequestQueue().getCache().remove(strAppVersionUrl);

// Post params to be sent to the server
        JSONObject jsonObjectParams = new JSONObject();
        try {
            // The request body names the server method and passes appType 1; a JSONException here
            // would leave the body incomplete but still send the request.
            jsonObjectParams.put("method", "getMobileAppVersion");
            jsonObjectParams.put("appType", 1);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, strAppVersionUrl, jsonObjectParams, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Expects a body shaped like {"result":{"strAppVersion":...}}; a
                            // missing key throws JSONException, which is caught below, so no
                            // dialog appears.
                            String strVersion = response.getJSONObject("result").getString("strAppVersion");


                            // Compares a string with the integer versionCode, not versionName, and
                            // any difference, older or newer, triggers the dialog: server "12"
                            // with versionCode 12 shows nothing, while server "12.0" with 12 shows
                            // it.
                            if (!strVersion.equalsIgnoreCase(String.valueOf(pInfo.versionCode))) {
                                // runOnUiThread makes sure the dialog is built on the main thread
                                // whichever thread delivers the response.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Landing_Screen.this);

                                        // set dialog message

                                        alertDialogBuilder.setMessage("New version of application is available. Please upgrade the application.");
                                        // Non-cancelable, so back or an outside tap cannot dismiss
                                        // it; only Upgrade or Exit closes it.
                                        alertDialogBuilder.setCancelable(false).setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Tries the store app's own scheme first; if no app
                                                // handles it, the ActivityNotFoundException branch
                                                // opens the store's web listing in a browser
                                                // instead.
                                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                                // To count with Play market backstack, After pressing back button,
                                                // to taken back to our application, we need to add following flags to intent.
                                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                try {
                                                    startActivity(goToMarket);
                                                } catch (ActivityNotFoundException e) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                                }
                                                // After launching the store, the activity is
                                                // finished and the process is ended, so the
                                                // installed build does not keep running behind the
                                                // store page.
                                                finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                System.exit(1);

                                            }
                                        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                            // This handler has no body, so Exit only closes the
                                            // dialog through AlertDialog's default dismissal and
                                            // the app stays open.
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        });
                                        alertDialog = alertDialogBuilder.create();
                                        // The response can arrive after the activity has stopped,
                                        // when show() can throw; catching the exception keeps that
                                        // from crashing the app.
                                        try {
                                            alertDialog.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Network and server errors are ignored, so a failed check leaves the app
                    // usable without any prompt.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });
        // Each attempt times out after 3000 ms, using Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Builds and shows the status-search dialog; all navigation happens in the positive-button
     * listener that is attached after show().
     */
    public void checkStatus() {
        LayoutInflater li = LayoutInflater.from(conContext);
        View promptsView = li.inflate(R.layout.prompts, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(conContext);

        // set prompts.xml to be the layout file of the alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final TextView txtLabel = (TextView) promptsView.findViewById(R.id.textView1);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        final RadioGroup radioGrpSearchType = (RadioGroup) promptsView.findViewById(R.id.radioGrpSearchType);
        // The listener is registered after this check() call, so it does not fire for the default;
        // the matching mode value and label are therefore set by hand here.
        radioGrpSearchType.check(R.id.searchByReference);
        strCheckedValue = "1";
        txtLabel.setText("Enter Reference No.");
        radioGrpSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Each radio id sets both the search mode and the prompt label, so the two always
                // stay in step.
                if (i == R.id.searchByReference) {
                    strCheckedValue = "1";
                    txtLabel.setText("Enter Reference No.");
                } else if (i == R.id.searchByUID) {
                    strCheckedValue = "2";
                    txtLabel.setText("Enter UID No.");
                } else if (i == R.id.searchByMobNo) {
                    strCheckedValue = "3";
                    txtLabel.setText("Enter Mobile No.");
                }
            }
        });

        ValidationUtil.validateEditTextInputString(userInput, "", "");
        // A positive button has to be declared here so that getButton can return it after show();
        // this builder listener is then replaced below.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!userInput.getText().toString().isEmpty()) {

                }

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // getButton returns the button only after show(), so this has to follow the show() call;
        // replacing its click listener stops the automatic dismiss, so the dialog can stay open on
        // empty input.
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("log", "positive button clicked");
                // Empty input sets an error on the field and leaves the dialog open for
                // correction.
                if (userInput.getText().toString().isEmpty()) {
                    userInput.setError(getResources().getString(R.string.blank_field_error_message));
                } else {
                    try {

                        // The mode picks the page and the input becomes a query value: mode "3"
                        // with input 12345 opens searchMobile with pageData "txtAppStatus=12345".
                        if (strCheckedValue.equalsIgnoreCase("1")) {
                            String pageUrl = "acknowledgement";
                            String pageData = "txtAppStatus=" + userInput.getText().toString();
                            String pageHeader = "Application Status";
                            startActivity(new Intent(Landing_Screen.this, WebViewActivity.class)
                                    .putExtra("pageUrl", pageUrl)
                                    .putExtra("pageData", pageData)
                                    .putExtra("pageHeader", pageHeader));
                        } else if (strCheckedValue.equalsIgnoreCase("2")) {
                            String pageUrl = "searchUID";
                            String pageData = "txtAppStatus=" + userInput.getText().toString();
                            String pageHeader = "Application Status";
                            startActivity(new Intent(Landing_Screen.this, WebViewActivity.class)
                                    .putExtra("pageUrl", pageUrl)
                                    .putExtra("pageData", pageData)
                                    .putExtra("pageHeader", pageHeader));
                        } else if (strCheckedValue.equalsIgnoreCase("3")) {
                            String pageUrl = "searchMobile";
                            String pageData = "txtAppStatus=" + userInput.getText().toString();
                            String pageHeader = "Application Status";
                            startActivity(new Intent(Landing_Screen.this, WebViewActivity.class)
                                    .putExtra("pageUrl", pageUrl)
                                    .putExtra("pageData", pageData)
                                    .putExtra("pageHeader", pageHeader));
                        }
                    } catch (Exception e) {
                    }
                    // Dismisses after any non-empty submission, even if the launch above threw and
                    // was swallowed.
                    alertDialog.dismiss();
                }

            }
        });

    }


}
