/*
 * Runs one score submission on its own thread for DrawLeaderBoard.SetScore, encoding the player's
 * name before sending it with the score.
 */
package com.sm.leaderboard;

final class SubmitScoreTask implements Runnable {

    private final DrawLeaderBoard parent;

    SubmitScoreTask(DrawLeaderBoard parent) {
        this.parent = parent;
    }

    public final void run() {
        try {
            // Writes the encoded name back into the parent. Encoding it again leaves it unchanged,
            // since '%' and digits pass through, so "a b" stays "a%20b".
            parent.playerName = DrawLeaderBoard.urlEncode1(parent.playerName);
            HTTPPost.instance().submitScore(parent.playerName, "" + parent.score);
        } catch (Exception e) {
            // Failures are only printed, because SetScore has already stored the score locally.
            e.printStackTrace();
        }
    }
}
