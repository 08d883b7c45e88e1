/*
 * Static Android helpers with no shared state: launching a view intent with an optional failure
 * toast, opening a share chooser for text with an optional attached stream, collecting method
 * names across a class hierarchy by reflection, and converting dp to pixels.
 */
package com.valdano.codepush.react.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valdano.rn.codepush.R;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

public class AppUtils {
    /**
     * Returns true only when some activity resolves the view intent; otherwise nothing starts and,
     * if asked, a short toast reports the failure.
     */
    public static boolean openIntent(Context context, Uri intentUri, boolean showErrorMessage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
        boolean validIntent = intent.resolveActivity(context.getPackageManager()) != null;
        if (validIntent) {
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as an application context.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        if (!validIntent && showErrorMessage) {
            Toast.makeText(
                            context,
                            context.getString(R.string.something_went_wrong_intent),
                            Toast.LENGTH_SHORT)
                    .show();
        }
        return validIntent;
    }

    public static void openShareChooser(
            Context mContext,
            String shareMessage,
            String title,
            Uri shareImageUri,
            String mimeType) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.setType("text/plain");
        // The stream and its MIME type must both be given; with either missing the intent stays
        // plain text, which is what the three-argument overload always produces.
        if (shareImageUri != null && mimeType != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
            shareIntent.setType(mimeType);
        }
        // Lets the receiving app read a content URI passed as the stream.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(Intent.createChooser(shareIntent, title));
    }

    public static void openShareChooser(Context mContext, String shareMessage, String title) {
        openShareChooser(mContext, shareMessage, title, null, null);
    }

    /**
     * Walks from type through each superclass until getSuperclass returns null, and the set
     * collapses overloads and overrides to one name. With no annotation it keeps only methods
     * whose modifiers are exactly public, so public static or public final ones are skipped; with
     * an annotation, any visibility counts.
     */
    public static Set<String> getDeclaredMethods(
            @NonNull Class<?> type,
            Class<? extends Annotation> annotation) {
        Class<?> tempType = type;
        Set<String> methodNames = new HashSet<>();
        while (tempType != null){
            for (Method method : tempType.getDeclaredMethods()) {
                if ((method.getModifiers() == Modifier.PUBLIC && annotation == null)
                        || (annotation != null && method.isAnnotationPresent(annotation))) {
                    methodNames.add(method.getName());
                }
            }
            tempType = tempType.getSuperclass();
        }
        return methodNames;
    }

    public static int dpToPx(int dp, Context context) {
        if (context == null) {
            return dp;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the horizontal physical dpi over the 160 dpi baseline and rounds: 10 dp at an
        // xdpi of 320 gives 20 px. A null context returns dp unchanged.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
