/*
 * Shows a full-screen splash with an animated logo and text, then after five seconds opens
 * Landing_Screen and closes itself.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Animation logoAnimPulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
        Animation textSplashScreenanim = AnimationUtils.loadAnimation(this, R.anim.splash_screen_text_anim);

        // setFillAfter keeps both views in their final animated state instead of snapping back.
        logoAnimPulse.setFillAfter(true);
        textSplashScreenanim.setFillAfter(true);

        ImageView logo = (ImageView) findViewById(R.id.logo);
        TextView text = (TextView) findViewById(R.id.govt_of_hp);

        logo.startAnimation(logoAnimPulse);
        text.startAnimation(textSplashScreenanim);

        // The wait runs on a background thread so the UI thread stays free to play the animations.
        // finish removes the splash, so pressing back from the landing screen does not return
        // here. An interrupt only shortens the wait.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(SplashScreen.this, Landing_Screen.class);
                startActivity(intent);
                finish();
            }
        });
        t.start();
    }
}
