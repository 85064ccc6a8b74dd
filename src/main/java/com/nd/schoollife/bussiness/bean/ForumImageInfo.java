/*
 * Describes one forum image by its attachment id, file extension, pixel size and optional local
 * path, and builds image or video attachment records from an "addition" JSON string.
 * parseAdditionToImage reads the extension and size for a single id, while
 * parseAdditionToAttachInfo reads a nested video object into an AttachInfo. Remote URLs are not
 * stored but are recomputed from the id through AttachPathHelper on each call, so the id must be
 * set before they are asked for. Being Serializable lets lists of it fill PostInfoBean's
 * serialized image_list column.
 */
package com.nd.schoollife.bussiness.bean;

import android.text.TextUtils;

import com.nd.android.skin.log.Logger;
import com.nd.schoollife.ui.AttachPathHelper;
import com.nd.schoollife.ui.post.bean.AttachInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumImageInfo implements Serializable{
	
	private static final long serialVersionUID = 5607117804420986093L;
	public static final String KEY_IMAGE_EXT = "ext";
	/**
	 * Key of the size section in the addition JSON; its value maps each image id to an object
	 * holding height and width.
	 */
	public static final String KEY_IMAGE_SIZE = "imageSize";
	public static final String KEY_IMAGE_HEIGHT = "height";
	public static final String KEY_IMAGE_WIDTH = "width";
	
	private int height;
	private int width;
	private String id;
	private String ext;
	private String localImgUrl;

	public ForumImageInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getExt() {
		return ext;
	}
	
	public void setExt(String ext) {
		this.ext = ext;
	}
	
	public String getSmallSizeUrl() {
		return AttachPathHelper.smallSizeUrl(id);
	}
	
	public String getNormalSizeUrl() {
		return AttachPathHelper.normalSizeUrl(id);
	}
	
	public String getLocalImgUrl() {
		return localImgUrl;
	}
	
	public void setLocalImgUrl(String localImgUrl) {
		this.localImgUrl = localImgUrl;
	}
	
	/**
	 * An image counts as valid only when id is neither null nor empty; the extension and
	 * dimensions are not checked.
	 */
	public boolean isValid(){
		return !TextUtils.isEmpty(id);
	}
	
	/**
	 * 把JSON格式字符串转成ForumImage
	 */
	public static ForumImageInfo parseAdditionToImage(String currentID, String addition) {

        // Stays null when either argument is empty, so callers must check the result for null.
        ForumImageInfo image = null;
		try {
            if (!TextUtils.isEmpty(currentID) && !TextUtils.isEmpty(addition)) {
                image = new ForumImageInfo();
                image.setId(currentID);
                // If addition is not valid JSON this throws after the id was set, and the caught
                // exception leaves a returned image that has an id but no extension or size.
                JSONObject additionObj = new JSONObject(addition);
                // The extension is stored under the image id itself as key, and optString gives an
                // empty string when that key is absent.
                image.setExt(additionObj.optString(currentID));
                // optString also returns a nested JSON object as its text, so imageSize may be an
                // embedded object or a quoted JSON string, and both reparse below. Example:
                // currentID "a1" and addition
                // {"a1":"png","imageSize":{"a1":{"height":300,"width":400}}} give ext "png",
                // height 300 and width 400.
                String imageSizeJsonStr = additionObj.optString(KEY_IMAGE_SIZE);
                if(!TextUtils.isEmpty(imageSizeJsonStr)){
                	additionObj = new JSONObject(imageSizeJsonStr);
                	String imageSizeAttachJsonStr = additionObj.optString(currentID);
                	if(!TextUtils.isEmpty(imageSizeAttachJsonStr)){
                		additionObj = new JSONObject(imageSizeAttachJsonStr);
                		// optInt yields 0 for a missing or non-numeric height or width, so an
                		// unknown size reads as 0.
                		int height = additionObj.optInt(KEY_IMAGE_HEIGHT);
                		int width = additionObj.optInt(KEY_IMAGE_WIDTH);
                		image.setHeight(height);
                		image.setWidth(width);
                	}
                }
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return image;
	}
	
	/**
	 * 把JSON格式字符串转成AttachInfo
	 */
	public static AttachInfo parseAdditionToAttachInfo( String addition) {
		
		AttachInfo attachInfo = null;
		try {
			if(TextUtils.isEmpty(addition)){
				return attachInfo;
			}
			// Expects the shape
			// {"video":{"videoid","duration","size","image":{"width","height","imageid"}}}.
			JSONObject jsonObject = new JSONObject(addition);
			// When "video" or its "image" object is absent, optJSONObject returns null, the next
			// read throws a NullPointerException, and the broad catch logs it and returns null.
			JSONObject objItem = jsonObject.optJSONObject("video");
			String videoId = objItem.optString("videoid");
			int duration = objItem.optInt("duration");
			Long size= objItem.optLong("size");
			objItem = objItem.optJSONObject("image");
			int width = objItem.optInt("width");
			int height = objItem.optInt("height");
			String imageId = objItem.optString("imageid");
			attachInfo = new AttachInfo(2, videoId, "", duration, width, height, size, imageId, "");
		} catch (Exception e) {
			Logger.e(ForumImageInfo.class, e.getMessage());
		}
		return attachInfo;
	}
}
