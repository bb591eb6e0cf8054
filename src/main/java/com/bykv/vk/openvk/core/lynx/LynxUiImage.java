/*
 * Backs a Lynx image element with a LynxGifView. setSource sorts the source string by URI scheme.
 * A data URI is decoded at once on the calling thread, and an http or https URL goes through the
 * SDK image loader with a callback. Either path puts the result into the view and sends load or
 * error events to the Lynx event emitter. The last accepted source is kept in a field, so a
 * repeated identical source skips the reload and late network results for an older source are
 * dropped. The view's scale type at the moment a load starts is also the one used for decoding.
 */
package com.bykv.vk.openvk.core.lynx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bykv.vk.common.adnet.decoder.BitmapDecoder;
import com.bykv.vk.common.image.ImageLoadListener;
import com.bykv.vk.common.image.ImageResult;
import com.bykv.vk.common.utils.Logger;
import com.bykv.vk.openvk.image.ImageLoader;
import com.lynx.tasm.behavior.ui.image.AbsUIImage;
import com.lynx.tasm.event.LynxDetailEvent;

public class LynxUiImage extends AbsUIImage<LynxGifView> {

    private static final Bitmap emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    /**
     * Last source accepted by setSource. An empty source clears the bitmap and this field, so
     * setting the same non-empty source again afterwards loads it again.
     */
    private String source;

    /**
     * Exact, case-sensitive match. Any other value, including null or "cover", falls through to
     * FIT_XY.
     */
    private static ImageView.ScaleType toScaleType(String objectFit) {
        if ("aspectFit".equals(objectFit)) {
            return ImageView.ScaleType.FIT_CENTER;
        } else if ("aspectFill".equals(objectFit)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else if ("center".equals(objectFit)) {
            return ImageView.ScaleType.CENTER;
        } else {
            return ImageView.ScaleType.FIT_XY;
        }
    }

    protected LynxGifView createGifView(Context context) {
        // The view gets this element so that its onDraw can read the element's background for
        // corner clipping.
        return new LynxGifView(context, this);
    }

    protected View createView(Context context) {
        return createGifView(context);
    }

    public void setSource(String source) {
        if (source == null || source.isEmpty()) {
            mView.setImageBitmap(null);
            this.source = null;
            return;
        }
        // 复用处理，避免重复的图片创建
        if (source.equals(this.source)) {
            Logger.i("lynx-adsdk", "image need not render: " + this.source);
            return;
        }

        Logger.i("lynx-adsdk", "render image with source: " + source);
        // Stored before parsing, so a source that fails to parse or has an unsupported scheme is
        // still remembered, and an identical later call returns early.
        this.source = source;

        Uri uri;
        try {
            uri = Uri.parse(this.source);
        } catch (Exception e) {
            mView.setImageBitmap(null);
            Logger.e("lynx-adsdk", "image uri parse error: " + e.getMessage());
            return;
        }

        // Scheme checks are case-sensitive. Any other scheme, e.g. "file", is only logged: the
        // previous image stays and no event is sent.
        if ("data".equals(uri.getScheme())) {
            loadDataImage(this.source);
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            loadNetworkImage(this.source);
        } else {
            Logger.e("lynx-adsdk", "image uri not support: " + uri);
        }

    }

    /**
     * The load event goes out only if the element registered a "load" listener. sendErrorEvent
     * sends without that check.
     */
    private void sendLoadEvent(int height, int width) {
        if (mEvents != null && mEvents.containsKey("load")) {
            LynxDetailEvent event = new LynxDetailEvent(getSign(), "load");
            event.addDetail("height", height);
            event.addDetail("width", width);
            getLynxContext().getEventEmitter().sendCustomEvent(event);
        }
    }

    private void sendErrorEvent(String msg) {
        LynxDetailEvent event = new LynxDetailEvent(getSign(), "error");
        event.addDetail("errMsg", msg);
        getLynxContext().getEventEmitter().sendCustomEvent(event);
    }

    /**
     * A view counts as alive unless it is null or its context is a finishing Activity. A
     * non-Activity context always counts as alive.
     */
    private boolean isViewAlive(View view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }
        return true;
    }

    private void loadNetworkImage(String source) {
        ImageLoader
                .load(source)
                .scaleType(mView.getScaleType())
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageResult result) {
                        // The callback runs after setSource has returned, so mView and the source
                        // field are read again here rather than captured.
                        if (!isViewAlive(mView)) {
                            return;
                        }
                        // Matching the result URL against the current source drops results that
                        // arrive after a newer setSource call replaced the source.
                        if (result != null && result.getData() != null && result.getUrl().equals(LynxUiImage.this.source)) {
                            // A GIF result carries raw bytes and sends no load event. Other
                            // results are a decoded Bitmap, whose size is reported.
                            if (result.isGif()) {
                                Logger.i("lynx-adsdk", "load gif image success: " + result.getUrl());
                                mView.setGifData((byte[]) result.getData(), false);
                            } else {
                                Logger.i("lynx-adsdk", "load other image success: " + result.getUrl());
                                Bitmap bitmap = (Bitmap) result.getData();
                                mView.setImageBitmap(bitmap);
                                sendLoadEvent(bitmap.getHeight(), bitmap.getWidth());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc, @Nullable Throwable t) {
                        // The code and desc are not forwarded. Unlike onSuccess, this sends
                        // whether or not the view is alive, but not once the source has changed.
                        if (source.equals(LynxUiImage.this.source)) {
                            sendErrorEvent(t != null ? t.getMessage() : "Load image failed!");
                        }
                    }
                });
    }

    /**
     * Any exception clears the image and becomes an error event. If the decoder returns null,
     * reading its height throws and ends up here as well.
     */
    private void loadDataImage(String source) {
        try {
            Bitmap bitmap = ImageDataLoader.loadBitmap(source, mView.getScaleType());
            mView.setImageBitmap(bitmap);
            sendLoadEvent(bitmap.getHeight(), bitmap.getWidth());
        } catch (Exception e) {
            mView.setImageBitmap(null);
            sendErrorEvent(e.getMessage());
            Logger.e("lynx-adsdk", "decode image error: " + e.getMessage());
        }
    }

    public void setPlaceholder(String src) {
        //暂不支持
    }

    public void setRepeat(boolean isPostProcess) {
        //暂不支持
    }

    public void setLoopCount(int loopCount) {
        //暂不支持
    }

    public void setPreFetchWidth(String src) {
    }

    public void setPreFetchHeight(String src) {
    }

    public void setObjectFit(String objectFit) {
        mView.setScaleType(toScaleType(objectFit));
    }

    public void setCapInsets(String src) {
        //暂不支持
    }

    public void setBlurRadius(String blurRadius) {
        //暂不支持
    }

    public void setCoverStart(boolean coverStart) {
        //暂不支持
    }

    private static final class ImageDataLoader {

        static Bitmap loadBitmap(String dataUri, ImageView.ScaleType scaleType) {
            BitmapDecoder decoder = new BitmapDecoder(0, 0, scaleType, Bitmap.Config.ARGB_8888);
            return decoder.decode(decodeDataUri(dataUri));
        }

        /**
         * Example: "data:text/plain,a%20b" splits at the first comma into meta "data:text/plain"
         * and content "a%20b". There is no ';', so the content is URL-decoded to "a b" and turned
         * into bytes with the platform charset. Without a comma, indexOf gives -1 and substring(0,
         * -1) throws.
         */
        private static byte[] decodeDataUri(String dataUri) {
            if (dataUri != null && dataUri.startsWith("data:")) {
                int start = dataUri.indexOf(",");
                String content = dataUri.substring(start + 1);
                String meta = dataUri.substring(0, start);
                boolean isBase64 = isBase64Encoded(meta);
                return isBase64 ? Base64.decode(content, Base64.DEFAULT) : Uri.decode(content).getBytes();
            }
            return new byte[0];
        }

        /**
         * Only the last ';' segment is checked, case-sensitively. "data:image/png;base64" gives
         * true, while "data:image/png;base64;x" and "data:image/png" give false.
         */
        private static boolean isBase64Encoded(String metaData) {
            if (!metaData.contains(";")) {
                return false;
            }
            String[] metas = metaData.split(";");
            return metas[metas.length - 1].equals("base64");
        }
    }
}
