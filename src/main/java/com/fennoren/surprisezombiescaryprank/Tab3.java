package com.fennoren.surprisezombiescaryprank;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * One prank screen, built like the other tabs but using layout tab_3 and sound prank3. The player,
 * tabs and ad view are static on MainActivity and shared.
 */
public class Tab3 extends Fragment {

    private Button btn1;
    private android.widget.ImageView img1;
    // The running countdown or restore timer, cancelled when the fragment is destroyed.
    private CountDownTimer timer;

    public Tab3(){}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_3,container,false);
        btn1 = v.findViewById(R.id.btn1);
        img1 = v.findViewById(R.id.img1);
        // One click runs a 5 second countdown, then the prank, then a 10 second timer that
        // restores the screen.
        btn1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The button stays disabled until the restore timer re-enables it, so a second
                // countdown cannot start.
                btn1.setEnabled(false);
                if (MainActivity.mp != null) {
                    // A sound started by any tab is stopped before the countdown begins.
                    MainActivity.mp.stop();
                }
                img1.setVisibility(View.INVISIBLE);
                timer = new CountDownTimer(5000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 4999 ms remaining shows as 4.
                        btn1.setText("Starting in " + String.valueOf(millisUntilFinished / 1000));
                    }

                    public void onFinish() {
                        btn1.setVisibility(View.INVISIBLE);
                        btn1.setText("Prank Start");
                        MainActivity.tabs.setVisibility(View.GONE);
                        // This call is paired with the one in the restore timer. Each call XORs
                        // the same flags, so the second undoes the first.
                        toggleHideyBar();
                        MainActivity.mAdView.pause();
                        MainActivity.mAdView.setVisibility(View.GONE);
                        // The image is made to fill its parent and stretched with FIT_XY, which
                        // ignores its aspect ratio.
                        img1.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        img1.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                        img1.setVisibility(View.VISIBLE);
                        managerOfSound("prank3");
                    }
                }.start();
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        // A timer left running would fire after the fragment has lost its activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Releases the shared player, creates one for prank3, plays it, and schedules the restore of
     * the normal screen.
     */
    protected void managerOfSound(String theText){
        //stop any previous sound
        if(MainActivity.mp != null){
            //stop sound
            MainActivity.mp.reset();
            MainActivity.mp.release();
        }
        // Only the exact name passed by the click handler creates a new player here.
        if(theText == "prank3")
        {
            MainActivity.mp = MediaPlayer.create(getActivity(), R.raw.prank3);

        }
        // MediaPlayer.create returns null on failure, so start is guarded.
        if(MainActivity.mp != null){

            MainActivity.mp.start();
        }
        // The restore happens 10 seconds after the sound starts, whatever the sound's length.
        timer = new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                //Go ahead and show button and other stuff
                if(MainActivity.active) {
                    btn1.setVisibility(View.VISIBLE);
                    btn1.setEnabled(true);
                    btn1.setText("Prank Start");
                    img1.setVisibility(View.INVISIBLE);
                    if(MainActivity.mp != null){
                        //stop sound
                        MainActivity.mp.stop();
                    }
                    // This flips back the system UI flags set when the prank started.
                    toggleHideyBar();
                    MainActivity.mAdView.setVisibility(View.VISIBLE);
                    MainActivity.mAdView.resume();
                    MainActivity.tabs.setVisibility(View.VISIBLE);
                }
            }
        }.start();
    }

    /**
     * Flips the navigation, fullscreen and sticky-immersive flags together with XOR. Calls must
     * come in pairs, or the bars stay hidden.
     */
    public void toggleHideyBar() {

        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // This is true when the sticky bit is already set. It only chooses the log message.
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i("SYS", "Turning immersive mode mode off. ");
        } else {
            Log.i("SYS", "Turning immersive mode mode on.");
        }

        // Navigation bar hiding: Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Immersive mode: toggled from Jellybean MR2 on.
        // Note that this flag doesn't do anything by itself, it only augments the behavior
        // of HIDE_NAVIGATION and FLAG_FULLSCREEN, so all three flags are toggled together.
        // Note that there are two immersive mode UI flags, one of which is referred to as "sticky".
        // Sticky immersive mode differs in that it makes the navigation and status bars
        // semi-transparent, and the UI flag does not get cleared when the user interacts with
        // the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // The flags apply to the whole window, and getActivity() must be non-null when this runs.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
}
