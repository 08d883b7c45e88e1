/*
 * Downloads one file from a URL into the app's external files directory under a fixed name,
 * showing percent progress in a horizontal dialog. onPreExecute builds that dialog; cancelling it
 * opens a confirmation dialog, and confirming cancels the task with interruption. doInBackground
 * streams the response to disk and returns the file, or null on a non-200 reply or an error.
 * onPostExecute passes that result with a status message to the listener. After a cancel,
 * onCancelled finishes the hosting activity instead.
 */
package in.dortevex.moblib.network;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import in.dortevex.moblib.R;
import in.dortevex.moblib.utils.DortevexLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BackgroundFileDownloadAsyncTask extends AsyncTask<String, Integer, File> {

    private String TAG;
    private Context mContext;
    private String mURL;
    private boolean isToShowLoader;

    ProgressDialog progressDoalog;
    private String mLoaderMessage;
    /**
     * The cancel-confirmation dialog. It stays null until the user first cancels the progress
     * dialog.
     */
    private AlertDialog deleteDialog;

    public BackgroundFileDownloadAsyncTask(Context context, boolean isToShowLoader, String loaderMessage, String url, String TAG) {

        try {
            this.TAG = TAG;
            this.mContext = context;
            this.mURL = url;
            this.isToShowLoader = isToShowLoader;
            this.mLoaderMessage = loaderMessage;

        } catch (Exception e) {
            DortevexLog.e(TAG, e.toString());
        }
    }

    OnPostExecuteTaskListener onPostExecuteListener;

    public void setOnPostExecuteListener(OnPostExecuteTaskListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Without a context, or with the loader off, there is no dialog. Progress updates are
            // then ignored, and the cancel confirmation can never appear.
            if (mContext != null && isToShowLoader) {
                progressDoalog = new ProgressDialog(mContext);
                // Set progress dialog max value to 100 as we calculate percentage of file downloaded and show it's progress.
                progressDoalog.setMax(100);
                progressDoalog.setMessage("Downloading...");
                progressDoalog.setTitle("Dortevex");
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // A back press cancels the dialog, which opens the confirmation below. Touches
                // outside the dialog are ignored.
                progressDoalog.setCancelable(true);
                progressDoalog.setCanceledOnTouchOutside(false);
                // Ask for confirmation before cancelling the download
                progressDoalog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showDismissDialog();
                    }
                });
                progressDoalog.show();
            }

        } catch (Exception e) {
            DortevexLog.e(TAG, e.toString());
        }
    }


    @Override
    protected File doInBackground(String... stringData) {
        try {
            URL url = new URL(mURL);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the request. Any code other than 200 skips the download and
            // leads to a null result.
            int responseCode = httpConnection.getResponseCode();

            DortevexLog.e(TAG, " Download APK URL => " + mURL);
            // always check HTTP response code first
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String fileName = "";
                String disposition = httpConnection.getHeaderField("Content-Disposition");
                String contentType = httpConnection.getContentType();
                int contentLength = httpConnection.getContentLength();

                // Without a Content-Disposition header, the name is the last path segment of the
                // URL.
                if (disposition != null) {
                    // extracts file name from header field
                    int index = disposition.indexOf("filename=");
                    // Example: for the header attachment; filename="app.apk", the index is 13.
                    // Skipping ten characters passes filename= and the opening quote, and dropping
                    // the last character removes the closing quote, leaving app.apk. This assumes
                    // a quoted name at the end of the header; an index of 0 leaves the name empty.
                    if (index > 0) {
                        fileName = disposition.substring(index + 10,
                                disposition.length() - 1);
                    }
                } else {
                    // extracts file name from URL
                    fileName = mURL.substring(mURL.lastIndexOf("/") + 1);
                }

                DortevexLog.e(TAG, "Content-Type = " + contentType);
                DortevexLog.e(TAG, "Content-Disposition = " + disposition);
                DortevexLog.e(TAG, "Content-Length = " + contentLength);
                DortevexLog.e(TAG, "fileName = " + fileName);

                // The derived fileName is only logged. The file is always saved as Dortevex.apk,
                // which replaces any earlier download.
                File file;
                long total = 0;
                // opens input stream from the HTTP connection
                int progressMaxSize = httpConnection.getContentLength();
                // progressMaxSize is -1 when the server sends no length, and the loop then
                // publishes no progress.
                InputStream inputStream = httpConnection.getInputStream();
                String saveFilePath = mContext.getExternalFilesDir(null) + File.separator + "Dortevex.apk";
                file = new File(saveFilePath);
                OutputStream output = null;
                boolean downloaded = false;
                try {
                    // opens an output stream to save into file
                    output = new FileOutputStream(file);

                    byte dataBuffer[] = new byte[4096];
                    int count;
                    while ((count = inputStream.read(dataBuffer)) != -1) {
                        // The percentage is computed in long arithmetic, so total times 100 cannot
                        // overflow on large files. For example, 2048 of 8192 bytes gives 25.
                        total += count;
                        // publishing the progress....
                        if (progressMaxSize > 0)
                            publishProgress((int) (total * 100 / progressMaxSize));
                        output.write(dataBuffer, 0, count);
                    }

                    // Closing and nulling the stream before setting downloaded stops the finally
                    // block from closing it twice. It also marks success only after all bytes are
                    // written and the stream is closed.
                    output.close();
                    output = null;
                    downloaded = true;
                } finally {
                    try {
                        if (output != null)
                            output.close();
                    } finally {
                        // A read or write failure leaves downloaded false, so the partial file is
                        // deleted. The input stream and the connection are closed either way, and
                        // the exception still reaches the outer catch, which returns null.
                        if (!downloaded)
                            file.delete();
                        inputStream.close();
                        httpConnection.disconnect();
                    }
                }
                DortevexLog.e(TAG, "File downloaded");
                return file;
            } else {
                DortevexLog.e(TAG, "No file to download. Server replied HTTP code: " + responseCode);
            }
            // Reached only for a non-200 reply, because the success path disconnects in its
            // finally block and returns early.
            httpConnection.disconnect();

        } catch (Exception e) {
            DortevexLog.e(TAG, e.toString());
            return null;
        }

        return null;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        try {
            if (progressDoalog != null) {
                progressDoalog.setProgress(values[0]);
                // The dialog closes once progress equals its maximum of 100, before onPostExecute
                // runs. Exceptions from a dialog whose window is gone are ignored.
                if (progressDoalog.getProgress() <= progressDoalog.getMax() && progressDoalog.getProgress() == progressDoalog.getMax()) //Close when reach 100 percentage
                {
                    progressDoalog.dismiss();
                }
            }

        } catch (final Exception ex) {
            //Do nothing
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);

        try {
            if (onPostExecuteListener != null) {
                // A null file, from a failed or non-200 download, is reported with an error
                // message. The listener runs before the dialogs are closed.
                onPostExecuteListener.onPostExecute(file, (file == null) ? "Error while downloading" : "Successfully download");
            }

            if (progressDoalog != null)
                progressDoalog.dismiss();

            // Closes the confirmation dialog if the download finished while it was still open.
            if (deleteDialog != null)
                deleteDialog.dismiss();
        } catch (Exception e) {
            DortevexLog.e(TAG, e.toString());
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Runs instead of onPostExecute after the user confirms cancelling, so the listener gets no
     * callback. When the context is an Activity, that Activity is finished.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(File file) {
        super.onCancelled(file);
        if (mContext instanceof Activity)
            ((Activity) mContext).finish();
    }

    /*Helper Methods*/
    private void showDismissDialog() {
        // Expects the exit_dialog layout to contain actionYes and actionNo views. If either is
        // missing, setting its listener below throws.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.exit_dialog, null);
        deleteDialog = new AlertDialog.Builder(mContext).create();
        deleteDialog.setView(dialogView);

        View mYesTv = dialogView.findViewById(R.id.actionYes);
        View mNoTv = dialogView.findViewById(R.id.actionNo);

        mYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // cancel(true) interrupts the download thread. After doInBackground returns,
                // onCancelled(File) runs instead of onPostExecute.
                BackgroundFileDownloadAsyncTask.this.cancel(true);
            }
        });

        mNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The back press closed the progress dialog, so it is shown again and later
                // progress updates stay visible.
                if (progressDoalog != null)
                    progressDoalog.show();
            }
        });

        deleteDialog.show();
        // The confirmation can be closed only through its two buttons.
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
    }


    public interface OnPostExecuteTaskListener {
        void onPostExecute(File file, String mStatusMessage);
    }


}
