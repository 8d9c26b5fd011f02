/*
 * Holds a slideshow as Gson reads it from JSON: one heading for the whole set and a list of slides
 * under the NewsItem key, each slide with a caption, a headline, an id and a list of image
 * entries. Getters hand back the parsed fields directly, so any key missing from the JSON leaves
 * its field null.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class SlideShowDetailsModel extends BusinessObject {

	private static final long serialVersionUID = 1L;
	@SerializedName("AllSlideHeading")
	private String AllSlideHeading;
	@SerializedName("NewsItem")
	private ArrayList<SlideItems> slideItems;

	public String getAllSlideHeading() {
		return AllSlideHeading;
	}

	public ArrayList<SlideItems> getSlideItems() {
		return slideItems;
	}

	public class ImageType extends BusinessObject {
		private static final long serialVersionUID = 1L;
		/**
		 * These three fields carry no SerializedName, so each JSON key comes from the field name
		 * under whatever naming policy the Gson instance uses.
		 */
		private String Front;
		private String Photo;
		private String Thumb;

		public String getFront() {
			return Front;
		}

		public String getPhoto() {
			return Photo;
		}

		public String getThumb() {
			return Thumb;
		}

	}

	public class SlideItems extends BusinessObject {
		private static final long serialVersionUID = 1L;
		@SerializedName("Caption")
		private String Caption;

		@SerializedName("HeadLine")
		private String HeadLine;
		@SerializedName("Image")
		private ArrayList<ImageType> imagesArray;
		@SerializedName("NewsItemId")
		private String NewsItemId;

		public String getCaption() {
			return Caption;
		}

		public String getHeadLine() {
			return HeadLine;
		}

		public ArrayList<ImageType> getImagesArray() {
			return imagesArray;
		}

		public String getNewsItemId() {
			return NewsItemId;
		}
	}

}
