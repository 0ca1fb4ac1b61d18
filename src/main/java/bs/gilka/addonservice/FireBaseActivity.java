/*
 * Acts as a full-screen start screen that, when a network is active, reads five ad ids once from
 * the Firebase Realtime Database root into static fields and then hands off to HtmlActivity. The
 * success, cancel and offline paths all end in startAct, which opens HtmlActivity and finishes
 * this screen. HtmlActivity therefore starts only after the read has finished or failed, and it
 * reads whatever the statics hold at that moment.
 */
package bs.gilka.addonservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class FireBaseActivity extends AppCompatActivity {

    /**
     * Shared with HtmlActivity. Offline, or when the read is cancelled, they keep "0". A missing
     * key becomes the text "null", because String.valueOf turns a null value into that string.
     */
    static String adMobInter = "0", adMobBanner = "0", FB_Banner = "0", FB_Inter = "0", startID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase);
        fullScreenStart();

        // Offline, the database is never queried and every id keeps its default.
        if (internetChecking())
        {
            DatabaseReference mRootRef = FirebaseDatabase.getInstance().getReference();
            // Reads the root once, and the next screen opens after all five ids are stored, or at
            // once when the read is cancelled.
            mRootRef.addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    adMobInter = String.valueOf(dataSnapshot.child("ad_mob_inter").getValue());
                    adMobBanner = String.valueOf(dataSnapshot.child("ad_mob_banner").getValue());
                    FB_Inter = String.valueOf(dataSnapshot.child("face_book_inter").getValue());
                    FB_Banner = String.valueOf(dataSnapshot.child("face_book_banner").getValue());
                    startID = String.valueOf(dataSnapshot.child("start_app_id").getValue());
                    startAct();
                }
                @Override
                public void onCancelled(DatabaseError databaseError){startAct();}

            });
        }
        else {startAct();}
    }

    private void startAct()
    {
        Intent mainIntent = new Intent(FireBaseActivity.this, HtmlActivity.class);
        FireBaseActivity.this.startActivity(mainIntent);
        // Finishing removes this screen from the back stack, so Back in HtmlActivity cannot return
        // here.
        finish();
    }

    private boolean internetChecking ()
    {
        ConnectivityManager cm =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no connection at all; a network that is still connecting
        // already counts as online.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }
    @SuppressLint("InlinedApi")private void fullScreenStart()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {actionBar.hide();}
        // Hides the status and navigation bars; IMMERSIVE_STICKY lets them reappear briefly on a
        // swipe and then hide again, and the LAYOUT flags keep the content from resizing when they
        // do.
        findViewById(R.id.MainActPage).setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
