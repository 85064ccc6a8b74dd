/*
 * Builds pairs of Glide decoders: one for source data, as a stream or file descriptor holding a
 * bitmap or GIF, and one for cached files. Each pair is set up with a bitmap config and an
 * optional custom sample-size strategy. Without a DecodeSampler, findDecoder caches one pair per
 * format code in a shared SparseArray, so requests with the same format reuse it; with a sampler
 * it builds a new pair on every call. The cache decoder wraps the same source decoder, so both
 * apply the same format and sampling. The two Limit classes clamp the requested size through
 * ImageUtil.getSafeSize before decoding.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableResource;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperStreamResourceDecoder;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.load.DecodeSampler;
import com.velsavan.android.monet.glide.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

final class DecoderProvider {

    /**
     * Keyed by the short format code and guarded by synchronizing on the array itself. Entries are
     * added but never removed.
     */
    private static final SparseArray<DecoderWrapper> decoders = new SparseArray<>();

    private DecoderProvider() {
    }

    @NonNull
    static DecoderWrapper findDecoder(Context context, Glide glide,
                                      short decodeFormat, DecodeSampler src) {
        DecoderWrapper decoder;
        // Only sampler-free pairs are cached, since the key holds just the format. For example,
        // format 258 without a sampler is built once and then returned from the map on later
        // calls.
        if (src == null) {
            synchronized (decoders) {
                decoder = decoders.get(decodeFormat);
                if (decoder == null) {
                    decoder = createWrapper(context, glide, decodeFormat, null);
                    decoders.put(decodeFormat, decoder);
                }
            }
        } else {
            // With a sampler, each call builds and returns a fresh, uncached wrapper.
            decoder = createWrapper(context, glide, decodeFormat, src);
        }
        return decoder;
    }

    private static DecoderWrapper createWrapper(Context context, Glide glide, short decodeFormat, DecodeSampler src) {
        ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> streamDecoder =
                createDecoder(context, glide, getDecodeFormat(decodeFormat), src);
        // The cache decoder reads the cached file as a stream and feeds it to the same stream
        // decoder, so cached and fresh decodes share format and sampling.
        ResourceDecoder<File, GifBitmapWrapper> cacheDecoder =
                new FileToStreamDecoder<>(new GifBitmapWrapperStreamResourceDecoder(streamDecoder));
        return new DecoderWrapper(streamDecoder, cacheDecoder);
    }

    private static DecodeFormat getDecodeFormat(short decodeFormat) {
        // 257 selects 32-bit ARGB_8888. 258 and any other code fall back to 16-bit RGB_565, so an
        // unknown code does not fail; it decodes at the smaller config.
        switch (decodeFormat) {
            case 257:
                return DecodeFormat.PREFER_ARGB_8888;
            case 258:
            default:
                return DecodeFormat.PREFER_RGB_565;
        }
    }

    private static ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> createDecoder(Context context,
                                                                                      Glide glide,
                                                                                      DecodeFormat decodeFormat,
                                                                                      DecodeSampler src) {
        // Bitmaps decode either from a stream (see switchStreamDecoder) or from a file descriptor,
        // both through Glide's bitmap pool and the chosen format.
        ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder = new ImageVideoBitmapDecoder
                (switchStreamDecoder(glide, decodeFormat, src),
                        new FileDescriptorBitmapDecoder(glide.getBitmapPool(), decodeFormat)) {

            @SuppressWarnings("resource")
            @Override
            public Resource<Bitmap> decode(ImageVideoWrapper source, int width, int height) throws IOException {
                // Logs only in debug mode; the decode itself is passed straight to the parent.
                if (MonetLogger.debug()) {
                    MonetLogger.dd(String.format(Locale.getDefault(), "decode bitmap %s [%dx%d]",
                            source.toString(), width, height));
                }
                return super.decode(source, width, height);
            }
        };
        // GIFs decode through the same bitmap pool, with the same debug-only logging.
        ResourceDecoder<InputStream, GifDrawable> gifDecoder = new GifResourceDecoder(context, glide.getBitmapPool()) {
            @Override
            public GifDrawableResource decode(InputStream source, int width, int height) {
                if (MonetLogger.debug()) {
                    MonetLogger.dd(String.format(Locale.getDefault(), "decode gif %s [%dx%d]",
                            source.toString(), width, height));
                }
                return super.decode(source, width, height);
            }
        };
        // Combining the bitmap and GIF decoders lets one decoder return either kind inside a
        // GifBitmapWrapper.
        return new GifBitmapWrapperResourceDecoder(bitmapDecoder, gifDecoder, glide.getBitmapPool());
    }

    @NonNull
    private static StreamBitmapDecoder switchStreamDecoder(Glide glide, DecodeFormat decodeFormat,
                                                           final DecodeSampler src) {
        // With a sampler, the stream decoder gets its sample size from CustomDownSampler;
        // otherwise Glide's default downsampling applies. Both anonymous overrides only delegate
        // to the parent.
        return src != null ?
                new StreamBitmapDecoder(new CustomDownSampler(src), glide.getBitmapPool(), decodeFormat) {
                    @SuppressWarnings("resource")
                    @Override
                    public Resource<Bitmap> decode(InputStream source, int width, int height) {
                        return super.decode(source, width, height);
                    }
                }
                :
                new StreamBitmapDecoder(glide.getBitmapPool(), decodeFormat) {
                    @SuppressWarnings("resource")
                    @Override
                    public Resource<Bitmap> decode(InputStream source, int width, int height) {
                        return super.decode(source, width, height);
                    }
                };
    }

    private static class CustomDownSampler extends Downsampler {

        DecodeSampler src;

        private CustomDownSampler(@NonNull DecodeSampler src) {
            this.src = src;
        }

        @Override
        protected int getSampleSize(int inWidth, int inHeight, int outWidth, int outHeight) {
            // The choice is left entirely to the DecodeSampler, given the source and requested
            // dimensions.
            return src.getSampleSize(inWidth, inHeight, outWidth, outHeight);
        }

        @Override
        public String getId() {
            // Builds the id from the sampler's hashCode, so different samplers get different ids;
            // two samplers with the same hashCode share one.
            return "com.bumptech.glide.load.data.bitmap.sampler_" + src.hashCode();
        }
    }

    static class LimitStreamBitmapDecoder extends StreamBitmapDecoder {
        public LimitStreamBitmapDecoder(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
            super(bitmapPool, decodeFormat);
        }

        @Override
        public Resource<Bitmap> decode(InputStream source, int width, int height) {
            // The requested size is replaced by the one getSafeSize returns before the parent
            // decodes.
            Point p = ImageUtil.getSafeSize(width, height);
            return super.decode(source, p.x, p.y);
        }
    }

    static class LimitFileDescriptorBitmapDecoder extends FileDescriptorBitmapDecoder {
        public LimitFileDescriptorBitmapDecoder(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
            super(bitmapPool, decodeFormat);
        }

        @Override
        public Resource<Bitmap> decode(ParcelFileDescriptor source, int width, int height) throws IOException {
            // Same clamping as LimitStreamBitmapDecoder, for file-descriptor input.
            Point p = ImageUtil.getSafeSize(width, height);
            return super.decode(source, p.x, p.y);
        }
    }

    /**
     * Keeps the source decoder and the cached-file decoder that createWrapper builds together, so
     * callers pick the one matching their input.
     */
    static class DecoderWrapper {
        ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> sourceDecoder;
        ResourceDecoder<File, GifBitmapWrapper> cacheDecoder;

        DecoderWrapper(ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> source,
                       ResourceDecoder<File, GifBitmapWrapper> cache) {
            sourceDecoder = source;
            cacheDecoder = cache;
        }
        ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> getSourceDecoder() {
            return sourceDecoder;
        }
        ResourceDecoder<File, GifBitmapWrapper> getCacheDecoder() {
            return cacheDecoder;
        }
    }
}
