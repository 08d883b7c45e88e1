package com.valdano.pv.core.ui.popup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Android decodes a file descriptor from its offset and puts the offset back (the crop view's BitmapUtils
 * decodes one descriptor twice: bounds, then pixels); Robolectric's decoder reads it through a stream that it
 * closes, so the second decode finds it closed and gives a 100x100 placeholder. This one reads the
 * descriptor's bytes, leaves it open and puts the offset back.
 */
@Implements(BitmapFactory.class)
public class ShadowDescriptorBitmapFactory extends ShadowBitmapFactory {

  @Implementation
  protected static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
    try {
      FileChannel channel = new FileInputStream(fd).getChannel();
      long start = channel.position();
      byte[] bytes = Channels.newInputStream(channel).readAllBytes();
      channel.position(start);
      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    } catch (IOException e) {
      return null;
    }
  }
}
