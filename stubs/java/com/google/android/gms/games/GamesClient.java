/*
 * Stand-in for Google Play Games' GamesClient (Play services are not served here, and the
 * sign-in service is not rebuilt): connecting signs the device's player in; it keeps each
 * leaderboard's best score and each achievement's steps, and its screens' intents carry them.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class GamesClient {
    private static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    private static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    private boolean mConnected = false;
    private final Map<String, Long> mBestScores = new HashMap<>();
    private final Map<String, Integer> mAchievementSteps = new HashMap<>();

    public void connect() {
        mConnected = true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void signOut() {
        mConnected = false;
    }

    public void submitScore(String leaderboardId, long score) {
        mBestScores.merge(leaderboardId, score, Math::max);
    }

    public void incrementAchievement(String achievementId, int numSteps) {
        mAchievementSteps.merge(achievementId, numSteps, Integer::sum);
    }

    public Intent getAllLeaderboardsIntent() {
        Intent intent = new Intent(ACTION_VIEW_LEADERBOARDS);
        mBestScores.forEach((id, score) -> intent.putExtra(id, (long) score));
        return intent;
    }

    public Intent getAchievementsIntent() {
        Intent intent = new Intent(ACTION_VIEW_ACHIEVEMENTS);
        mAchievementSteps.forEach((id, steps) -> intent.putExtra(id, (int) steps));
        return intent;
    }
}
