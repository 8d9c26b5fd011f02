/*
 * Holds video stories that Gson parses from a NewsItem array, each with headline, id, type,
 * duration, video id and URL, all kept as strings. getVideoItems returns the parsed list itself,
 * or null if the key is absent.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class VideoDetailModel extends BusinessObject {

	private static final long serialVersionUID = 1L;

	@SerializedName("NewsItem")
	private ArrayList<VideoItem> videoItems;

	public ArrayList<VideoItem> getVideoItems() {
		return videoItems;
	}

	public class VideoItem extends BusinessObject {

		private static final long serialVersionUID = 1L;
		/**
		 * duration is text as in the JSON; callers convert it if they need a number.
		 */
		@SerializedName("duration")
		private String duration;

		@SerializedName("HeadLine")
		private String HeadLine;
		@SerializedName("NewsItemId")
		private String NewsItemId;

		@SerializedName("type")
		private String type;

		@SerializedName("video_id")
		private String video_id;

		@SerializedName("video_url")
		private String video_url;

		public String getDuration() {
			return duration;
		}

		public String getHeadLine() {
			return HeadLine;
		}

		public String getNewsItemId() {
			return NewsItemId;
		}

		public String getType() {
			return type;
		}

		public String getVideo_id() {
			return video_id;
		}

		public String getVideo_url() {
			return video_url;
		}

	}

}
