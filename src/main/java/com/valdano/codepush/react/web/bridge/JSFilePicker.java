/*
 * Lets a web app pick files through the host's FileSelectorPlugin and then read them back in
 * Base64 chunks. selectFile opens the picker. On success, sendResponse records each returned URI
 * in selectedUris, queries its display name and size on a background thread, and resolves with a
 * list of file-info objects. readFile accepts only URIs already in that set. It skips to the
 * requested offset, reads up to the requested length and resolves with the bytes as Base64. For a
 * given URI, selectFile must therefore succeed before readFile.
 */
package com.valdano.codepush.react.web.bridge;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.models.FilePickerReadRequest;
import com.valdano.codepush.react.ui.models.FilePickerReadResponse;
import com.valdano.codepush.react.ui.models.FilePickerRequest;
import com.valdano.codepush.react.ui.models.errors.InternalError;
import com.valdano.codepush.react.ui.models.errors.UserCanceledActivityError;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.plugins.core.FileSelectorPlugin;
import com.valdano.plugin.framework.plugins.core.models.FileSelectorResponse;
import com.valdano.plugin.framework.utils.Mutable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class JSFilePicker extends BaseInAppJSBridge {
    /**
     * URI strings from earlier selections, written and read by background tasks, so it is backed
     * by a ConcurrentHashMap. Nothing in this class removes entries, so a picked URI stays
     * readable for the life of this bridge.
     */
    private final Set<String> selectedUris = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public JSFilePicker(@NonNull MicroAppConfig config,
                        @NonNull Mutable<IPluginHost> hostMutable,
                        @NonNull ApplicationPackageInfo packageInfo,
                        @NonNull PhonePeWebViewInstanceManager phonePeWebViewInstanceManager,
                        @NonNull MicroAppObjectFactory microAppObjectFactory) {
        super(config,
              hostMutable,
              packageInfo,
              phonePeWebViewInstanceManager,
              microAppObjectFactory
        );
    }

    @Override
    public String requiredPermissionRegex() {
        // Matches any string that ends in _FILES, for example READ_FILES; the leading .* also
        // allows an empty prefix.
        return ".*_FILES";
    }


    @JavascriptInterface
    public void selectFile(@NonNull String payload) {
        // allowMultiple comes straight from the request. Every picker failure becomes
        // InternalError, whatever the throwable was.
        assertSecurityContext(payload, FilePickerRequest.class, request -> getPluginHost().ifPresent(FileSelectorPlugin.class, fileSelectorPlugin -> fileSelectorPlugin.openFiles(null,
                                                                                                                                                                                             request.isAllowMultiple(),
                                                                                                                                                                                             //on success
                                                                                                                                                                                             fileSelectorResponse -> sendResponse(request, fileSelectorResponse),
                                                                                                                                                                                             //on error
                                                                                                                                                                                             throwable -> reject(request,
                                                                                                                                                                                                                 getErrorResponseFactory().getErrorResponse(InternalError.class)
                                                                                                                                                                                             )
        )));
    }

    private void sendResponse(@NonNull FilePickerRequest filePickerRequest,
                              @NonNull FileSelectorResponse fileSelectorResponse) {
        List<Uri> uris = fileSelectorResponse.getUris();
        // A null or empty URI list counts as the user cancelling, so the web app gets
        // UserCanceledActivityError instead of an empty array.
        if (uris == null || uris.isEmpty()) {
            reject(filePickerRequest, getErrorResponseFactory().getErrorResponse(UserCanceledActivityError.class));
        } else {
            // The queries need the activity's ContentResolver, and they run off the calling
            // thread.
            getPluginHost().runInActivityContext(baseActivity ->
                                                         executeOnBackgroundThread(() -> {
                                                             List<Object> fileInfoList = new ArrayList<>();
                                                             for (Uri uri : uris) {
                                                                 // The URI is recorded before its query, so readFile
                                                                 // will accept it even if the lookup that follows
                                                                 // fails.
                                                                 selectedUris.add(uri.toString());
                                                                 Cursor cursor = baseActivity.getContentResolver().query(uri, null, null, null, null);

                                                                 int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                                                 int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                                                                 // Only the first row is read; a single-document
                                                                 // content URI yields one row with DISPLAY_NAME and
                                                                 // SIZE.
                                                                 cursor.moveToFirst();

                                                                 fileInfoList.add(getMicroAppObjectFactory().getFileInfo(cursor.getString(nameIndex),
                                                                                                                         cursor.getLong(sizeIndex),
                                                                                                                         uri.toString()));
                                                                 cursor.close();
                                                             }
                                                             // Resolves once, after every URI is processed, with
                                                             // the entries in the order the picker returned them.
                                                             resolve(filePickerRequest, fileInfoList);
                                                         })
            );
        }
    }

    @JavascriptInterface
    public void readFile(@NonNull String payload) {
        assertSecurityContext(payload, FilePickerReadRequest.class, fileRead ->
                getPluginHost().runInActivityContext(baseActivity -> executeOnBackgroundThread(() -> {
                    // Only URIs handed out by an earlier selectFile on this bridge can be read; a
                    // null or unknown URI is rejected before any stream is opened.
                    if (fileRead.getUri() == null || !selectedUris.contains(fileRead.getUri())) {
                        reject(fileRead,
                               getErrorResponseFactory().getErrorResponse(InternalError.class)
                        );
                        return;
                    }
                    try (InputStream inputStream =
                            baseActivity.getContentResolver().openInputStream(Uri.parse(fileRead.getUri()))) {
                        // The skip happens first; the buffer starts at the size available() reports
                        // afterwards and grows as needed up to the requested length.
                        inputStream.skip(fileRead.getOffset());
                        // The length is capped at Integer.MAX_VALUE because Java arrays are
                        // int-indexed.
                        long noOfBytesToBeRead = Math.min(fileRead.getLength(), Integer.MAX_VALUE);
                        // The casts fit in an int because the values are bounded by
                        // Integer.MAX_VALUE.
                        byte[] readBytes = new byte[(int) Math.min(Math.max(inputStream.available(), 1), noOfBytesToBeRead)];
                        // read() may return fewer bytes than requested, so keep reading until full or end of stream
                        int totalRead = 0;
                        while (totalRead < noOfBytesToBeRead) {
                            if (totalRead == readBytes.length) {
                                // When the buffer is full it doubles, capped at the target.
                                // Example: with length 10000 and available() of 4096, the buffer
                                // starts at 4096, grows to 8192, then to 10000. With available()
                                // of 0 it starts at 1 and goes 1, 2, 4 and so on.
                                readBytes = Arrays.copyOf(readBytes, (int) Math.min(noOfBytesToBeRead, 2L * readBytes.length));
                            }
                            int count = inputStream.read(readBytes, totalRead, readBytes.length - totalRead);
                            // A negative count means end of stream; only the bytes read are
                            // encoded.
                            if (count < 0) {
                                break;
                            }
                            totalRead += count;
                        }
                        // Only the first totalRead bytes are encoded; NO_WRAP keeps the Base64
                        // text on one line, with no newline characters.
                        String base64Data = Base64.encodeToString(readBytes, 0, totalRead, Base64.NO_WRAP);
                        FilePickerReadResponse readResponse = getMicroAppObjectFactory().getFilePickerReadResponse(fileRead.getUri(), base64Data);
                        inputStream.close();
                        resolve(fileRead, readResponse);
                    } catch (IOException exception) {
                        reject(fileRead,
                               getErrorResponseFactory().getErrorResponse(InternalError.class)
                        );
                    }
                }))
        );
    }
}
