/*
 * Lets a plugin page pick files through the system content chooser and returns the chosen URIs to
 * a callback. openFiles builds a GET_CONTENT intent, stores the callback in intObjectMapper under
 * a fresh request code, and starts the chooser from the plugin host. onActivityResult removes the
 * callback by that code and answers it once, either with the URIs found or with an empty array.
 */
package com.valdano.plugin.framework.plugins.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import com.valdano.plugin.R;
import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.PluginInterests;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.plugin.framework.plugins.core.models.FileSelectorResponse;
import com.valdano.plugin.framework.utils.IntObjectMapper;

public class FileSelectorPlugin extends BasePlugin {
    /**
     * Callbacks awaiting a chooser result, keyed by request codes within this plugin's request ID
     * range.
     */
    private final IntObjectMapper<Consumer<FileSelectorResponse>> intObjectMapper;

    public FileSelectorPlugin(@NonNull PluginManagerHandler pluginManagerHandler,
                              @NonNull PluginObjectFactory pluginObjectFactory,
                              @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        super(new PluginInterests.Builder().setInterestedInActivityResult(true).build(), pluginManagerHandler, pluginObjectFactory, requestIdRangeGeneratorFactory);
        intObjectMapper = pluginObjectFactory.createIntObjectMapper(getStartRequestId(), getLastRequestId());
    }

    public void openFiles(@Nullable final String[] mimeTypes,
                          final boolean allowMultiple,
                          @NonNull final Consumer<FileSelectorResponse> onResponseCallback,
                          @NonNull final Consumer<Exception> onErrorCallback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The wildcard type keeps every file selectable. A non-empty mimeTypes array then narrows
        // the choice through EXTRA_MIME_TYPES, e.g. {"image/png", "application/pdf"}.
        intent.setType("*/*");
        if (mimeTypes != null && mimeTypes.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        if(allowMultiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // The request code is taken only inside the host callback, once a host is available; the
        // chooser title comes from the choose_files string resource.
        executeOnPluginHost((pluginId, pluginHost) -> pluginHost.startActivityForResult(Intent.createChooser(intent, pluginHost.getString(R.string.choose_files)),
                intObjectMapper.add(onResponseCallback)), onErrorCallback);

    }

    /**
     * Every branch returns false. A non-OK result or missing data yields an empty URI array rather
     * than null, so the callback always gets a response. Codes with no stored callback are
     * ignored.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Function<Uri[], FileSelectorResponse> function = uris -> getPluginObjectFactory().createFileSelectorResponse(uris);
        Uri[] uris = new Uri[0];
        final Consumer<FileSelectorResponse> consumer = intObjectMapper.remove(requestCode);
        if (consumer != null) {
            if (data == null || resultCode != Activity.RESULT_OK) {
                consumer.accept(function.apply(uris));
                return false;
            }

            // Clip data takes precedence over a single data URI, as multiple selections arrive
            // through ClipData even when the data URI is also set.
            final ClipData clip   = data.getClipData();
            if(clip != null && clip.getItemCount() > 0) {
                consumer.accept(function.apply(getFilesUri(clip)));
                return false;
            }

            // A single selection falls back to the data string; an empty string is treated as
            // absent and produces the empty array below.
            final String dataUriStr = data.getDataString();
            if (dataUriStr != null && !dataUriStr.isEmpty()) {
                consumer.accept(function.apply(new Uri[]{Uri.parse(dataUriStr)}));
                return false;
            }
            consumer.accept(function.apply(uris));
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns one URI per clip item, in clip order; an item that holds no URI leaves null in its
     * slot.
     */
    private Uri[] getFilesUri(@NonNull final ClipData clip) {
        Uri[] uris = new Uri[clip.getItemCount()];
        for (int i = 0; i < clip.getItemCount(); i++) {
            uris[i]= clip.getItemAt(i).getUri();
        }
        return uris;
    }

}
