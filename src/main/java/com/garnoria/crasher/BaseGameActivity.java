package com.garnoria.crasher;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

/** An Activity that holds the Google Play Games client and signs the player in and out. */
public abstract class BaseGameActivity extends Activity {
    private GamesClient mGamesClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGamesClient = new GamesClient();
    }

    public GamesClient getGamesClient() {
        return mGamesClient;
    }

    public boolean isSignedIn() {
        return mGamesClient.isConnected();
    }

    /** Connects the client; then tells the subclass whether the player is signed in. */
    public void beginUserInitiatedSignIn() {
        mGamesClient.connect();
        if (mGamesClient.isConnected()) {
            onSignInSucceeded();
        } else {
            onSignInFailed();
        }
    }

    /** The client signs the player out and disconnects. */
    public void signOut() {
        mGamesClient.signOut();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
