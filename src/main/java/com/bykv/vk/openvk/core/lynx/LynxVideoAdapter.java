/*
 * Stands in for the Lynx video player and passes the element's commands to the SDK's native video
 * controller instead of playing media itself. In the constructor it reads objects that TTLynxView
 * put into the Lynx context's shared data. These are the material metadata, a soft reference to
 * the container that owns the video controller, and the host view as render-result provider. So it
 * only finds them when it is created with a LynxContext after the host has published them. Pause,
 * seek and mute go to the controller. Controller callbacks come back as named events to the
 * reporter given through setVideoEventReporter.
 */
package com.bykv.vk.openvk.core.lynx;

import android.content.Context;

import com.bykv.vk.common.utils.Logger;
import com.bykv.vk.openvk.core.nativeexpress.NativeExpressContainer;
import com.bykv.vk.openvk.core.model.MaterialMeta;
import com.bykv.vk.openvk.core.video.nativevideo.VideoController;
import com.bytedance.sdk.component.lynx.element.video.LynxVideoView;
import com.lynx.tasm.behavior.LynxContext;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class LynxVideoAdapter extends LynxVideoView implements TTLynxView.RenderResultListener{
	/**
	 * Never null after construction. A fresh MaterialMeta is the fallback when the context
	 * supplies none, so setPoster always has an object to write to.
	 */
	private MaterialMeta materialMeta;
	/**
	 * Once the referenced container has been collected, every controller lookup returns null and
	 * the forwarded calls do nothing.
	 */
	private SoftReference<NativeExpressContainer> videoControllerRef;
	private VideoListener videoListener;
	private VideoEventReporter videoEventReporter;

	public LynxVideoAdapter(Context context) {
		super(context);
		initFromLynxContext();
	}

	private void initFromLynxContext(){
		LynxContext lynxContext = getLynxContext();
		if(lynxContext != null ){
			Object o = lynxContext.getSharedData("_material_meta");
			if(o instanceof MaterialMeta) {
				materialMeta = (MaterialMeta) o;
			}
			bindVideoControllerRef(lynxContext);
			bindRenderResultListener(lynxContext);
		}
		// Also reached when the context is not a LynxContext, so lookups are skipped.
		if(materialMeta == null) {
			materialMeta = new MaterialMeta();
		}
	}

	private void bindRenderResultListener(LynxContext lynxContext) {
		Object o = lynxContext.getSharedData("_render_result_provider");
		if(o != null && o instanceof TTLynxView) {
			((TTLynxView)o).setRenderResultListener(this);
		}
	}

	/**
	 * The listener is created once and reused. It captures the reporter at creation, so a reporter
	 * set later never reaches it, and its callbacks call the reporter without a null check.
	 */
	private void attachVideoListener(){
		VideoController videoController = getVideoController();
		Logger.i("LynxVideoAdapter","init videoController ---" + videoController);
		if(videoController != null){
			if(videoListener == null){
				videoListener = new VideoListener(videoEventReporter);
			}
			videoController.setControllerListener(videoListener);
		}
	}

	private void bindVideoControllerRef(LynxContext lynxContext){
		Object o = lynxContext.getSharedData("_video_controller_provider_ref");
		if(o != null && o instanceof SoftReference){
			videoControllerRef = (SoftReference<NativeExpressContainer>) o;
		}
	}

	private void detachVideoListener(){
		VideoController videoController = getVideoController();
		if(videoController != null){
			if(videoListener == null){
				videoListener = new VideoListener(videoEventReporter);
			}
			videoController.setControllerListener(null);
		}
	}

	/**
	 * Only a Context that is itself a LynxContext counts. Otherwise every shared-data lookup in
	 * the constructor is skipped.
	 */
	private LynxContext getLynxContext(){
		Context context = getContext();
		return context != null && context instanceof LynxContext ? (LynxContext) context : null;
	}

	/**
	 * Returns null if no reference was found, if the container was collected, or if the container
	 * has no controller.
	 */
	private VideoController getVideoController(){
		if(videoControllerRef == null){
			return null;
		}
		NativeExpressContainer container = videoControllerRef.get();
		if(container == null){
			return null;
		}
		return container.getVideoController();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attaching the listener is deferred to a later pass of the view's message queue rather
		// than done inside the attach callback.
		post(new Runnable() {
			@Override
			public void run() {
				attachVideoListener();
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detachVideoListener();
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
	}

	public void onPropsUpdateOnce() {

	}

	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	public void pause() {
		VideoController videoController = getVideoController();
		if(videoController != null){
			videoController.pause();
		}
	}

	public void performZoom() {

	}

	public void performZoomOut() {

	}

	public void playReal() {
	}

	public void seek(int target, boolean executable) {
		VideoController videoController = getVideoController();
		// Nothing happens unless executable is true. The target is passed to seekTo unchanged.
		if(videoController != null && executable){
			videoController.seekTo(target);
		}
	}

	public void setAutoLifecycle(boolean enabled) {

	}

	public void setAutoPlay(boolean autoPlay) {

	}

	public void setDeviceChangeAware(boolean changeAware) {

	}

	public void setInitTime(int initTime) {

	}

	public void setLoop(boolean loop) {

	}

	public void setMuted(boolean muted) {
		VideoController videoController = getVideoController();
		if(videoController != null){
			videoController.setMuted(muted);
		}
	}

	public void setObjectFit(String objectFit) {
	}

	public void setPoster(String poster) {
		// Writes into the config of the material meta held here, which is either the one from
		// shared data or the local fallback.
		materialMeta.getAdSdkConfig().setPoster(poster);
	}

	public void setPreload(boolean preload) {
	}

	public void setRate(int rate) {
	}

	public void setSinglePlayer(boolean singlePlayer) {
	}

	public void setSrc(String src) {
	}

	public void setVolume(float volume) {

	}

	public void setVideoEventReporter(VideoEventReporter reporter) {
		videoEventReporter = reporter;
	}

	/**
	 * Static, so it keeps no reference to the adapter. Each callback builds a new map. Only
	 * onProgressChange carries data: "progress" holds the current position, and the total duration
	 * is dropped.
	 */
	private static final class VideoListener implements VideoController.VideoControllerListener{

		private VideoEventReporter reporter;

		public VideoListener(VideoEventReporter reporter){
			this.reporter = reporter;
		}

		@Override
		public void onCompleted() {
			reporter.report("onCompleted",new HashMap<String, Object>());
		}

		@Override
		public void onPlay() {
			Logger.i("LynxVideoAdapter","onPlay");
			reporter.report("onPlay",new HashMap<String, Object>());
		}

		@Override
		public void onPause() {
			Logger.i("LynxVideoAdapter","onPause");
			reporter.report("onPause",new HashMap<String, Object>());
		}

		@Override
		public void onError(int what, String extra) {
			// what and extra are only logged; the reported onError event has an empty map.
			Logger.i("LynxVideoAdapter","onError:"+what+","+extra);
			reporter.report("onError",new HashMap<String, Object>());
		}

		@Override
		public void onProgress(long currentPlayPosition, long currentTotalPosition) {
			HashMap<String,Object> map = new HashMap<>();
			map.put("progress",currentPlayPosition);
			reporter.report("onProgressChange",map);
		}
	}
}
