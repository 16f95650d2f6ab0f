// Replacement for a rating-dialog library (shortened names, served by no registry): counts the
// app's starts and, once their number is reached, asks for a rating.
package com.b.a;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class a_2 {
    private final Context context;
    private final String email;
    private final SharedPreferences preferences;
    private int topStars = 4;
    private String title, message, positive, negative, neutral, commentHint, postComment, subject;
    private f lowRatingAction = f.SEND_MAIL;
    private boolean never = false;

    public a_2(Context context, String email) {
        this.context = context;
        this.email = email;
        preferences = context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    /** The lowest star count that counts as a good rating. */
    public a_2 b(int topStars) {
        this.topStars = topStars;
        return this;
    }

    public a_2 g(String title) {
        this.title = title;
        return this;
    }

    public a_2 h(String message) {
        this.message = message;
        return this;
    }

    public a_2 a(String positive) {
        this.positive = positive;
        return this;
    }

    public a_2 b(String negative) {
        this.negative = negative;
        return this;
    }

    public a_2 c(String neutral) {
        this.neutral = neutral;
        return this;
    }

    public a_2 d(String commentHint) {
        this.commentHint = commentHint;
        return this;
    }

    public a_2 e(String postComment) {
        this.postComment = postComment;
        return this;
    }

    public a_2 f(String subject) {
        this.subject = subject;
        return this;
    }

    public a_2 a(f lowRatingAction) {
        this.lowRatingAction = lowRatingAction;
        return this;
    }

    /** true: the dialog is never shown. */
    public a_2 a(boolean never) {
        this.never = never;
        return this;
    }

    /** Counts this call as a start and shows the dialog once n starts are reached. */
    public void a(int n) {
        int count = preferences.getInt("count", 0) + 1;
        preferences.edit().putInt("count", count).apply();
        if (count >= n && !never && !preferences.getBoolean("done", false)) {
            show();
        }
    }

    private void show() {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(ratingBar);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> rate(ratingBar.getRating()))
                .setNegativeButton(negative, (dialog, which) -> preferences.edit().putBoolean("done", true).apply())
                .setNeutralButton(neutral, (dialog, which) -> preferences.edit().putInt("count", 0).apply())
                .show();
    }

    private void rate(float stars) {
        preferences.edit().putBoolean("done", true).apply();
        if (stars >= topStars) {
            open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (lowRatingAction == f.SEND_MAIL) {
            sendMail(null);
        } else {
            EditText comment = new EditText(context);
            comment.setHint(commentHint);
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(comment)
                    .setPositiveButton(postComment, (dialog, which) -> sendMail(comment.getText().toString()))
                    .show();
        }
    }

    private void sendMail(String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        open(intent);
    }

    private void open(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
